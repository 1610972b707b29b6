package com.meltezo.model.data.dog.api;

/**
 * <p>
 * 接口地址
 * <p/>
 */
public class DogAcConstant {

    /**
     * 阅读加速食物
     */
    public static final String AC_READ_ADD_FOOD = "/browser/readAddFood";

    /**
     * dog 入口
     */
    public static final String AC_DOG_ENTRANCE = "/browser/entrance";
}

package com.meltezo.commonutil.rx.bean;

/**
 * Work that RxUtil runs on an IO thread.
 */
public abstract class IOTask<T> {

    public abstract void doInIOThread();
}

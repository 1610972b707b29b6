package com.meltezo.base.bean;

/**
 * Func: com.meltezo.base.bean.BaseBean, the plain serializable bean that list items extend.
 */
public class BaseBean extends BaseSerializableBean {
}

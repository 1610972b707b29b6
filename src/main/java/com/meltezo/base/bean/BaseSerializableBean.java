package com.meltezo.base.bean;

import java.io.Serializable;

/**
 * Func: com.meltezo.base.bean.BaseSerializableBean
 */
public abstract class BaseSerializableBean implements Serializable {
}

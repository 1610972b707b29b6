package com.meltezo.base.bean;

import android.os.Parcelable;

/**
 * Func: com.meltezo.base.bean.BaseParcelableBean
 */
public abstract class BaseParcelableBean implements Parcelable {
}

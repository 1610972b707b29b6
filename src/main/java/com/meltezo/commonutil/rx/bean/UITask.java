package com.meltezo.commonutil.rx.bean;

/**
 * Work that RxUtil runs on the main thread.
 */
public abstract class UITask<T> {

    public abstract void doInUIThread();
}

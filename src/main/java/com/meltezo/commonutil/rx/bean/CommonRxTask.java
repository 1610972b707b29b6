package com.meltezo.commonutil.rx.bean;

/**
 * doInIOThread runs first on an IO thread and may store a result with setT; doInUIThread then runs
 * on the main thread and reads it back with getT.
 */
public abstract class CommonRxTask<T> {
    private T t;

    public abstract void doInIOThread();

    public abstract void doInUIThread();

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}

/*
 * Base RxJava subscriber that maps stream events to onWebReturn hooks. Each item goes straight to
 * onWebReturnSuccess with no ok check, and completion goes to onWebReturnCompleted. An error is
 * normalised by ExceptionEngine into an ApiException, reported with its request URL, cause and
 * stack trace text, passed to the failure hooks, and logged.
 */
package com.meltezo.model.net.manager.result;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.exception.ApiException;
import com.meltezo.model.net.exception.ExceptionEngine;

import io.reactivex.subscribers.DefaultSubscriber;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public abstract class CommonSubscriber<E> extends DefaultSubscriber<E> {

    protected CommonSubscriber() {
    }

    /**
     * 网络返回错误，用于特殊处理
     */
    public void onWebReturnFailure(String message) {
    }

    /**
     * 网络返回错误，用于特殊处理
     */
    public void onWebReturnFailure(String message, Object o) {onWebReturnFailure(message);}

    /**
     * 网络请求完成
     */
    public void onWebReturnCompleted() {
    }

    public abstract void onWebReturnSuccess(E result);

    @Override
    public void onNext(E e) {
        onWebReturnSuccess(e);
    }

    @Override
    public void onComplete() {
      onWebReturnCompleted();
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException = ExceptionEngine.handleException(e);

        //异常打点
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            apiException.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            String exceptionMsg = writer.toString();
            CommonSHit.appNetWorkError(apiException.getRequestUrl(), apiException.getCause().toString(), exceptionMsg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // When the exception carries an object, the two-argument hook receives it. By default that
        // hook forwards to the one-argument one, so overriding either works.
        if (ObjUtils.isNotEmpty(apiException.getObject())) {
            onWebReturnFailure(apiException.getDisplayMessage(), apiException.getObject());
        } else {
            onWebReturnFailure(apiException.getDisplayMessage());
        }
        if (StringUtil.isNotEmpty(apiException.getDisplayMessage()) && StringUtil.isNotEmpty(apiException.getRequestUrl())) {
            CLog.e("url : " + apiException.getRequestUrl() + ", message : " + apiException.getDisplayMessage());
        }
        apiException.printStackTrace();
    }
}

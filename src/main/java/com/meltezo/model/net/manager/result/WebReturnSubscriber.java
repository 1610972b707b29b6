/*
 * Subscriber for WebReturn streams. An ok item's result goes to onWebReturnSuccess, while a non-ok
 * item becomes a ServerException routed through this class's own onError. onError normalises the
 * error with ExceptionEngine. Unless isTongDunException() is true, it may refresh the ad config
 * and then calls the failure hooks, whose default shows an error toast. Both onError and
 * onComplete end by cancelling the subscription.
 */
package com.meltezo.model.net.manager.result;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.net.exception.ApiException;
import com.meltezo.model.net.exception.ExceptionEngine;
import com.meltezo.model.net.exception.ServerException;
import com.meltezo.widget.toast.CToast;

import io.reactivex.subscribers.DefaultSubscriber;

public abstract class WebReturnSubscriber<E> extends DefaultSubscriber<WebReturn<E>> {

  public WebReturnSubscriber() {
  }

  public abstract void onWebReturnSuccess(E result);

  /**
   * 网络返回错误，用于特殊处理
   */
  public void onWebReturnFailure(String message) {
    if (ObjUtils.isNotEmpty(message)) {
      CToast.error(message);
    }
  }

  /**
   * 网络返回错误，用于特殊处理
   */
  public void onWebReturnFailure(String message, Object o) {
    onWebReturnFailure(message);
  }

  /**
   * 网络请求完成
   */
  public void onWebReturnCompleted() {
  }

  /**
   * Calling super.onStart keeps DefaultSubscriber's default unbounded request.
   */
  @Override
  protected void onStart() {
    super.onStart();
  }

  public void cancelSubscriber() {
    super.cancel();
  }

  @Override
  public void onNext(WebReturn<E> eWebReturn) {
    if (ObjUtils.isEmpty(eWebReturn) || !eWebReturn.isOk()) {
      // onError is called directly rather than signalled by the stream, so the subscription is
      // cancelled there and no further items arrive.
      onError(new ServerException(eWebReturn.getCode(), eWebReturn.getMessage(), ObjUtils.isEmpty(eWebReturn) ? null : eWebReturn.getResult()));
    } else {
      onWebReturnSuccess(eWebReturn.getResult());
    }
  }

  @Override
  public void onComplete() {
    onWebReturnCompleted();
      this.cancel();
  }

  @Override
  public void onError(Throwable e) {
    ApiException apiException = ExceptionEngine.handleException(e);
    if(!apiException.isTongDunException()) {
      if (StringUtil.isNotEmpty(apiException.getDisplayMessage()) && apiException.getDisplayMessage().contains
              ("金币已领取")) {
        // A display message containing this text triggers a forced ad config refresh. It is
        // subscribed with an empty subscriber and not awaited.
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(new CEmptySubscriber());
      }

      if (ObjUtils.isNotEmpty(apiException.getObject())) {
        onWebReturnFailure(apiException.getDisplayMessage(), apiException.getObject());
      } else {
        onWebReturnFailure(apiException.getDisplayMessage());
      }
    }
    CLog.e(apiException.getDisplayMessage());
    this.cancel();
  }

}

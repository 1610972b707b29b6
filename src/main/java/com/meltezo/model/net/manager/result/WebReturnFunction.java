/*
 * Function for flatMap-style chaining that unwraps a WebReturn. A non-ok return becomes a thrown
 * ServerException carrying its code, message and result, which sends an error downstream. An ok
 * return is mapped by the subclass into the next Publisher. apply itself never calls
 * onWebReturnFailure.
 */
package com.meltezo.model.net.manager.result;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.net.exception.ServerException;
import com.meltezo.widget.toast.CToast;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

// 处理网络返回错误
public abstract class WebReturnFunction<E, T> implements Function<WebReturn<E>, Publisher<T>> {

  /**
   * 网络返回错误，用于特殊处理
   */
  public void onWebReturnFailure(String message) {
    if (ObjUtils.isNotEmpty(message)) {
      CToast.error(message);
    }
  }

  public abstract Publisher<T> onWebReturnSuccess(E e);

  @Override
  public Publisher<T> apply(WebReturn<E> eWebReturn) throws Exception {
    if (ObjUtils.isEmpty(eWebReturn) || !eWebReturn.isOk()) {
      throw new ServerException(eWebReturn.getCode(), eWebReturn.getMessage(), ObjUtils.isEmpty(eWebReturn) ? null : eWebReturn.getResult());
    } else {
      return onWebReturnSuccess(eWebReturn.getResult());
    }
  }
}

/*
 * Generic response envelope holding a status code, a message and a typed payload, with a success
 * check against a shared status constant.
 */
package com.prinetra.common_work.okGo.httpOkGo.base;

import androidx.annotation.Keep;

import com.prinetra.common_work.constant.Constants;

import java.io.Serializable;

@Keep
public class BaseBean<T> implements Serializable{

  private String code;
  private String message;
  @Keep
  private T extraData;


  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Keep
  public T getExtraData() {
    return extraData;
  }

  @Keep
  public void setExtraData(T data) {
    this.extraData = data;
  }

  // 200代表成功
  public boolean isSuccess(){
    // A null code counts as failure; any other code succeeds only when it equals
    // Constants.STATUS_OK exactly.
    return code != null && Constants.STATUS_OK.equals(code);
  }

  @Override
  public String toString() {
    return "BaseBean{" +
            "code='" + code + '\'' +
            ", message='" + message + '\'' +
            ", extraData=" + extraData +
            '}';
  }
}

/*
 * Minimal response holding only a code and a message, which can be turned into a BaseBean with no
 * payload.
 */
package com.prinetra.common_work.okGo.httpOkGo.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleBaseBean implements Serializable {
  private static final long serialVersionUID = -1477609349345966116L;
  public String code;
  /**
   * The JSON key msg or message fills this field, and serialization writes it as msg.
   */
  @SerializedName(value = "msg", alternate = { "message" })
  public String msg;

  public SimpleBaseBean() {
  }

  public BaseBean toLzyResponse() {
    BaseBean response = new BaseBean();
    response.setCode(code);
    response.setMessage(msg);
    return response;
  }
}

/*
 * Carries a result code and an optional payload. The code starts as CODE_UNKNOWN, so a message
 * counts as failed until a caller sets CODE_OKAY.
 */
package com.brilelia.cuto.android.model;

public class BaseMessage<T> {
  public static final int CODE_OKAY = 0;
  public static final int CODE_INTERNET_ERROR = 1;
  public static final int CODE_UNKNOWN = -1;
  public int code = CODE_UNKNOWN;
  public T data;

  public BaseMessage() {
  }

  public BaseMessage(int code) {
    this.code = code;
  }

  public BaseMessage(int code, T data) {
    this.code = code;
    this.data = data;
  }
}

/*
 * Wraps a Message's original obj together with a result and an exception. The factory methods put
 * the wrapper into msg.obj, so a handler finds the caller's object under userObj.
 */
package com.tencent.map.lib.thread;

import android.os.Message;

import com.didi.hotpatch.Hack;

public class AsyncResult {
  public Object userObj;
  public Object result;
  public Throwable exception;

  /**
   * If this is called twice on the same message, the first wrapper becomes the userObj of the
   * second.
   */
  public static AsyncResult forMessage(Message msg, Object r, Throwable ex) {
    AsyncResult ret = new AsyncResult(msg.obj, r, ex);
    msg.obj = ret;
    return ret;
  }

  public static AsyncResult forMessage(Message msg) {
    AsyncResult ret = new AsyncResult(msg.obj, null, null);
    msg.obj = ret;
    return ret;
  }

  public AsyncResult(Object userObj, Object result, Throwable exception) {
    this.userObj = userObj;
    this.result = result;
    this.exception = exception;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }
}

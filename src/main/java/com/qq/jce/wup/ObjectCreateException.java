/*
 * Unchecked exception that carries another Exception as its cause, so a checked failure can be
 * rethrown without a throws clause.
 */
package com.qq.jce.wup;

import com.didi.hotpatch.Hack;

public class ObjectCreateException extends RuntimeException
{
  public ObjectCreateException(Exception paramException)
  {
    super(paramException);
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }
}

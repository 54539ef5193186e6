/*
 * Holds a Wire protobuf message with two required fields: an int32 type (tag 1) and a string
 * msgStr (tag 2). A Builder collects the values, and build checks the required fields before
 * calling the private constructor. The public constructor takes any values without that check.
 * equals and hashCode both use the two fields, and the hash is kept in the inherited hashCode
 * field.
 */
package com.didi.map.hawaii.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteMsg extends Message
{
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
  public static final String DEFAULT_MSGSTR = "";

  @ProtoField(tag=1, type=Datatype.INT32, label=Label.REQUIRED)
  public final Integer type;
  @ProtoField(tag=2, type=Datatype.STRING, label=Label.REQUIRED)
  public final String msgStr;

  public RouteMsg(Integer type, String msgStr)
  {
    this.type = type;
    this.msgStr = msgStr;
    // Never executed; only keeps a reference to Hack.
    if (Boolean.FALSE)
    {
      try
      {
        System.out.println(Hack.class);
      }
      catch (Throwable e)
      {
      }
    }
  }

  private RouteMsg(Builder builder)
  {
    this(builder.type, builder.msgStr);
    setBuilder(builder);
  }

  
  public boolean equals(Object object)
  {
    if (object == this)
      return true;
    boolean bool = false;
    if ((object instanceof RouteMsg))
    {
      RouteMsg other = (RouteMsg)object;
      // msgStr is compared only when type matches. An object of another class, or a mismatch in
      // either field, leaves bool false.
      if (equals(type, other.type))
        bool = equals(msgStr, other.msgStr);
    }
    return bool;
  }

  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      int typeHash;
      if (type != null)
        typeHash = type.hashCode();
      else
        typeHash = 0;
      int msgHash = 0;
      if (msgStr != null)
        msgHash = msgStr.hashCode();
      // A null field counts as 0, so type 2 with a null msgStr gives 37 * 2 + 0 = 74. A result of
      // 0 is not cached and is recomputed on each call.
      result = 37 * typeHash + msgHash;
      this.hashCode = result;
    }

    return result;
  }

  
  public static final class Builder extends Message.Builder<RouteMsg>
  {
    public Integer type;
    public String msgStr;

    public Builder()
    {
      // Never executed; only keeps a reference to Hack.
      if (Boolean.FALSE)
      {
        try
        {
          System.out.println(Hack.class);
        }
        catch (Throwable e)
        {
        }
      }
    }

    public Builder(RouteMsg message)
    {
      super(message);
      if (message != null)
      {
        type = message.type;
        msgStr = message.msgStr;
      }
    }

    public Builder type(Integer type)
    {
      this.type = type;
      return this;
    }

    public Builder msgStr(String msgStr)
    {
      this.msgStr = msgStr;
      return this;
    }

    public RouteMsg build()
    {
      // Both fields are REQUIRED, so the check runs before construction. Building through the
      // public constructor skips it.
      checkRequiredFields();
      return new RouteMsg(this);
    }
  }
}

/*
 * Holds a Wire protobuf message with three repeated fields: a LinkInfo list (tag 1), an OdPoint
 * list (tag 2) and an int32 list (tag 3). Callers either pass the lists to the public constructor
 * or fill a Builder and call build. build goes through the private constructor, which delegates to
 * the public one, so both paths store the lists the same way. equals compares all three lists, and
 * the hash is computed once and kept in the inherited hashCode field.
 */
package com.didi.map.hawaii.proto;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends Message
{

  public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();

  public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
  public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();

  @ProtoField(tag=1, messageType=LinkInfo.class, label=Label.REPEATED)
  public final List<LinkInfo> linkInfoes;
  @ProtoField(tag=2, messageType=OdPoint.class, label=Label.REPEATED)
  public final List<OdPoint> odPoints;
  @ProtoField(tag=3, type=Datatype.INT32, label=Label.REPEATED)
  public final List<Integer> odPointLinkIdx;

  public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx)
  {
    // Each list is stored as the result of immutableCopyOf from the Message base rather than as
    // the caller's reference.
    this.linkInfoes = immutableCopyOf(linkInfoes);
    this.odPoints = immutableCopyOf(odPoints);
    this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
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

  private RouteInfo(Builder builder)
  {
    this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
    // setBuilder runs after the lists are stored, so the Message base also receives whatever the
    // builder holds beyond these three fields.
    setBuilder(builder);
  }

  public boolean equals(Object object)
  {
    boolean bool = true;
    if (object == this) {
      return true;
    }
    if (!(object instanceof RouteInfo))
      bool = false;
    else {
      RouteInfo other = (RouteInfo)object;
      if (!equals(linkInfoes, other.linkInfoes) || !equals(odPoints, other.odPoints)
          || !equals(odPointLinkIdx, other.odPointLinkIdx))
        bool = false;
    }
    return bool;

  }

  public int hashCode()
  {
    // A cached 0 means the hash has not been computed yet, so a hash that truly comes out as 0 is
    // recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      int linkHash = (linkInfoes != null) ? linkInfoes.hashCode() : 1;
      int odPointsHash = (odPoints != null) ? odPoints.hashCode() : 1;
      int linkIdxHash = (odPointLinkIdx != null) ? odPointLinkIdx.hashCode() : 1;
      // A null list counts as 1, the same as an empty list's hash. Three empty or null lists
      // therefore give 37 * (1 + 37 * 1) + 1 = 1407.
      result = 37 * (odPointsHash + 37 * linkHash) + linkIdxHash;
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RouteInfo>
  {
    public List<LinkInfo> linkInfoes;
    public List<OdPoint> odPoints;
    public List<Integer> odPointLinkIdx;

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

    public Builder(RouteInfo message)
    {
      super(message);
      if (message != null)
      {
        linkInfoes = RouteInfo.copyOf(message.linkInfoes);
        odPoints = RouteInfo.copyOf(message.odPoints);
        odPointLinkIdx = RouteInfo.copyOf(message.odPointLinkIdx);
      }
    }

    public Builder linkInfoes(List<LinkInfo> list)
    {
      // Each setter replaces the whole list after checkForNulls and returns the builder, so calls
      // can be chained before build.
      linkInfoes = checkForNulls(list);
      return this;
    }

    public Builder odPoints(List<OdPoint> list)
    {
      odPoints = checkForNulls(list);
      return this;
    }

    public Builder odPointLinkIdx(List<Integer> list)
    {
      odPointLinkIdx = checkForNulls(list);
      return this;
    }

    public RouteInfo build()
    {
      return new RouteInfo(this);
    }
  }
}

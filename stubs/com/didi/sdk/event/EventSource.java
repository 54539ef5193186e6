/*
 * Stand-in for the DiDi SDK's com.didi.sdk.event.EventSource, the base class of CacheStore. The
 * stores in this app send no events through it, so it carries no members.
 */
package com.didi.sdk.event;

public class EventSource {
}

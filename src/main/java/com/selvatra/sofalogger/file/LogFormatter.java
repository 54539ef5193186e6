/*
 * Builds single-line log entries from a level, a tag, a message and a time, with the time
 * formatted by LogTimeUtils.
 */
package com.selvatra.sofalogger.file;

public class LogFormatter {

  public static String formatLine(String level, String msg, String tag, long currentTimeMillis) {
    String m;
    String v;
    try {
      // The message is split on "#@#". For example, "login#@#ok" gives m "login" and v "ok", and
      // any later parts are dropped. A message without the marker throws on pairs[1]; the catch
      // then sets m to "other" and v to the whole message.
      String[] pairs = msg.split("#@#");
      m = pairs[0];
      v = pairs[1];

    } catch (Exception e) {
      m = "other";

      v = msg;
    }
    String timeStamp = LogTimeUtils.format(currentTimeMillis);

    StringBuilder sb = new StringBuilder();
    sb.append("[").append(level).append("]");
    sb.append("[").append(timeStamp).append("]");
    sb.append("[").append("sofa").append("]");
    sb.append(" ").append("_undef||_msg=");
    sb.append("SofaAnd_d").append("|").append("l-").append(level).append("|").append("t-").append(timeStamp).append("|");
    sb.append("c-").append("data").append("|");
    sb.append("m-").append(m).append("|");
    sb.append("tag-").append(v).append("|");
    // The tag argument is written under "d-", while the text after the marker is written under
    // "tag-".
    sb.append("d-").append(tag).append("|");
    sb.append("v-").append("k:v");

    return sb.toString();

  }

  /**
   * The tag comes before the message here, the reverse of formatLine, and the level argument is
   * not used.
   */
  public static String formatSimpleLine(String level, String tag, String msg, long currentTimeMillis) {
    String timeStamp = LogTimeUtils.format(currentTimeMillis);

    StringBuilder sb = new StringBuilder();
    sb.append("[").append(timeStamp).append("]|");
    sb.append(tag).append("|").append(msg);
    return sb.toString();
  }

}

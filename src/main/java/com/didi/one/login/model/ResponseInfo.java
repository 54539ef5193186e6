/*
 * Holds the fields of a login server reply, read through getters. setError is the only setter; the
 * other package-private fields can be assigned only from this package or by reflection. toString
 * mixes random letters into the ticket before printing it.
 */
package com.didi.one.login.model;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseInfo implements Serializable {
    String errno;
    String error;
    String status;
    String gkflag;
    String usertype;
    String pubkey;
    String rsakey;
    String ticket;
    String uid;
    String pid;
    String pop;
    String skip;
    String cell;
    String content;
    String code;
    String msg;
    String target_number;
    /**
     * The only int field, so it is 0 rather than null when never assigned.
     */
    int role;
    String token;
    String login_way;

    /**
     * Starts as an empty list, so it is not null unless reassigned.
     */
    ArrayList<UserWithdrawContent> data = new ArrayList<>();

    public ResponseInfo() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public String getErrno() {
        return errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getGkflag() {
        return gkflag;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getRsakey() {
        return rsakey;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUid() {
        return uid;
    }

    public String getPid() {
        return pid;
    }

    public String getPop() {
        return pop;
    }

    public String getSkip() {
        return skip;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public String getTargetNumber() {
        return target_number;
    }

    /**
     * How the gatekeeper asks this phone to sign in; null when the reply has none.
     */
    public String getLoginWay() {
        return login_way;
    }

    public int getRole() {
        return role;
    }


    /**
     * Leaves out pubkey, rsakey, uid, pid, token, login_way and data; the ticket appears under the
     * label flag_uk, altered by mixTicket.
     */
    @Override
    public String toString() {
        return "ResponseInfo{" +
                "errno='" + errno + '\'' +
                ", error='" + error + '\'' +
                ", status='" + status + '\'' +
                ", gkflag='" + gkflag + '\'' +
                ", usertype='" + usertype + '\'' +
                ", cell='" + cell + '\'' +
                ", pop='" + pop + '\'' +
                ", skip='" + skip + '\'' +
                ", content='" + content + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", flag_uk ='" + mixTicket(ticket) + '\'' +
                ", target_number='" + target_number + '\'' +
                ", role='" + role + '\'' +
                '}';
    }

    // 在 ticket 中插入随机小写字母后再输出
    private String mixTicket(String ticket){
        // Null or empty tickets skip the mixing and come back unchanged.
        if (!TextUtils.isEmpty(ticket)){
            int len = ticket.length();
            // Short case: "ab" becomes, for example, "qabz", with one letter before it and one
            // after.
            if (len < 3){
                // Math.random() * 26 + 97 lies in [97, 123), and the char cast truncates it to 97
                // through 122, the codes of 'a' to 'z'.
                ticket = ((char) (Math.random() * 26 + 97)) + ticket + ((char) (Math.random() * 26 + 97));
            } else {
                // Otherwise a letter goes before each of the first two characters and before the
                // rest: "abcdef" becomes, for example, "xaybzcdef", three characters longer.
                ticket = ((char) (Math.random() * 26 + 97)) + ticket.substring(0, 1) +
                        ((char) (Math.random() * 26 + 97)) + ticket.substring(1, 2) +
                        ((char) (Math.random() * 26 + 97)) + ticket.substring(2, len);
            }
        }
        // Only the parameter is reassigned, so the ticket field itself keeps its value, and each
        // call gives a new random result.
        return ticket;
    }
}

/*
 * Holds one access address as an IP string plus a port, where port -1 means no port is known. It
 * parses "ip:port" text, renders the address back in that form, and compares two addresses by both
 * parts.
 */
package com.tencent.halley.scheduler.access.stroage;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

public class AccessIP
{
    private String ip = "";
    private int port = -1;

    public AccessIP(){

    }

    public AccessIP(String ip, int port) {
        this.ip = ip;
        this.port = port;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public String getInfo() {
        if (port == -1) {
            return "" + ip;
        }

        return toDbText();
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * A null argument counts as different. equals is called on this.ip, so this instance's ip must
     * not be null.
     */
    public boolean isSameIP(AccessIP other) {
        if (other == null) {
            return false;
        }

        return this.ip.equals(other.ip) && this.port == other.port;
    }

    /**
     * Returns false in three cases: empty text, text that does not split into exactly two parts on
     * ':' (so "a:b:c" fails), or a port that is not a number. When only the port is bad, ip has
     * already been overwritten while port keeps its old value.
     */
    public boolean setIpPortStr(String ipPort) {
        boolean ret = true;
        if (!TextUtils.isEmpty(ipPort)) {
            String[] ips = ipPort.split(":");
            if (ips.length == 2) {
                ip = ips[0];
                try {
                    port = Integer.parseInt(ips[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    public String toDbText() {
        return ip + ":" + port;
    }

    @Override
    public String toString() {
        return getInfo();
    }
}

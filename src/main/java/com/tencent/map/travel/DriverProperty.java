/*
 * A plain data holder for a driver's id, phone number, traverId and ticket, set directly through
 * public fields.
 */
package com.tencent.map.travel;

import com.didi.hotpatch.Hack;

public class DriverProperty {
    public long driverId;
    //司机手机号
    public String driverPhoneNumber;
    //行程ID
    public String traverId;

    //通讯令牌
    public String driverTicket;

    public DriverProperty() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}

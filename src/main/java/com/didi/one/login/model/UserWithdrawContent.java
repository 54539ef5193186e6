/*
 * Parcelable and Serializable holder of a type code, a tag and a description. Its sole constructor
 * is private and reads a Parcel, so outside code obtains instances through CREATOR. writeToParcel
 * and that constructor must keep the same order: an int, then two strings.
 */
package com.didi.one.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public class UserWithdrawContent implements Parcelable,Serializable {

    /**
     * Public and not final, so any code can reassign them.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

    public static final Creator<UserWithdrawContent> CREATOR = new Creator<UserWithdrawContent>() {
        {
            // 永不执行，仅引用 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public UserWithdrawContent createFromParcel(Parcel in) {
            return new UserWithdrawContent(in);
        }

        @Override
        public UserWithdrawContent[] newArray(int size) {
            // A negative size is clamped to zero, so newArray(-3) returns an empty array instead
            // of throwing NegativeArraySizeException.
            return new UserWithdrawContent[Math.max(size, 0)];
        }
    };

    private int type;

    private String tag;

    private String des;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.tag);
        dest.writeString(this.des);
    }

    private UserWithdrawContent(Parcel in){
        this.type = in.readInt();
        this.tag = in.readString();
        this.des = in.readString();
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}

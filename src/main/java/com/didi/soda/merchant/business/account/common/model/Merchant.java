/*
 * Holds a merchant's name, logo, phone, status and contractor list, set through setters and passed
 * around as a Parcelable. writeToParcel writes the fields in declaration order and ends with the
 * contractor list, where each element is written by Contractor's own writeToParcel. The Parcel
 * constructor must therefore read them back in exactly that order, using Contractor.CREATOR.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.List;

public class Merchant implements Parcelable {
    private String name;
    private String logo;
    private String phone;
    private int status;
    private List<Contractor> contractors;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Contractor> getContractors() {
        return contractors;
    }

    public void setContractors(List<Contractor> contractors) {
        this.contractors = contractors;
    }

    public Merchant() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.phone);
        dest.writeInt(this.status);
        // A null contractors list is written as a null marker and read back as null, not as an
        // empty list.
        dest.writeTypedList(contractors);
    }

    protected Merchant(Parcel in) {
        this.name = in.readString();
        this.logo = in.readString();
        this.phone = in.readString();
        this.status = in.readInt();
        // Rebuilding nests down, since each Contractor in turn rebuilds its shops through
        // Shop.CREATOR.
        this.contractors = in.createTypedArrayList(Contractor.CREATOR);
    }

    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public Merchant createFromParcel(Parcel source) {
            return new Merchant(source);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };
}

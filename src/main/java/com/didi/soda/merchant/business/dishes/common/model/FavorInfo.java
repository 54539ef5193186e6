/*
 * Models a favor group, with its name from "preferGroup" and its tag list from "preferInfo". Gson
 * fills it, and it is passed between Android components as a Parcelable. FavorTag and FavorInfo
 * each write their fields to a Parcel and read them back in the same order through their CREATOR,
 * with FavorInfo storing its tags as a list of FavorTag Parcelables. deepCopy, and clone which
 * calls it, build a new FavorInfo whose tag list holds a clone of each tag, so edits to the copy's
 * tags do not reach the original.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavorInfo implements Parcelable, Cloneable {

    public static class FavorTag implements Parcelable, Cloneable {
        /**
         * tagID starts as an empty string while tagName starts null, so a tag built with the
         * no-arg constructor has a non-null ID.
         */
        @SerializedName("preferID")
        private String tagID = "";

        @SerializedName("preferTag")
        private String tagName;

        public static final Creator<FavorTag> CREATOR = new Creator<FavorTag>() {
            @Override
            public FavorTag createFromParcel(Parcel in) {
                return new FavorTag(in);
            }

            @Override
            public FavorTag[] newArray(int size) {
                return new FavorTag[size];
            }
        };

        /**
         * Reads tagID then tagName, the same order writeToParcel writes them; changing one order
         * without the other swaps the two values.
         */
        private FavorTag(Parcel in) {
            tagID = in.readString();
            tagName = in.readString();
        }

        public FavorTag() {
        }

        public String getTagID() {
            return tagID;
        }

        public void setTagID(String tagID) {
            this.tagID = tagID;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tagID);
            dest.writeString(tagName);
        }

        /**
         * A shallow field copy is enough here because both fields are Strings, which cannot be
         * changed in place.
         */
        @Override
        public FavorTag clone() {
            try {
                return (FavorTag) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @SerializedName("preferGroup")
    private String favorGroupName;

    @SerializedName("preferInfo")
    private List<FavorTag> favorTags;

    public static final Creator<FavorInfo> CREATOR = new Creator<FavorInfo>() {
        @Override
        public FavorInfo createFromParcel(Parcel in) {
            return new FavorInfo(in);
        }

        @Override
        public FavorInfo[] newArray(int size) {
            return new FavorInfo[size];
        }
    };

    /**
     * favorTags is always non-null after unparceling, because a fresh list is created before
     * readList appends into it.
     */
    private FavorInfo(Parcel in) {
        favorGroupName = in.readString();
        favorTags = new ArrayList<>();
        // FavorTag's class loader lets readList find the FavorTag CREATOR for each stored entry.
        in.readList(favorTags, FavorTag.class.getClassLoader());
    }

    public FavorInfo() {

    }

    public String getFavorGroupName() {
        return favorGroupName;
    }

    public void setFavorGroupName(String favorGroupName) {
        this.favorGroupName = favorGroupName;
    }

    public List<FavorTag> getFavorTags() {
        return favorTags;
    }

    public void setFavorTags(List<FavorTag> favorTags) {
        this.favorTags = favorTags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(favorGroupName);
        dest.writeList(favorTags);
    }

    /**
     * Builds a new list and clones every tag into it, while a null tag list stays null in the
     * copy. For example, after copying a group with two tags, renaming a tag in the copy leaves
     * the original's tag unchanged.
     */
    public FavorInfo deepCopy() {
        FavorInfo newFav = new FavorInfo();
        newFav.favorGroupName = this.favorGroupName;
        if (this.favorTags != null) {
            newFav.favorTags = new ArrayList<>();
            for (FavorTag tag : this.favorTags) {
                newFav.favorTags.add(tag.clone());
            }
        }
        return newFav;
    }

    /**
     * Delegates to deepCopy, so it never throws despite its signature, and the result does not
     * share the tag list with this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }
}

/*
 * Holds an immutable set of item-edit settings: category and item ids, an id-list string, item
 * detail, status flags, a task type and a submit JSON string. Builder gathers values through
 * chained setters, and build copies them all in the private constructor. Unset strings stay null
 * and unset ints stay 0, except recoverySoldStatus, which defaults to 1. Nothing is checked.
 */
package com.didi.soda.merchant.model;

public class EditItemTaskConfig {
    private String categoryId;
    private String itemIdList;
    private String itemId;

    private String itemDetail;
    private int status;
    private int deleteFromAll;

    /**
     * The 1 here is always overwritten by the Builder's value, which also defaults to 1.
     */
    private int recoverySoldStatus = 1;

    @ITEM_TASK_TYPE
    private String taskType;

    private String itemSubmitJson;


    /**
     * Has no members or retention policy; it marks the task type without limiting which strings
     * are accepted.
     */
    private @interface  ITEM_TASK_TYPE {
    }

    public static class Builder {
        String mCategoryID;
        String mItemIdList;
        String mItemID;
        String mItemDetail;
        int mStatus;
        int isDeleteFromAll;
        @ITEM_TASK_TYPE
        String mType;
        String mItemSubmitJson;
        /**
         * Starts at 1, so a config built without setRecoverySoldStatus still reports 1 rather than
         * 0.
         */
        int mRecoverySoldStatus = 1;

        public Builder setCategoryID(String categoryID) {
            mCategoryID = categoryID;
            return this;
        }

        public Builder setItemIdList(String itemIdList) {
            mItemIdList = itemIdList;
            return this;
        }

        public Builder setItemID(String itemID) {
            mItemID = itemID;
            return this;
        }

        public Builder setItemDetail(String itemDetail) {
            mItemDetail = itemDetail;
            return this;
        }

        public Builder setStatus(int status) {
            mStatus = status;
            return this;
        }

        /**
         * Stored in a field named isDeleteFromAll but holding an int, not a boolean; it is copied
         * as is into deleteFromAll.
         */
        public Builder setDeleteFromAll(int deleteFromAll) {
            isDeleteFromAll = deleteFromAll;
            return this;
        }

        public Builder setTaskType(@ITEM_TASK_TYPE String type) {
            mType = type;
            return this;
        }

        public Builder setItemSubmitJson (String itemSubmitJson) {
            mItemSubmitJson = itemSubmitJson;
            return this;
        }

        public Builder setRecoverySoldStatus(int recoverySoldStatus) {
            mRecoverySoldStatus = recoverySoldStatus;
            return this;
        }

        /**
         * Each call returns a new object from the Builder's current values, so one Builder can
         * produce several configs.
         */
        public EditItemTaskConfig build() {
            return new EditItemTaskConfig(this);
        }
    }

    /**
     * Copies every Builder field once; later Builder changes do not reach objects already built.
     */
    private EditItemTaskConfig(Builder builder) {
        categoryId = builder.mCategoryID;
        itemIdList = builder.mItemIdList;
        itemId = builder.mItemID;
        itemDetail = builder.mItemDetail;
        status = builder.mStatus;
        deleteFromAll = builder.isDeleteFromAll;
        taskType = builder.mType;
        itemSubmitJson = builder.mItemSubmitJson;
        recoverySoldStatus = builder.mRecoverySoldStatus;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getItemIdList() {
        return itemIdList;
    }

    public String getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }

    public int getDeleteFromAll() {
        return deleteFromAll;
    }

    public String getItemSubmitJson() {
        return itemSubmitJson;
    }

    public int getRecoverySoldStatus() {
        return recoverySoldStatus;
    }

    public @ITEM_TASK_TYPE String getTaskType() {
        return taskType;
    }

}

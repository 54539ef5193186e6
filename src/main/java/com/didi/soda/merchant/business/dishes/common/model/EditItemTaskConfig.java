/*
 * Holds the inputs for one item task, built once through the nested Builder and read through
 * getters. EditItemTask switches on the task type and reads only the fields that type needs.
 * create and edit send itemSubmitJson. sort sends categoryId with itemIdList, and delete_temporary
 * adds isDeleteFromAll to those two. recover sends itemId, itemIdList and recoverySoldStatus.
 * delete_thorough sends only itemIdList, while change and sold_out send itemIdList with status.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.StringDef;

public class EditItemTaskConfig {

    public static final String ITEM_TASK_TYPE_CREATE = "create";
    public static final String ITEM_TASK_TYPE_EDIT = "edit";
    public static final String ITEM_TASK_TYPE_SORT = "sort";
    public static final String ITEM_TASK_TYPE_DELETE_THOROUGH = "delete_thorough";
    public static final String ITEM_TASK_TYPE_DELETE_TEMPORARY = "delete_temporary";
    public static final String ITEM_TASK_TYPE_RECOVERY = "recover";
    public static final String ITEM_TASK_TYPE_CHANGE = "change";
    public static final String ITEM_TASK_TYPE_SOLD_OUT = "sold_out";

    /**
     * Lint-only check that annotated strings are one of the eight item task constants.
     */
    @StringDef({ITEM_TASK_TYPE_CREATE, ITEM_TASK_TYPE_EDIT, ITEM_TASK_TYPE_SORT,

            ITEM_TASK_TYPE_DELETE_THOROUGH, ITEM_TASK_TYPE_DELETE_TEMPORARY, ITEM_TASK_TYPE_RECOVERY,
            ITEM_TASK_TYPE_CHANGE, ITEM_TASK_TYPE_SOLD_OUT})
    private @interface ITEM_TASK_TYPE {
    }

    private
    @ITEM_TASK_TYPE
    String taskType;

    private String itemId;
    private String categoryId;
    private String itemIdList;
    private int status;
    private String itemDetail;

    /**
     * The item payload already serialized as JSON, sent unchanged by the create and edit calls.
     */
    private String itemSubmitJson;
    /**
     * Int flag sent only by the delete_temporary call.
     */
    private int isDeleteFromAll;
    /**
     * This initializer is always replaced by the builder's value in the constructor, so the
     * builder's default is the one that counts.
     */
    private int recoverySoldStatus = 1;

    public int getRecoverySoldStatus() {
        return recoverySoldStatus;
    }

    /**
     * Copies builder fields into the config.
     */
    private EditItemTaskConfig(Builder builder) {
        categoryId = builder.mCategoryID;
        itemIdList = builder.mItemIdList;
        itemId = builder.mItemID;
        itemDetail = builder.mItemDetail;
        status = builder.mStatus;
        isDeleteFromAll = builder.isDeleteFromAll;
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

    public int getIsDeleteFromAll() {
        return isDeleteFromAll;
    }

    public String getItemSubmitJson() {
        return itemSubmitJson;
    }

    public @ITEM_TASK_TYPE
    String getTaskType() {
        return taskType;
    }

    /**
     * Unset strings stay null and unset ints stay 0, but the recovery sold status stays 1; build
     * does no checks.
     */
    public static class Builder {
        String mCategoryID;
        String mItemIdList;
        String mItemID;
        String mItemDetail;
        int mStatus;
        int isDeleteFromAll;
        String mItemSubmitJson;
        int mRecoverySoldStatus = 1;

        @ITEM_TASK_TYPE String mType;

        public Builder() {
        }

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

        public Builder setDeleteFromAll(int isDeleteFromAll) {
            this.isDeleteFromAll = isDeleteFromAll;
            return this;
        }

        public Builder setTaskType(@ITEM_TASK_TYPE String type) {
            mType = type;
            return this;
        }

        public Builder setItemSubmitJson(String itemSubmitJson) {
            mItemSubmitJson = itemSubmitJson;
            return this;
        }

        /**
         * Only the recover task reads this value.
         */
        public Builder setRecoverySoldStatus(int recoverySoldStatus) {
            mRecoverySoldStatus = recoverySoldStatus;
            return this;
        }

        public EditItemTaskConfig build() {
            return new EditItemTaskConfig(this);
        }
    }
}

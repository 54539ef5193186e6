/*
 * Holds the inputs for one category task, built once through the nested Builder and read only
 * through getters. The task type selects the operation, and EditCategoryTask reads a different set
 * of fields for each: create uses the name; edit uses the name, id, isMust and isNotSingle; sort
 * uses cateIdList; delete uses the id.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.StringDef;

public class EditCategoryConfig {

    public static final String CATEGORY_TASK_TYPE_CREATE = "create";
    public static final String CATEGORY_TASK_TYPE_EDIT = "edit";
    public static final String CATEGORY_TASK_TYPE_SORT = "sort";
    public static final String CATEGORY_TASK_TYPE_DELETE = "delete";

    /**
     * Lint-only check that annotated strings are one of the four task type constants.
     */
    @StringDef({CATEGORY_TASK_TYPE_CREATE, CATEGORY_TASK_TYPE_EDIT, CATEGORY_TASK_TYPE_SORT, CATEGORY_TASK_TYPE_DELETE})
    private @interface CATEGORY_TASK_TYPE{}

    private String categoryName;
    private String categoryId;
    /**
     * One string, passed unchanged to the sort call.
     */
    private String cateIdList;
    private int isMust;
    private int isNotSingle;
    private
    @CATEGORY_TASK_TYPE
    String taskType;

    /**
     * Copies every builder field. Unset strings stay null and unset ints stay 0.
     */
    private EditCategoryConfig(Builder builder) {
        categoryName = builder.mCategoryName;
        categoryId = builder.mCategoryID;
        cateIdList = builder.mCateIDList;
        isMust = builder.isMust;
        isNotSingle = builder.isNotSingle;
        taskType = builder.mTaskType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }


    public String getCateIdList() {
        return cateIdList;
    }

    public int getIsMust() {
        return isMust;
    }

    public int getIsNotSingle() {
        return isNotSingle;
    }

    public @CATEGORY_TASK_TYPE String getTaskType() {
        return taskType;
    }


    /**
     * build does no validation. A missing task type reaches EditCategoryTask.execute as null and
     * fails its string switch there.
     */
    public static class Builder {
        String mCategoryName;
        String mCategoryID;
        String mCateIDList;
        int isMust;
        int isNotSingle;
        @CATEGORY_TASK_TYPE String mTaskType;

        public Builder() {

        }

        public Builder setCategoryID(String categoryID) {
            mCategoryID = categoryID;
            return this;
        }

        public Builder setCategoryName(String categoryName) {
            mCategoryName = categoryName;
            return this;
        }

        public Builder setCateIDList(String cateIDList) {
            mCateIDList = cateIDList;
            return this;
        }

        public Builder setTaskType(@CATEGORY_TASK_TYPE String type) {
            mTaskType = type;
            return this;
        }

        public Builder setMust(int isMust) {
            this.isMust = isMust;
            return this;
        }

        public Builder setNotSingle(int isNotSingle) {
            this.isNotSingle = isNotSingle;
            return this;
        }

        public EditCategoryConfig build() {
            return new EditCategoryConfig(this);
        }
    }
}

package com.didi.soda.merchant.model;

/**
 * Holds an immutable set of category-edit settings: an id, a name, an id-list string and a task
 * type. Builder collects values one setter at a time, and build copies them into a new object.
 * Nothing is checked, so any field never set stays null.
 */
public class EditCategoryConfig {
    private String categoryId;
    private String categoryName;
    private String cateIdList;

    @CATEGORY_TASK_TYPE
    private String taskType;

    /**
     * Has no members or retention policy; it marks the task-type fields without limiting which
     * strings are accepted.
     */
    private @interface  CATEGORY_TASK_TYPE {
    }

    public static class Builder {
        String mCategoryID;
        String mCategoryName;
        String mCateIDList;
        @CATEGORY_TASK_TYPE
        String mTaskType;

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

        /**
         * Each call returns a new object from the Builder's current values, so one Builder can
         * produce several configs.
         */
        public EditCategoryConfig build() {
            return new EditCategoryConfig(this);
        }
    }

    private EditCategoryConfig(Builder builder) {
        categoryName = builder.mCategoryName;
        categoryId = builder.mCategoryID;
        cateIdList = builder.mCateIDList;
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

    public @CATEGORY_TASK_TYPE String getTaskType() {
        return taskType;
    }
}

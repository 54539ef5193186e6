/*
 * Runs one category change as a CallbackTask. The constructor takes the dishes RPC API from
 * RpcServiceManager. execute sends one RPC chosen by the config's task type and returns its
 * result, which goes to the BaseRpcCallback passed to the constructor. getCategory reports the
 * same task type.
 */
package com.didi.soda.merchant.business.dishes.common.task;

import com.didi.soda.merchant.business.dishes.common.model.EditCategoryConfig;
import com.didi.soda.merchant.business.dishes.common.rpc.DishRpc;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.task.CallbackTask;

public class EditCategoryTask extends CallbackTask<Object> {
    private EditCategoryConfig mConfig;
    private String mSourceId;
    private DishRpc mDishesRepo;
    public EditCategoryTask(String sourceId, EditCategoryConfig config, BaseRpcCallback callback) {
        super(callback);
        mConfig = config;
        mSourceId = sourceId;
        mDishesRepo = RpcServiceManager.getDishesApi();
    }

    @Override
    public Object execute() throws Exception {
        Object result = null;
        switch (mConfig.getTaskType()) {
            case EditCategoryConfig.CATEGORY_TASK_TYPE_CREATE:
                result = mDishesRepo.createCate(mConfig.getCategoryName());
                break;
            case EditCategoryConfig.CATEGORY_TASK_TYPE_EDIT:
                result = mDishesRepo.updateCate(mConfig.getCategoryName(), mConfig.getCategoryId(), mConfig.getIsMust(), mConfig.getIsNotSingle());
                break;
            case EditCategoryConfig.CATEGORY_TASK_TYPE_SORT:
                result = mDishesRepo.moveCate(mConfig.getCateIdList());
                break;
            case EditCategoryConfig.CATEGORY_TASK_TYPE_DELETE:
                result = mDishesRepo.delCate(mConfig.getCategoryId());
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Returns the config's task type string, for example "sort", unchanged.
     */
    @Override
    public String getCategory() {
        return mConfig.getTaskType();
    }
}

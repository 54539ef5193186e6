/*
 * Runs one item change as a CallbackTask. The constructor takes the dishes RPC API once. execute
 * dispatches on the config's task type to one of eight RPC calls, each fed the fields that type
 * needs, and returns that call's result for the BaseRpcCallback. getCategory reports the same task
 * type.
 */
package com.didi.soda.merchant.business.dishes.common.task;

import com.didi.soda.merchant.business.dishes.common.model.EditItemTaskConfig;
import com.didi.soda.merchant.business.dishes.common.rpc.DishRpc;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.task.CallbackTask;

public class EditItemTask extends CallbackTask<Object> {

    private EditItemTaskConfig config;
    private String sourceId;

    private final DishRpc dishesRepo;

    public EditItemTask(String sourceId, EditItemTaskConfig config, BaseRpcCallback callback) {
        super(callback);
        this.config = config;
        this.sourceId = sourceId;
        dishesRepo = RpcServiceManager.getDishesApi();
    }

    @Override
    public Object execute() throws Exception {
        Object result = null;
        System.out.println(config.getTaskType());
        // A null task type throws NullPointerException here. An unrecognized type makes no call,
        // so execute returns null.
        switch (config.getTaskType()) {
            case EditItemTaskConfig.ITEM_TASK_TYPE_CREATE:
                result = dishesRepo.createItem(config.getItemSubmitJson());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_EDIT:
                result = dishesRepo.updateItem(config.getItemSubmitJson());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_SORT:
                result = dishesRepo.moveCateItem(config.getCategoryId(), config.getItemIdList());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_DELETE_TEMPORARY:
                result = dishesRepo.delCateItem(config.getCategoryId(), config.getItemIdList(), config.getIsDeleteFromAll());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_RECOVERY:
                result = dishesRepo.recoveryCateItem(config.getItemId(), config.getItemIdList(), config.getRecoverySoldStatus());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_DELETE_THOROUGH:
                result = dishesRepo.thoroDelItem(config.getItemIdList());
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_CHANGE:
                // The int status is sent as its decimal string, so status 3 becomes "3"; sold_out
                // below does the same.
                result =  dishesRepo.updateItemStatus(config.getItemIdList(), String.valueOf(config.getStatus()));
                break;
            case EditItemTaskConfig.ITEM_TASK_TYPE_SOLD_OUT:
                result = dishesRepo.soldOutItem(config.getItemIdList(), String.valueOf(config.getStatus()));
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Returns the config's task type string unchanged.
     */
    @Override
    public String getCategory() {
        return config.getTaskType();
    }
}

/*
 * Uploads a local image file as a multipart POST to "/img/upload" on the environment's base URL
 * and returns the parsed ServerUrlConfig. The CallbackTask base runs upload() on the work thread
 * and delivers the result or error on the main thread. The file goes in the "upload" form field,
 * and the current merchant's logo value goes in the "token" field.
 */
package com.didi.soda.merchant.common.task;

import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.foundation.net.http.m;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;

public class ImgUploadTask extends CallbackTask<com.didi.soda.merchant.common.model.ServerUrlConfig> {

    /**
     * Path of the file to send; it is not checked here, and anything the service call throws is
     * caught by the base class and reported through the callback.
     */
    private String imagePath;

    @Override
    public com.didi.soda.merchant.common.model.ServerUrlConfig execute() throws Exception {
        return upload();
    }

    /**
     * 上传图片
     *
     * @param imagePath 图片地址
     * @param callback  回调
     */
    public ImgUploadTask(String imagePath, BaseRpcCallback<com.didi.soda.merchant.common.model.ServerUrlConfig> callback) {
        super(callback);
        this.imagePath = imagePath;
    }

    /**
     * The repositories, the base URL and the service are looked up on each call, so a base URL
     * changed in EnvironmentRepo applies to the next upload.
     */
    public com.didi.soda.merchant.common.model.ServerUrlConfig upload() throws Exception {
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        Merchant merchant = merchantRepo.getMerchant();
        // With no merchant in MerchantRepo, the token argument is passed as null.
        String logo = merchant != null ? merchant.getLogo() : null;
        EnvironmentRepo environmentRepo = RepoAccess.getRepo(EnvironmentRepo.class);
        String baseUrl = environmentRepo.getBaseUrl();
        ImgUploadTask.ImageUploadService uploadService = RpcServiceManager.getService(ImgUploadTask.ImageUploadService.class, baseUrl);
        File file = new File(imagePath);
        return uploadService.uploadImage(file, logo);
    }


    /**
     * RPC interface built from annotations: a multipart POST whose body carries the file under
     * "upload" and the string under "token", with the response deserialized by
     * GsonResponseDeserializer into ServerUrlConfig.
     */
    interface ImageUploadService extends RpcService {

        /**
         * 上传图片
         *
         * @param file      图片文件
         * @param imageType 作为 token 字段提交
         */
        @com.didichuxing.foundation.rpc.annotation.Path(value = "/img/upload")
        @Post(value = "multipart/form-data")
        @Serialization(value = m.class)
        @com.didichuxing.foundation.rpc.annotation.Deserialization(value = GsonResponseDeserializer.class)
        com.didi.soda.merchant.common.model.ServerUrlConfig uploadImage(@com.didichuxing.foundation.rpc.annotation.BodyParameter(value = "upload") File file, @com.didichuxing.foundation.rpc.annotation.BodyParameter(value = "token") String imageType);

    }
}

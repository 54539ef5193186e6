/*
 * Uploads one local image file as a multipart form to a fixed API host and returns the parsed
 * ImageUploadEntity. upload reads the current merchant from MerchantRepo to fill the token field,
 * then builds an ImageUploadService through MerchantApi and calls it on the task's thread.
 */
package com.didi.soda.merchant.repos.tasks;

import com.didi.soda.merchant.model.Merchant;
import com.didi.soda.merchant.model.entities.ImageUploadEntity;
import com.didi.soda.merchant.net.MerchantApi;
import com.didi.soda.merchant.net.ResponseDeserializer;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didichuxing.foundation.net.http.m;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.File;

public class ImgUploadTask extends BaseTask {

    private String imagePath;

    public ImgUploadTask(String imagePath, RpcCallback<ImageUploadEntity> callback) {
        super(callback);
        this.imagePath = imagePath;
    }

    @Override
    public Object execute() throws Exception {

        return upload();
    }

    public ImageUploadEntity upload() throws Exception {

        MerchantRepo merchantRepo = RepoManager.getRepo(MerchantRepo.class);
        Merchant merchant = merchantRepo.getMerchant();
        String token = null;
        // With no current merchant, token stays null and is still passed to the service.
        if (merchant != null) {
            // The token form part carries the value of the merchant's getName().
            token = merchant.getName();
        }
        // The host is fixed here rather than taken from EnvGetter, and a new service is created on
        // each upload.
        ImageUploadService imageUploadService = MerchantApi.createService(ImageUploadService.class, "https://api.merchant.example");
        return imageUploadService.uploadImage(new File(imagePath), token);
    }

    /**
     * Declares the request: a multipart/form-data body with parts "upload" for the file and
     * "token", and a response parsed by ResponseDeserializer.
     */
    interface ImageUploadService extends RpcService {

        @com.didichuxing.foundation.rpc.annotation.i(a = m.class)
        @com.didichuxing.foundation.net.rpc.http.a.e(a = "multipart/form-data")
        @com.didichuxing.foundation.rpc.annotation.b(a = ResponseDeserializer.class)
        @com.didichuxing.foundation.rpc.annotation.e(a = "/img/upload")
        ImageUploadEntity uploadImage(@com.didichuxing.foundation.rpc.annotation.a(a = "upload") File file,
                @com.didichuxing.foundation.rpc.annotation.a(a = "token") String token);

    }
}

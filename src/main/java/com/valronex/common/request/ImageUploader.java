package com.valronex.common.request;

import android.content.Context;

/**
 * Uploads one picture of a post (uri_upload_pic, through {@link FileUploadRequest}); the callback
 * hears the server's address of the picture, or the failure.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onSuccess(String filePath, String httpPath);

        void onFailure(String filePath);
    }

    public void upload(Context context, String filePath, final UploadCallback callback) {
        new FileUploadRequest().uploadPic(context, filePath, new FileUploadRequest.UploadListener() {
            @Override
            public void onSuccess(String localPath, String realPath) {
                callback.onSuccess(localPath, realPath);
            }

            @Override
            public void onFailure(String localPath) {
                callback.onFailure(localPath);
            }
        });
    }
}

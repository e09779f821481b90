// Stand-in for the Pili short video SDK's PLShortVideoUploader: uploads a video file through the
// UploadManager stand-in (multipart POST to the replacement server, see UploadManager) and reports
// progress 1.0 and the server's JSON answer, or the failure, on the main thread. The listeners are
// read when the upload ends, so they may be set after startUpload.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

public class PLShortVideoUploader {

    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(final String filePath, String token) {
        new UploadManager().put(new File(filePath), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    if (progressListener != null) progressListener.onUploadProgress(filePath, 1.0);
                    if (resultListener != null) resultListener.onUploadVideoSuccess(response);
                } else if (resultListener != null) {
                    resultListener.onUploadVideoFailed(info.statusCode, info.error);
                }
            }
        }, null);
    }
}

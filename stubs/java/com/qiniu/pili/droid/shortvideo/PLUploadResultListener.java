// Stand-in for the Pili short video SDK's PLUploadResultListener: the outcome of a video upload.
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {

    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int errorCode, String errorMsg);
}

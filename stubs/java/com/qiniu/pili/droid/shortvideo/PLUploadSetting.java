// Stand-in for the Pili short video SDK's PLUploadSetting: upload settings; the app uses the
// defaults, and the upload goes where UploadManager sends it.
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}

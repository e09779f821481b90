/*
 * Collects a feedback text and an optional single image and posts them to the feedback endpoint.
 * Tapping the image opens an image picker with a 1:1 crop, and the chosen path comes back through
 * onActivityResult. It is then uploaded to Qiniu with the user's upload token, and the resulting
 * file address is kept in url and shown in the image view. The submit button's look follows
 * whether the text field is empty. submit sends token, content and url together and closes the
 * screen on success.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.ui.shortvideo.utils.ToastUtils
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.io.File

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FeedBackActivity : BaseActivity() {
    /**
     * Request code that pairs the picker launch in showAvator with its result in onActivityResult.
     */
    val REQUEST_LIST_CODE = 10001
    /**
     * Address of the uploaded image. It stays empty until an upload succeeds and is submitted
     * as-is in the image field.
     */
    var url = ""

    override fun getLayout(): Int {
        return R.layout.layout_feedback
    }

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar))
        title = "吐槽不爽"
        findViewById<ImageView>(R.id.img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAvator()
            }
        })
        findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (verify()) {
                    showProgressDialog(this@FeedBackActivity, "提交中")
                    submit()
                }
            }
        })
        // Swaps the submit background between active and inactive as the text becomes non-empty or
        // empty. Only the look changes; verify enforces the same rule on tap.
        findViewById<EditText>(R.id.content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.content).text.toString())) {
                    findViewById<Button>(R.id.submit).setBackgroundResource(R.drawable.xml_login_button)

                } else {
                    findViewById<Button>(R.id.submit).setBackgroundResource(R.drawable.xml_login_button_bg)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Content must be non-empty; the image is optional.
     */
    fun verify(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.content).text.toString())) {
            return false
        }
        return true
    }

    fun submit() {
        var mParams = HashMap<String, String>()
        mParams.put("token", App.getInstence().getUserData()!!.access_token)
        mParams.put("content", findViewById<EditText>(R.id.content).text.toString())
        // Sends whatever url holds at tap time, so an upload still in progress contributes an
        // empty value.
        mParams.put("image", url)
        APIServer.getInstence()
            .getServer()
            .feedback(
                mParams
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                override fun onCompleted() {
                }

                // Success finishes the activity and shows a thank-you toast. The failure paths
                // only close the dialog, which leaves the input in place for another attempt.
                override fun onNext(t: BaseData<Any>?) {
                    finish()
                    dismissProgressDialog()
                    ToastUtils.s(baseContext, "感谢您的宝贵建议~")
                }

                override fun onNoNetError() {
                    dismissProgressDialog()
                }

                override fun onError(e: Throwable?) {
                    Log.e("TT", e.toString())
                    dismissProgressDialog()
                }

            })

    }

    /**
     * Opens the picker in single-select mode with no camera, cropping to 1:1 at 200 by 200.
     */
    fun showAvator() {
        var config = ISListConfig.Builder()
            .multiSelect(false)
            .rememberSelected(false)
            .btnBgColor(Color.GRAY)
            .btnTextColor(Color.BLUE)
            .statusBarColor(Color.parseColor("#ffffff"))
            .title("图片")
            .titleColor(resources.getColor(R.color.text_title))
            .titleBgColor(Color.parseColor("#ffffff"))
            .cropSize(1, 1, 200, 200)
            .needCrop(true)
            .needCamera(false)
            .maxNum(9)
            .build()
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE)
    }

    /**
     * Handles only non-cancelled results that carry data for REQUEST_LIST_CODE. The picker returns
     * paths under the result key, and only the first one is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_CANCELED) {
            if (data != null) {
                if (requestCode === REQUEST_LIST_CODE) {
                    val pathList = data!!.getStringArrayListExtra("result")
                    if (pathList.size > 0) {
                        submitData(pathList.get(0))
                    }
                }
            }
        }
    }

    /**
     * Uploads the file without supplying a key of its own, so the completion handler reads the
     * stored key back from the JSON response.
     */
    fun submitData(path: String) {
        var file = File(path)
        var uploadManager = UploadManager()
        uploadManager.put(file, null,
            App.getInstence().getUserData()!!.qiniuToken,
            UpCompletionHandler { key, info, response ->
                if (info!!.isOK) {

                    var fileKey = response!!.getString("key");

                    // The base address comes from the system property xgg.files.url, falling back
                    // to the given default. The key is appended directly, so the base must end
                    // with a slash.
                    url = System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/") + fileKey

                    Glide.with(baseContext).load(url).into(findViewById<ImageView>(R.id.img))
                } else {
                    ToastUtils.s(baseContext, "qiniu Upload Fail : 上传失败");
                    Log.i(
                        "qiniu", "Upload Fail"
                    )
                }
            }, null
        );
    }

}

/*
 * Lets the user pick one image, uploads it with the Qiniu UploadManager, and then sends the
 * resulting image address and a certification type to the company-auth endpoint. The shoot menu
 * item opens the image picker. onActivityResult passes the first chosen path to submitData, whose
 * upload callback stores imgUrl and previews the image. The submit button sends the request only
 * once imgUrl is non-empty. The type is read from the launching intent in init and sent unchanged.
 * On success the activity opens CertificationEndActivity and closes.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.certification

import android.content.Intent
import android.graphics.Color
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.config.Config
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import java.io.File
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AddCertificationActivity :BaseActivity(){
    /**
     * Read from the intent extras under Config.KEY; it stays 0 when there are no extras or no such
     * key.
     */
    var type = 0
    /**
     * Passed to the picker and matched in onActivityResult; results with any other request code
     * are ignored.
     */
    val REQUEST_LIST_CODE = 10000
    /**
     * Empty until an upload succeeds; it gates the submit button and is the image address sent to
     * the server.
     */
    var imgUrl = ""

    override fun getLayout(): Int {
        return R.layout.layout_add_certification
    }

    fun getIntentData(){
        if(getIntent().extras!=null){
            type= intent.extras.getInt(Config.KEY,0)
        }
    }

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar))
        title ="企业认证"
        getIntentData()

        // With no uploaded image, only a Snackbar is shown. Otherwise a progress dialog opens,
        // which onNext, onError and onNoNetError of upCompanyAuth each dismiss.
        findViewById<Button>(R.id.submit).setOnClickListener {
            if(!TextUtils.isEmpty(imgUrl)){
                showProgressDialog(this,"提交中")
                upCompanyAuth()
            }else{
                Snackbar.make(findViewById(R.id.layout),"请选择图片",Snackbar.LENGTH_SHORT).show()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater!!.inflate(R.menu.menu_shooting,menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home item finishes the activity and the shoot item opens the picker; both still fall
     * through to the superclass call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==android.R.id.home){
            finish()
        }

        if(item.itemId==R.id.shoot){
            showImage()
        }

        return super.onOptionsItemSelected(item)
    }

    fun showImage(){
        // Single selection without cropping, with a camera entry shown first.
        val config = ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#ffffff"))
                .title("图片")
                .titleColor(resources.getColor(R.color.text_title))
                .titleBgColor(Color.parseColor("#ffffff"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(9)
                .build()
        ISNav.getInstance().toListActivity(this, config,REQUEST_LIST_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data returns early and leaves imgUrl as it was.
        if(resultCode==RESULT_CANCELED||data==null)
            return

        data.getStringExtra(Config.KEY)
        data.getStringExtra(Config.VALUE)

        if(requestCode==REQUEST_LIST_CODE){
            val pathList = data.getStringArrayListExtra("result")
            // Only the first path is uploaded; for example, a result of [a.jpg] uploads a.jpg.
            if(pathList.size>0){
                val path = pathList[0]
                submitData(path)
            }
        }

    }

    /**
     * Sends type, imgUrl and the stored access token. The request runs on the io scheduler and its
     * results are delivered on the main thread.
     */
    fun upCompanyAuth(){
        APIServer.getInstence().server
                .upCompanyAuth(type,imgUrl, App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<Any>>(){
                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<Any>?) {
                        dismissProgressDialog()
                        // The end screen is opened and this one finished, so going back does not
                        // return to this form.
                        startToActivity(CertificationEndActivity::class.java)
                        finish()
                    }
                    override fun onError(e: Throwable?) {
                        dismissProgressDialog()
                    }

                    override fun onNoNetError() {
                        dismissProgressDialog()
                    }
                })

    }

    /**
     * Uploads with a null key and the stored qiniu token; the key used for the file is read from
     * the JSON response.
     */
    fun submitData(path : String){
        val upFile = File(path)
        val upManager = UploadManager()
        upManager.put(upFile,null,App.getInstence().userData.qiniuToken,object : UpCompletionHandler{
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if(info!!.isOK){
                    var  filekey = response!!.getString("key")
                    // The base is the xgg.files.url system property or a built-in default, and the
                    // returned key is appended; for example, key abc gives the base followed by
                    // abc.
                    imgUrl = System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/")+filekey
                    Glide.with(this@AddCertificationActivity).load(imgUrl).into(findViewById<ImageView>(R.id.img))
                    // Changing the submit background marks that an image is ready. A failed upload
                    // only logs and leaves imgUrl unchanged, so an earlier successful image stays
                    // selected.
                    findViewById<Button>(R.id.submit).setBackgroundResource(R.drawable.xml_login_button)
                }else{
                    Log.i("qiniu", "Upload Fail")
                }
            }

        },null)
    }

}

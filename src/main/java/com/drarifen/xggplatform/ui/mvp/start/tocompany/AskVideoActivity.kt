/*
 * Lets the user attach a short video and a row of photos, either for a user profile or for a
 * company, and submit them together. `init` reads the intent to pick the mode (`status`) and
 * whether existing data is being edited (`value`), then builds the photo slots. Each photo is
 * uploaded through the presenter as soon as it is picked, and `showIMG` writes the returned URL
 * into the slot saved in `index`. Submitting first uploads the video. The presenter then calls
 * `showVideo(url)`, which runs `submit` to send the photo URLs and video URL, and `showData`
 * decides where to go next.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.MainActivity
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig
import kotlinx.android.synthetic.main.layout_video.*

import java.io.File

class AskVideoActivity : BaseMVPActivity<ToCompanyPrsenter>(), ToCompanyContract.View {
    override fun showError(text: String?) {
    }

    /**
     * The only effect of a status report is to close the progress dialog opened by `updataVideo`
     * or `submit`.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
    }

    /**
     * Posts to the UI thread before storing the uploaded video URL and calling `submit`, which
     * shows a dialog and reads the adapter.
     */
    override fun showVideo(url: String) {
        runOnUiThread {
            videoUrl = url
            submit()
        }
    }


    val REQUEST_LIST_CODE = 10001
    /**
     * The photo slot that the next picker result will replace. It is set by the item click before
     * the picker opens and read later in `showIMG`.
     */
    var index: Int = 0
    /**
     * A non-empty value means existing data is being edited instead of first registered.
     */
    var value: String? = null

    /**
     * Slots start as empty strings, not null, so for any in-range index the check passes and the
     * slot is overwritten with the uploaded URL.
     */
    override fun showIMG(url: String) {
        if (adapter?.data?.get(index) != null) {
            adapter?.set(index, url)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called once the data is saved: in edit mode it returns to the caller, otherwise it moves on
     * to `MainActivity`.
     */
    override fun showData(d: BaseData<Any>) {
        if (!TextUtils.isEmpty(value)) {
            finish()
        } else {
            startToActivity(MainActivity::class.java)
        }
    }

    /**
     * Starts true and is cleared by `getIntentData` when a VALUE is present. It chooses between
     * the next and submit menus.
     */
    var isRegister: Boolean = true
    var videoUrl: String = ""

    var company_name: String = ""
    /**
     * Prefilled photo URLs from the intent, copied into the first slots by `initAdapter`.
     */
    var image: ArrayList<String> = arrayListOf()
    private var status = STARTUS.TOCOMPANY
    fun onClick(v: View) {

    }

    fun getStatus(): STARTUS {
        return status
    }

    fun setStatus(status: STARTUS) {
        this.status = status
    }

    private var adapter: BaseCommonAdapter<String>? = null
    public fun getAdapter(): BaseCommonAdapter<String>? {
        return adapter
    }

    public fun setAdapter(adapter: BaseCommonAdapter<String>?) {
        this.adapter = adapter
    }

    override fun getPresenter(): ToCompanyPrsenter {
        return ToCompanyPrsenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_video
    }

    /**
     * Must run before `initAdapter`, because `status` sets the slot count and `image` fills the
     * slots. It also overrides the title set in `init`.
     */
    fun getIntentData() {
        if (intent?.getStringExtra(Config.KEY) == STARTUS.TOUSER.toString()) {
            title = "短视频简历"
            status = STARTUS.TOUSER
            videoImg.setImageResource(R.drawable.video_user_bg)
        } else {
            title = "企业短视频"
            status = STARTUS.TOCOMPANY
            videoImg.setImageResource(R.drawable.video_company_bg)
        }
        // A recording handed on by VideoRecordActivity is the chosen video.
        intent?.data?.let { videoUrl = it.path }
        value = intent?.getStringExtra(Config.VALUE)
        if (!TextUtils.isEmpty(value)) {
            isRegister = false
            // In edit mode the existing video address is loaded with a fixed query suffix into the
            // preview image.
            if (intent.getStringExtra("VIDEO") != null) {
                val video = intent.getStringExtra("VIDEO")
                Glide.with(this)
                        .load("$video?vframe/jpg/offset/2")
                        .into(findViewById<ImageView>(R.id.videoImg))
            }
            if (intent.getStringArrayListExtra("image") != null) {
                image = intent.getStringArrayListExtra("image")
            }
            next.text = "确定上传"
            // Rebuilds the menu, since `isRegister` has just changed and `onCreateOptionsMenu`
            // then inflates the submit menu.
            supportInvalidateOptionsMenu()
        }
    }

    override fun init() {
        setSupportActionBar(toolsBar)
        title = "企业短视频"
        getIntentData()
        initAdapter()
        setEventLisenten()
    }

    fun setEventLisenten() {
        videoPlay.setOnClickListener {
            showVideo()
        }
        next.setOnClickListener {
            updataVideo()
        }
    }

    /**
     * TOUSER gets 3 empty slots and any other status gets 11. For example, TOUSER with image
     * ["a","b"] yields ["a","b",""].
     */
    fun initAdapter() {
        val urls = arrayListOf<String>()
        if (status == STARTUS.TOUSER) {
            urls.add("")
            urls.add("")
            urls.add("")
        } else {
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
            urls.add("")
        }
        if (image != null) {
            for (i in 0 until image.size) {
                urls[i] = image[i]
            }
        }
        adapter = object : BaseCommonAdapter<String>(this, R.layout.layout_add_img, urls) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

                // Only the first cell shows the hint text with the photo count.
                if (position == 0) {
                    if (status == STARTUS.TOUSER) {
                        holder?.setText(R.id.content, "添加3照片")
                    } else {
                        holder?.setText(R.id.content, "添加10照片")
                    }
                }
                holder?.setImageUrl(R.id.img, t)
                // Remembers which cell was tapped, so the single picked photo replaces that cell
                // once uploaded.
                holder?.setOnClickListener(R.id.layout, View.OnClickListener {
                    index = position
                    showImagePicker()
                })
            }

        }
        var manages = LinearLayoutManager(this)
        manages.orientation = LinearLayoutManager.HORIZONTAL

        list.layoutManager = manages
        list.adapter = adapter

    }

    /**
     * In registration the menu offers a next action, and in edit mode a submit action.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isRegister) {
            menuInflater.inflate(R.menu.menu_next, menu!!)
        } else {
            menuInflater.inflate(R.menu.menu_submit, menu!!)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        // In registration, next goes straight to `MainActivity` without uploading anything.
        if (item?.itemId == R.id.action_next) {
            startToActivity(MainActivity::class.java)
        }
        if (item?.itemId == R.id.action_submit) {
            updataVideo()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The picker runs in single-select mode, and `onActivityResult` uses only the first returned
     * path.
     */
    fun showImagePicker() {
        val config = ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”和“取消”按钮的颜色
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#ffffff"))
                .title("图片")
                .titleColor(resources.getColor(R.color.text_title))
                .titleBgColor(Color.parseColor("#ffffff"))
                // 第一个是否显示相机
                .needCamera(true)
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build()
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                if (requestCode == REQUEST_LIST_CODE) {
                    // The first picked path is handed to the presenter for upload, and the
                    // resulting URL comes back through `showIMG`.
                    val strings = data.getStringArrayListExtra("result")
                    if (strings.size > 0) {
                        mPresenter.submitData(strings[0])
                    }
                    next.setBackgroundResource(R.drawable.xml_login_button)
                }
                // 1001 is the literal request code used by `showVideo`, so the two must stay
                // equal.
                if (requestCode == 1001) {
                    val uri = data.data

                    val realPath = uri.path;
                    Log.e("TTT", getFormatName(realPath))

                    // File URIs are checked by extension: "/sdcard/a.3gp" gives "3gp", which shows
                    // the snackbar and returns without changing `videoUrl`.
                    if (uri.scheme == "file") {
                        if (!getFormatName(uri.path).equals("mp4", true)) {
                            Snackbar.make(findViewById(R.id.layout), "请选择MP4 格式的视频", Snackbar.LENGTH_LONG).show()
                            return
                        }
                        videoUrl = uri.path

                        Glide.with(this)
                                .load(File(uri.path))
                                .into(videoImg)
                    }
                    // Content URIs are resolved through MediaStore with no format check.
                    // `videoUrl` becomes an empty string when the lookup finds nothing.
                    if (uri.scheme == "content") {
                        videoUrl = getRealPathFromURL(uri)
                        Glide.with(this)
                                .load(File(getRealPathFromURL(uri)))
                                .into(videoImg)
                    }
                    next.setBackgroundResource(R.drawable.xml_login_button)
                }


            }
        }
    }

    val CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE: Int = 10002
    var fileUri: Uri? = null

    /**
     * Opens any app that can return a video, and its result arrives in `onActivityResult` under
     * code 1001.
     */
    fun showVideo() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, 1001)


    }

    /**
     * Reads the DATA column of the first row for the URI. It returns an empty string when there is
     * no cursor, no row or a null value.
     */
    fun getRealPathFromURL(uri: Uri): String {
        var path = ""
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        Log.e("u path = ", uri.path)
        Log.e("u encodedPath = ", uri.encodedPath)
        if (cursor != null && cursor!!.moveToFirst()) {
            val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            var dataPath = cursor!!.getString(columnIndex)
            Log.e("tt", columnIndex.toString())
            path = dataPath
            cursor!!.close()
            if (path == null) {
                path = ""
            }
        }
        return path
    }

    /**
     * Starts the submit chain by uploading the video. Success comes back through `showVideo`,
     * which calls `submit` with the stored photo URLs.
     */
    fun updataVideo() {
        showProgressDialog(this, "提交中")
        mPresenter.submitVideo(videoUrl)
    }

    /**
     * Keeps the non-empty slots in order, so ["u1","","u3"] becomes [u1, u3], and sends them with
     * `videoUrl` as one DataType of type 1.
     */
    fun submit() {
        val imgs = arrayListOf<String>()
        if (adapter?.data != null) {
            for (s in adapter?.data!!) {
                if (!TextUtils.isEmpty(s)) {
                    imgs.add(s)
                }
            }
        }
        Log.w("tt", "imgs = " + imgs.toString())
        val companyData = arrayListOf<DataType<Any>>()
        companyData.add(DataType(1, "视频相册"))
        companyData[0] = DataType(1, "视频相册", "", imgs, videoUrl)
        showProgressDialog(this,"提交中")
        // The upload route follows the app-wide user type, not this screen's `status`.
        if(App.getInstence().userType == STARTUS.TOCOMPANY){
            mPresenter.sendUpData(companyData)
        }else {
            mPresenter.sendUpUserData(companyData)
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot. For example,
     * "v/clip.final.mp4" splits into three parts and yields "mp4".
     */
    fun getFormatName(fileName: String): String {
        Log.e("TT url ", fileName)
        val splits = fileName.split(".")
        Log.e("TT url size ", splits.size.toString())
        if (splits.size >= 2) {
            return splits.get(splits.size - 1)
        } else
            return ""

    }
}

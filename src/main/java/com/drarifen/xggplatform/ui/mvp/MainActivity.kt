/*
 * Main screen that holds four tab fragments in one container and switches between them by hiding
 * and showing, driven by a radio group. On init it builds the tabs, asks the presenter for a Qiniu
 * token, and connects RongIM only when a stored token exists. It also labels the home tab by user
 * type and registers a RongIM user-info provider that loads users through the presenter. The
 * presenter reports back through showUserData, which sets the current RongIM user, and showSatus,
 * which can redirect to AskUserInfoActivity. An add button opens a dialog for posting a position
 * or resume, or for recording video once permissions are granted, and a double back press closes
 * every activity.
 */
package com.drarifen.xggplatform.ui.mvp

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.AppManager
import com.drarifen.xggplatform.base.PermissionsResultListener
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.CUserInfo
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.UserInfoData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.mvp.home.HomeFragment
import com.drarifen.xggplatform.ui.mvp.home.user.search.HomeUserSearchActivity
import com.drarifen.xggplatform.ui.mvp.msg.MsgFragment
import com.drarifen.xggplatform.ui.mvp.myself.MyselfFragment
import com.drarifen.xggplatform.ui.mvp.myself.company.position.AddPositionActivity
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.ResumeActivity
import com.drarifen.xggplatform.ui.mvp.start.touser.AskUserInfoActivity
import com.drarifen.xggplatform.ui.mvp.video.VideoFragment
import com.drarifen.xggplatform.ui.popwindows.AddDialogPicker
import com.drarifen.xggplatform.ui.shortvideo.activity.VideoRecordActivity
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo
import kotlinx.android.synthetic.main.layout_main.*
import java.util.ArrayList

class MainActivity : BaseMVPActivity<MainPresenter>(), MainContract.View {

    /**
     * Builds the RongIM current user from the stored rong_uuid plus the username and avatar in
     * t.user; t.user must be non-null, since the !! throws otherwise.
     */
    override fun showUserData(t: InfoUserData) {

        RongIM.getInstance().currentUserInfo = CUserInfo(
                App.getInstence().userData.rong_uuid,
                t.user!!.username,
                Uri.parse(t.user!!.avatar)
        ).apply { setInfo("测试信息") }

    }

    /**
     * Only the exact text "java.lang.Exception: user_not_found" acts; a null text compares
     * unequal. finish() removes this screen, so going back from AskUserInfoActivity does not
     * return here.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        if (text.equals("java.lang.Exception: user_not_found")) {
            startToActivity(AskUserInfoActivity::class.java)
            finish()
        }
    }

    /**
     * Becomes true on the first back press and is never reset, so every later back press closes
     * all activities.
     */
    var isExit = false
    /**
     * Index into fragments of the tab currently shown; it starts at 0 because home is shown first.
     */
    var lastindex = 0
    /**
     * Order matters: 0 home, 1 video, 2 msg, 3 myself, the indexes tabFragment receives from the
     * radio group.
     */
    var fragments: ArrayList<Fragment>? = ArrayList()
    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_main
    }

    override fun init() {
        initViewpager()
        mPresenter.getQiniuToken()
        // Without a stored RongIM token no connection is attempted here.
        if (!TextUtils.isEmpty(App.getInstence().userData.rong_token))
            mPresenter.connectRongIM(App.getInstence().userData.rong_token)
        // Company users see the home tab as "人才"; every other user type sees "机会".
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            home.text = "人才"
        } else {
            home.text = "机会"
        }

        /**
         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
         * @param userInfoProvider 用户信息提供者。
         * @param isCacheUserInfo 设置是否由 IMKit 来缓存用户信息。<br> 如果 App 提供的 UserInfoProvider
         * 每次都需要通过网络请求用户数据，而不是将用户数据缓存到本地内存，会影响用户信息的加载速度；<br>
         * 此时最好将本参数设置为 true，由 IMKit 将用户信息缓存到本地内存中。
         */
        RongIM.setUserInfoProvider(object : RongIM.UserInfoProvider {
            // Returns null right away; the real data arrives later when the presenter's callback
            // pushes it into RongIM's cache with refreshUserInfoCache.
            override fun getUserInfo(userId: String): UserInfo? {
                mPresenter.getUserInfo(userId, object : MainContract.OnCall {
                    // Failures leave RongIM's cache unchanged for this id.
                    override fun onError() {
                    }

                    override fun onCall(t: UserInfoData) {
                        // An empty avatar is replaced by a fixed image URL before caching, so the
                        // Uri is never built from an empty string.
                        if (TextUtils.isEmpty(t.avatar)) {
                            t.avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1552105213842&di=84fcb9e4feb841eac8a39dfdb3537600&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2F69ad7a731f43d4b8729f1a2fbe65c43801ca0f033250-EV1vMf_fw658"
                        }
                        RongIM.getInstance().refreshUserInfoCache(UserInfo(userId, t.username, Uri.parse(t.avatar)))
                    }
                })
                return null
            }
        }, true)
    }

    /**
     * One transaction adds all four fragments to R.id.layout, hides each, then shows home.
     * radioGroup.check runs before the listener is attached, so the initial check does not call
     * tabFragment.
     */
    fun initViewpager() {
        val home = HomeFragment()
        val video = VideoFragment()
        val msg = MsgFragment()
        val myself = MyselfFragment()

        fragments?.add(home)
        fragments?.add(video)
        fragments?.add(msg)
        fragments?.add(myself)
        supportFragmentManager.beginTransaction()
                .add(R.id.layout, home).hide(home)
                .add(R.id.layout, video).hide(video)
                .add(R.id.layout, msg).hide(msg)
                .add(R.id.layout, myself).hide(myself)
                .show(home).commit()

        menuAdd.setOnClickListener { showResumeOrVideo() }

        radioGroup.check(R.id.home)
        // Maps each tab button to its fragment index; any other id is ignored.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.home -> {
                    tabFragment(0)
                }
                R.id.video -> {
                    tabFragment(1)
                }
                R.id.msg -> {
                    tabFragment(2)
                }
                R.id.myself -> {
                    tabFragment(3)
                }
            }
        }
    }

    /**
     * Hides the fragment at lastindex, shows the one at pos, then records pos. Example: from home
     * to msg hides 0, shows 2 and sets lastindex to 2. A pos outside 0..3 makes get throw.
     */
    fun tabFragment(pos: Int) {
        fragments?.get(pos)?.apply {
            supportFragmentManager.beginTransaction()
                    .hide(fragments!!.get(lastindex))
                    .show(fragments!!.get(pos))
                    .commit()
        }
        lastindex = pos
    }

    /**
     * Starts VideoRecordActivity with fixed preview, encoding and audio settings passed as int
     * extras; it is called only after both permissions are granted.
     */
    fun jumpToCaptureActivity() {
        val intent = Intent(this@MainActivity, VideoRecordActivity::class.java)
        val m_previewSizeRatio = 0 // 视频预览界面大小比例: 1->4:3, 2->9:16, 0->全屏
        val m_previewSizeLevel = 3 // 视频预览界面大小级别: [level1, level5]
        val m_videoEncodeMode = 0 // 视频编码方式: 0->H.264, 1->SVC
        val m_videoEncodeSize = 8 // 视频编码尺寸级别: [level1, level16]
        val m_videoEncodeBitrate = 2 // 视频编码码率级别: [level1, level8]
        val m_audioEncodeChannelNum = 1 // 音频编码通道数量: 1->单通道(MONO), 2->双通道(STEREO)
        /* 视频预览界面大小设置 */
        intent.putExtra("PreviewSizeRatio", m_previewSizeRatio)
        intent.putExtra("PreviewSizeLevel", m_previewSizeLevel)
        /* 视频编码设置 */
        intent.putExtra("EncodingMode", m_videoEncodeMode)
        intent.putExtra("EncodingSizeLevel", m_videoEncodeSize)
        intent.putExtra("EncodingBitrateLevel", m_videoEncodeBitrate)
        intent.putExtra("AudioChannelNum", m_audioEncodeChannelNum)
        startActivity(intent)
    }


    /**
     * Replaces the action bar content with layout_toolbar_video at full width, with zero side
     * margins and no home icon or title.
     */
    fun setToolBarVideo() {
        val params = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER)
        params.leftMargin = 0
        params.rightMargin = 0
        val actionBar_layout = View.inflate(this, R.layout.layout_toolbar_video, null)
        supportActionBar?.setCustomView(actionBar_layout, params)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    //权限申请
    fun showResumeOrVideo() {
        AddDialogPicker(this).apply {
            setCancelable(true)
            setOnClickListener(R.id.cancel, View.OnClickListener {
                dismiss()
            })
            setOnClickListener(R.id.resume, View.OnClickListener {
                // Companies go to AddPositionActivity, every other user type to ResumeActivity.
                if (App.getInstence().userType == STARTUS.TOCOMPANY) {
                    startToActivity(AddPositionActivity::class.java)
                } else {
                    startToActivity(ResumeActivity::class.java)
                }
                dismiss()
            })
            setOnClickListener(R.id.video, View.OnClickListener {
                // Requests microphone and camera with request code 10000; the dialog is dismissed
                // right after asking, and the outcome arrives later through the listener.
                performRequestPermissions("权限申请",
                        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), 10000,
                        object : PermissionsResultListener {
                            override fun onPermissionGranted() {
                                jumpToCaptureActivity()
                                Log.e("ttt", "onPermissionGranted")
                            }

                            override fun onPermissionDenied() {
                                // The snackbar anchors to the fragment container R.id.layout.
                                Snackbar.make(this@MainActivity.findViewById<View>(R.id.layout), "您拒绝了,权限申请,可能会影响后面的功能", Snackbar.LENGTH_LONG).show()
                                Log.e("ttt", "onPermissionDenied")
                            }

                        })
                dismiss()
            })
            show()
        }
    }

    /**
     * Errors reported this way are ignored.
     */
    override fun showError(text: String?) {
    }


    /**
     * A back press never reaches super.onKeyDown, so the activity's default back handling does not
     * run from here. The first press only sets isExit and shows the hint; the second closes every
     * activity through AppManager.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) AppManager.getAppManager().closeAllActivity()
            isExit = true
            Snackbar.make(rootView, "再按一次,将会退出应用", Snackbar.LENGTH_LONG).show()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Only delegates; no menu is inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The search item opens HomeUserSearchActivity, and every item then still falls through to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_search -> {
                startToActivity(HomeUserSearchActivity::class.java)
            }

        }
        return super.onOptionsItemSelected(item)
    }
}

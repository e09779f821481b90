/*
 * Shows a recruiter's profile for one job posting, with a follow toggle, a private chat button and
 * tabs for open positions and videos. init reads the posting id and chat uuid from the intent and
 * asks the presenter to load the posting. The presenter later calls showData, which fills the
 * header and gives the whole record to both child fragments as arguments. Only after that does
 * showData build the pager and tabs. Follow taps go through the presenter, which calls
 * showToggleFollow on success. Non-success statuses appear as a snackbar.
 */
package com.drarifen.xggplatform.ui.mvp.home.comany.hr

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobHiringInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.ViewPagerAdapter
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs.NeedtobeJobsFragment
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs.VideoFragment

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.layout_hr.*

class HrActivity : BaseMVPActivity<HrPresenter>(), HrContract.View {

    // Tracks whether the current user follows this recruiter. It is seeded from the server in
    // showData and flipped locally on each successful toggle.
    var isLike = false
    // Recruiter's user id, taken from the loaded posting and sent with each follow toggle.
    @JvmField var userId = 0
    // Posting id from the KEY extra, used to load the posting.
    var id = ""
    // Chat target from the VALUE extra; it stays empty when absent, and chat then refuses to open.
    var uuid = ""

    // Runs only after the server accepts a toggle, so the icon flips from the local flag rather
    // than from a refreshed server value.
    override fun showToggleFollow() {
        if (isLike) {
            isLike = false
            like.setImageResource(R.drawable.ic_like_def)
        } else {
            isLike = true
            like.setImageResource(R.drawable.ic_compy_like_sel)
        }
    }

    override fun showData(data: JobHiringInfoData) {
        // Every field below reads the posting's user block through non-null assertions.
        userId = data.user!!.id
        val options = RequestOptions()
                .circleCrop()
        Glide.with(this).load(data.user!!.avatar).apply(options).into(avator)
        // Shown as name.title; for example, username "x" and title "HR" give "x.HR".
        name.text = data.user!!.username + "." + data!!.user!!.user_company_title
        companyName.text = data.user!!.company_name
        fans.text = data.user!!.followers.toString()
        follow.text = data.user!!.followings.toString()
        likes.text = data.user!!.voters.toString()

        if (data.user!!.following) {
            isLike = true
            like.setImageResource(R.drawable.ic_compy_like_sel)
        } else {
            isLike = false
            like.setImageResource(R.drawable.ic_like_def)
        }

        // Both child fragments share one bundle holding the whole posting. The arguments must be
        // in place before initAdapter hands the fragments to the pager.
        val bundle = Bundle()
        bundle.putSerializable(Config.VALUE, data)
        needtobeJobsFragment.arguments = bundle
        videoFragment.arguments = bundle

        initAdapter()
        initTabLayout()
    }

    override fun getPresenter() = HrPresenter()

    fun getIntentData() {
        intent.let {
            if (it.extras != null) {
                val extras = intent.extras
                id = extras!!.getString(Config.KEY, "")
                uuid = extras.getString(Config.VALUE, "")
                // The load starts only when extras exist; without them the screen stays unfilled.
                mPresenter.getData(id)
            }
        }
    }

    override fun init() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        getIntentData()

        like.setOnClickListener {
            mPresenter.toggleFollow(userId)
        }

        // Chat needs the uuid; when it is empty, an error is shown instead of opening a
        // conversation.
        chat.setOnClickListener {
            if (TextUtils.isEmpty(uuid)) {
                showError("这条招聘信息获取不到 uuid ！无法聊天")
                return@setOnClickListener
            }
            RongIM.getInstance().startPrivateChat(this, uuid, "")
        }
    }

    // Created with the activity, so showData can attach arguments before the fragments are added
    // to the pager.
    var needtobeJobsFragment: NeedtobeJobsFragment = NeedtobeJobsFragment()
    var videoFragment: VideoFragment = VideoFragment()

    fun initAdapter() {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(needtobeJobsFragment, "在招职位")
        adapter.addFrag(videoFragment, "视频")
        viewPager.adapter = adapter
        // setupWithViewPager builds tabs from the adapter titles; initTabLayout then replaces them
        // with custom views.
        tablayout.setupWithViewPager(viewPager)
    }

    fun initTabLayout() {
        // Drops the generated tabs so that the two custom ones line up with pages 0 and 1.
        tablayout.removeAllTabs()
        // The first tab starts with the selected look, to match page 0.
        tablayout.addTab(tablayout.newTab().setCustomView(tabIcon("在招职位", true)))
        tablayout.addTab(tablayout.newTab().setCustomView(tabIcon("视频", false)))
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                // The cast holds only if table_view's root view is itself the TextView.
                val view = p0?.customView as TextView
                view.setTextColor(resources.getColor(R.color.text_title))
                view.background = null
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                val view = p0?.customView as TextView
                view.setTextColor(Color.WHITE)
                view.setBackgroundResource(R.drawable.xml_tab_text_bg)
            }
        })
        // Resets to the first page, matching the tab that starts with the selected look.
        viewPager.currentItem = 0
    }

    // Inflates one tab label. sel applies the selected look up front; otherwise the label keeps
    // the layout's default look.
    fun tabIcon(name: String, sel: Boolean): View {
        val root = View.inflate(this, R.layout.table_view, null)
        val text = root.findViewById<TextView>(R.id.text)
        text.text = name
        if (sel) {
            text.setTextColor(Color.WHITE)
            text.setBackgroundResource(R.drawable.xml_tab_text_bg)
        }
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Up and share both call finish, and the result always comes from the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        if (item.itemId == R.id.action_share) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Success stays silent; any other status shows its text.
    override fun showSatus(s: StatusError?, text: String) {
        if (s != StatusError.STATUS_SUEESS)
            showError(text)
    }

    // The snackbar is anchored to the view with id layout in layout_hr.
    override fun showError(text: String) {
        Snackbar.make(findViewById(R.id.layout), text, Snackbar.LENGTH_SHORT).show()
    }

    override fun getLayout() = R.layout.layout_hr
}

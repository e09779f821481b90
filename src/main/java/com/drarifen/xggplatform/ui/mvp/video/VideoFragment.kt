/*
 * Builds the video screen's three tabs from pages that depend on the logged-in user's type, then
 * binds them to the ViewPager and TabLayout.
 */
package com.drarifen.xggplatform.ui.mvp.video

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.ViewPagerAdapter
import com.drarifen.xggplatform.ui.mvp.video.tosuer.AttentionFragment
import com.drarifen.xggplatform.ui.mvp.video.tosuer.HotFragment
import com.drarifen.xggplatform.ui.mvp.video.tosuer.LocalFragment

class VideoFragment:BaseMVPFragment<VideoPresenter>(),VideoContract.View{
    override fun getPresenter(): VideoPresenter {
        return VideoPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_bbs
    }

    /**
     * Errors and status changes are ignored here, since this screen starts no requests of its own.
     */
    override fun showError(text: String?) {
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun init(v: View?) {
        initViewadapter()
    }

    fun initViewadapter() {
        val viewpagerAdapter = ViewPagerAdapter(childFragmentManager)

        // Job seekers and businesses get same-named pages from different packages. Any other user
        // type gets an empty adapter and no tabs.
        if(App.getInstence().userType==STARTUS.TOUSER){//求职者页面
            viewpagerAdapter.addFrag(HotFragment(), "推荐")
            viewpagerAdapter.addFrag(LocalFragment(), "同城")
            viewpagerAdapter.addFrag(AttentionFragment(), "关注")
        }else if(App.getInstence().userType==STARTUS.TOCOMPANY){//商家
            // Full package names are needed here because the imported job-seeker classes already
            // use these simple names.
            viewpagerAdapter.addFrag(com.drarifen.xggplatform.ui.mvp.video.tocompany. HotFragment(), "推荐")
            viewpagerAdapter.addFrag(com.drarifen.xggplatform.ui.mvp.video.tocompany. LocalFragment(), "同城")
            viewpagerAdapter.addFrag(com.drarifen.xggplatform.ui.mvp.video.tocompany. AttentionFragment(), "关注")
        }
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter=viewpagerAdapter


        // The safe call skips tab setup when the layout has no tabLayout, while the ViewPager
        // above must exist.
        view!!.findViewById<TabLayout>(R.id.tabLayout)?.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))

    }
}

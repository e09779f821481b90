/*
 * Hosts three interview tabs in a view pager with a tab strip, under a toolbar whose home button
 * closes the screen. initviewPager builds three InterviewFragment instances and hands each a
 * bundle whose Config.KEY value is 1, 2 or 3 in tab order. The fragment reads that number to
 * decide which interview statuses it lists. The user type read from the App instance changes only
 * the tab labels.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.interview

import android.os.Bundle
import android.view.MenuItem

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.ViewPagerAdapter
import kotlinx.android.synthetic.main.layout_my_collect.*

class InterviewActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.layout_my_collect
    override fun init() {
        setSupportActionBar(toolsBar)
        title="面试邀请"
        initviewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId==android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initviewPager(){
        val adatper=ViewPagerAdapter(supportFragmentManager)
        // Company accounts and all others get the same keys in the same order and differ only in
        // titles, because the fragment maps each key to statuses by user type itself.
        if (App.getInstence().userType== STARTUS.TOCOMPANY){
            val waitting=InterviewFragment()
            val non=InterviewFragment()
            val onreview=InterviewFragment()
            val waittingBundle=Bundle()
            val nonBundle=Bundle()
            val onreviewBundle=Bundle()
            waittingBundle.putInt(Config.KEY,1)
            nonBundle.putInt(Config.KEY,2)
            onreviewBundle.putInt(Config.KEY,3)
            // Arguments are set before the fragments are added, because each fragment reads them
            // when it becomes visible.
            waitting.arguments=waittingBundle
            non.arguments=nonBundle
            onreview.arguments=onreviewBundle
            adatper.addFrag(waitting,"待面试")
            adatper.addFrag(non,"已面试")
            adatper.addFrag(onreview,"电话沟通")
        }else{
            val waitting=InterviewFragment()
            val non=InterviewFragment()
            val onreview=InterviewFragment()
            val waittingBundle=Bundle()
            val nonBundle=Bundle()
            val onreviewBundle=Bundle()
            waittingBundle.putInt(Config.KEY,1)
            nonBundle.putInt(Config.KEY,2)
            onreviewBundle.putInt(Config.KEY,3)
            waitting.arguments=waittingBundle
            non.arguments=nonBundle
            onreview.arguments=onreviewBundle
            adatper.addFrag(waitting,"待处理")
            adatper.addFrag(non,"待面试")
            adatper.addFrag(onreview,"已结束")
        }
        viewPager.adapter=adatper
        // This runs after the adapter is assigned, so the tab layout builds its tabs from the
        // adapter's pages.
        tablayout.setupWithViewPager(viewPager)
    }
}

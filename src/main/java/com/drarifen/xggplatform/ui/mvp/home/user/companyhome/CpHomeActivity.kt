/*
 * Shows a company's home screen: a header with name, industry and scale, then three tab pages
 * built from one fetched company record. init() sets up the toolbar, reads the company id and
 * address from the launching intent and asks the presenter to load the record. The presenter calls
 * back into showData on the main thread. Only after that callback are the pager adapter and the
 * custom tab views built, so the pages exist only once data has arrived.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.ViewPagerAdapter
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs.CompanyInfoFragment
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs.NeedtobeJobsFragment
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs.VideoFragment

import kotlinx.android.synthetic.main.layout_company_home.*

class CpHomeActivity : BaseMVPActivity<CpHomePresenter>(),CpHomeContract.View {
    // Runs after a successful load; the address from the intent is copied into the record before
    // the record goes to the pages.
    override fun showData(data: JobCompanyInfoData) {
        name.text=data!!.company.company_name
        industry.text=data!!.company.industry
        scale.text=BaseInfoConfig.getScale(data!!.company.scale)
        val bundle=Bundle()
        data.address=address
        // One Bundle instance becomes the arguments of all three fragments, so each page reads the
        // same record under Config.VALUE.
        bundle!!.putSerializable(Config.VALUE,data)
        companyInfoFragment.arguments=bundle
        needtobeJobsFragment.arguments=bundle
        videoFragment.arguments=bundle

        // Adapter first, tabs second: setupWithViewPager creates default tabs from the adapter,
        // and initTabLayout then removes them and adds styled ones. Reversing the calls would
        // leave the plain tabs.
        initAdapter()
        initTabLayout()
    }

    override fun getLayout(): Int=R.layout.layout_company_home

    override fun showError(text: String?) {

    }

    override fun getPresenter(): CpHomePresenter=CpHomePresenter()

    var id:String=""
    var uuid:String=""
    // Created with the activity and reused; showData sets their arguments before they are added to
    // the adapter.
    var companyInfoFragment=CompanyInfoFragment()
    var needtobeJobsFragment=NeedtobeJobsFragment()
    var videoFragment=VideoFragment()
    var address:String=""
    fun getIntentData(){
        // With no extras, no request is sent, and the header and pager stay empty.
        if (intent!!.extras!=null){
            id=intent!!.extras.getString(Config.KEY,"")
            uuid=intent!!.extras.getString(Config.VALUE,"")

            address=intent!!.extras.getString("address","")
            mPresenter.getData(id)
        }
    }
    override fun init() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar title is left blank; the company name appears in the header view instead.
        setTitle("")
        getIntentData()
    }
    // Page order here must match the tab order in initTabLayout, since each tab index selects the
    // page at the same index.
    fun initAdapter(){
        val adapter=ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(companyInfoFragment,"公司概况")
        adapter.addFrag(needtobeJobsFragment,"在招职位")
        adapter.addFrag(videoFragment,"视频")

        viewPager.adapter=adapter
        tablayout.setupWithViewPager(viewPager)
    }

    fun initTabLayout(){
        // Clears the tabs made by setupWithViewPager. Three custom tabs are then added in the
        // adapter's page order, and only the first starts with the selected look.
        tablayout.removeAllTabs()
        tablayout.addTab(tablayout.newTab().setCustomView(tabIcon("公司概况",true)))
        tablayout!!.addTab(tablayout.newTab().setCustomView(tabIcon("在招职位",false)))
        tablayout!!.addTab(tablayout.newTab().setCustomView(tabIcon("视频",false)))
        // Restyles tabs on change: the newly selected tab gets white text and the highlight
        // background, and the old one returns to the title colour with no background.
        tablayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                val textView=p0?.customView as TextView
                textView!!.setTextColor(resources.getColor(R.color.text_title))
                textView!!.background=null
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                val textView=p0?.customView as TextView
                textView!!.setTextColor(Color.WHITE)
                textView!!.setBackgroundResource(R.drawable.xml_tab_text_bg)
            }


        })
        // Shows the first page, matching the first tab being drawn as selected.
        viewPager.currentItem=0
    }
    // Inflates one tab view and sets its text to the title. When sel is true, it applies the same
    // look that onTabSelected uses, so the starting tab matches later selections.
    fun tabIcon(name: String, sel: Boolean): View {
        val view= View.inflate(this, R.layout.table_view, null)
        val textView=view!!.findViewById(R.id.text) as TextView
        textView!!.text=name

        if (sel){
            textView!!.setTextColor(Color.WHITE)
            textView!!.setBackgroundResource(R.drawable.xml_tab_text_bg)
        }
        return view
    }



    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share,menu)
        return super.onCreateOptionsMenu(menu)
    }

    // The up button finishes the activity; the return value still comes from the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId==android.R.id.home){
            finish()
        }
        if (item.itemId==R.id.action_share){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

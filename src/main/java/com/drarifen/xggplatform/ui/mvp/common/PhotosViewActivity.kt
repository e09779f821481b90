/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at a given
 * index. init reads the intent extras into urls and pos, builds the pager from them, and then
 * wires the back button. The pager setup depends on getIntentData running first; without extras,
 * urls stays null and the pager gets no adapter.
 */
package com.drarifen.xggplatform.ui.mvp.common

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.PhotosPagerAdapter

import kotlinx.android.synthetic.main.layout_view_photos.*

class PhotosViewActivity : BaseActivity() {

    var urls: List<String>? = null
    var pos = 0

    fun getIntentData() {
        intent.let { intent->
            if (null!=intent.extras){
                urls = this.intent.getStringArrayListExtra(Config.VALUE)
                pos = this.intent.getIntExtra(Config.KEY, 0)
            }
        }
    }

    override fun init() {
        getIntentData()
        intiViewPager()
        setEventLisenten()
    }

    fun setEventLisenten(){
        back.setOnClickListener {
            finish()
        }
    }

    fun intiViewPager() {
        urls?.let { arrayList ->
            viewpager.adapter = PhotosPagerAdapter(arrayList, this)
            // Must follow the adapter assignment, because before it the pager has no pages to
            // select.
            viewpager.currentItem = pos
        }
    }

    override fun getLayout() = R.layout.layout_view_photos
}

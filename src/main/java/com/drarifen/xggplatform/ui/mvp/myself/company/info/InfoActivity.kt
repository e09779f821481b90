/*
 * Shows a company's homepage as a vertical list of four rows (details with a photo album,
 * introduction, welfare tags and address) and lets the user edit them. init builds the list with
 * four empty placeholder rows and then asks the presenter for the company. showMyCompany fills
 * every row with that company and keeps it in companyInfo. Tapping a row opens a viewer, editor or
 * picker; the three editors all use request code 1000. onActivityResult picks the changed field
 * from the returned KEY extra, updates companyInfo and the matching row, and sends the change
 * through the presenter.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.info

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.common.PhotosViewActivity
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity
import com.drarifen.xggplatform.ui.mvp.start.tocompany.GetMapLoactionActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import kotlinx.android.synthetic.main.layout_list_activity.*

class InfoActivity : BaseMVPActivity<InfoPresenter>(), InfoContract.View {
    override fun getPresenter(): InfoPresenter {

        return InfoPresenter()
    }

    override fun showError(text: String?) {

    }

    // Holds the last company from showMyCompany. onActivityResult edits it in place, and the row 0
    // click handler reads it; it stays null until the presenter has answered.
    var companyInfo: MyCompanyInfoData? = null
    override fun showMyCompany(company: MyCompanyInfoData) {
        // Each index is replaced in the order initAdapter created the rows, so position n keeps
        // type n. The layout is chosen by the row's type, while convert switches on the position,
        // so the two must stay in step.
        adapter?.set(0, DataType(0, "公司信息", company))
        adapter?.set(1, DataType(1, "公司介绍", company))
        adapter?.set(2, DataType(2, "企业福利", company))
        adapter?.set(3, DataType(3, "公司地址", company))
        adapter?.notifyDataSetChanged()
        companyInfo = company

    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showSubmit() {

    }

    override fun init() {
        // toolsBar and list come from layout_list_activity through the synthetic import; that
        // layout is returned by getLayout.
        setSupportActionBar(toolsBar)
        title = "企业主页"

        // The adapter must exist before the request starts, because showMyCompany writes into it
        // through a null-safe call and would otherwise do nothing.
        initAdapter()

        mPresenter.getMyCompany()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the page; the event still goes on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayout() = R.layout.layout_list_activity

    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    fun initAdapter() {

        val data = ArrayList<DataType<Any>>()
        // These rows carry no company, so convert returns early for them until showMyCompany swaps
        // in rows with the payload.
        data.add(DataType(0, "公司信息"))
        data.add(DataType(1, "公司介绍"))
        data.add(DataType(2, "企业福利"))
        data.add(DataType(3, "公司地址"))

        val mls = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
                // Only types 0 to 3 are ever created here; any other type falls back to the
                // resume-info layout.
                return when (itemType) {

                    0 -> R.layout.layout_company_c_info
                    1 -> R.layout.layout_company_intention
                    2 -> R.layout.layout_company_merit
                    3 -> R.layout.layout_company_address

                    else ->
                        R.layout.layout_user_resume_info
                }

            }

        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, data, mls) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {

                // Placeholder rows bind nothing, so their layouts keep the defaults from XML until
                // data arrives.
                if (t.t == null)
                    return
                val company = t.t as MyCompanyInfoData

                when (getItemViewType(position)) {
                    0 -> {
                        holder.setText(R.id.name, company.company_name)


                        val rv = holder.getView(R.id.user_al) as RecyclerView

                        // A new horizontal album adapter is built on every bind of row 0, over the
                        // company's image list.
                        val albumAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_user_album_item, company.image) {
                            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                                val headerImg = holder?.getView<ImageView>(R.id.header_img)
                                // Each photo is decoded at 350×350 px and centre-cropped before it
                                // is rounded.
                                val options = RequestOptions().override(350, 350).centerCrop()
                                Glide.with(mContext).asBitmap().load(t).apply(options).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        val roundDrawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                                        // The rounded drawable is set only when the bitmap
                                        // arrives, so a failed load leaves the view as it was.
                                        roundDrawable.cornerRadius = DeviceUtil.dp2px(8f).toFloat()
                                        headerImg?.setImageDrawable(roundDrawable)

                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                    }
                                })
                                headerImg?.setOnClickListener((object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The viewer gets its own ArrayList copy of the image
                                        // URLs. The album position is the starting page, so
                                        // tapping the third photo passes 2.
                                        val images = company.image.toMutableList() as ArrayList<String>
                                        val bundle = Bundle()
                                        bundle.putStringArrayList(Config.VALUE, images)
                                        bundle.putInt(Config.KEY, position)
                                        startToActivity(PhotosViewActivity::class.java, bundle)
                                    }

                                }))
                            }

                        }
                        val llm = LinearLayoutManager(mContext)
                        llm.orientation = LinearLayoutManager.HORIZONTAL
                        rv.layoutManager = llm
                        rv.adapter = albumAdapter

                        holder.setOnClickListener(R.id.layout, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, STARTUS.TOCOMPANY.toString())
                                bundle.putString(Config.VALUE, "--")
                                // companyInfo and company come from the same showMyCompany call,
                                // because rows get a payload only there.
                                bundle.putString("company_name", companyInfo!!.company_name)
                                bundle.putString("company_name", companyInfo!!.company_name)
                                bundle.putString("location", companyInfo!!.location)
                                bundle.putInt("scale", companyInfo!!.scale)
                                bundle.putString("location_lat", companyInfo!!.location_lat)
                                bundle.putString("location_lng", companyInfo!!.location_lng)
                                if (company.image != null)
                                    bundle.putStringArrayList("image", company.image as java.util.ArrayList<String>)
                                bundle.putString("VIDEO", company.company_video)
                                startToActivity(AskVideoActivity::class.java, bundle)
                            }

                        })
                    }
                    1 -> {
                        holder.setText(R.id.content, company.description?.toString())

                        // The add and change buttons launch the same editor, prefilled with the
                        // current description. The text comes back through onActivityResult under
                        // the "公司介绍" key.
                        holder.setOnClickListener(R.id.item_add, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "公司介绍")
                                bundle.putString(Config.TIPS, "公司介绍")
                                bundle.putString(Config.VALUE, company.description?.toString())
                                startToActivity(EditActivity::class.java, 1000, bundle)

                            }

                        })
                        holder.setOnClickListener(R.id.item_change, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "公司介绍")
                                bundle.putString(Config.TIPS, "公司介绍")
                                bundle.putString(Config.VALUE, company.description?.toString())
                                startToActivity(EditActivity::class.java, 1000, bundle)

                            }

                        })
                    }
                    2 -> {

                        val tagLayout = holder.getView(R.id.tagLayout) as LinearLayout
                        // Rebinding the row would otherwise stack tags: two binds with three
                        // welfare ids would show six tags.
                        tagLayout.removeAllViews()
                        company.welfare?.forEach { w ->
                            val wf = BaseInfoConfig.getWelfare(w.toInt())

                            val tagView = TextView(mContext)
                            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            layoutParams.leftMargin = DeviceUtil.dp2px(8f)
                            layoutParams.topMargin = DeviceUtil.dp2px(8f)
                            layoutParams.bottomMargin = DeviceUtil.dp2px(8f)
                            tagView.gravity = Gravity.CENTER

                            tagView.text = wf
                            tagView.layoutParams = layoutParams
                            tagLayout.addView(tagView)
                        }
                        holder.setOnClickListener(R.id.item_add, object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "企业福利")
                                // The picker ticks the labels passed, so the ids go as their names.
                                if (t.t != null)
                                    // The ids are sent as comma-joined labels, for example ids 1
                                    // and 3 give "label1,label3". A null welfare list puts a null
                                    // value.
                                    bundle.putString(Config.VALUE, company.welfare?.joinToString(",") { BaseInfoConfig.getWelfare(it.toInt()) })
                                startToActivity(WelfareAcitity::class.java, 1000, bundle)

                            }

                        })

                    }

                    3 -> {
                        holder.setText(R.id.value, company.address?.toString())
                        // The map picker opens at the company's current coordinates, passed as
                        // their stored strings.
                        holder.setOnClickListener(R.id.layout, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString("lat", company.location_lat)
                                bundle.putString("lng", company.location_lng)
                                startToActivity(GetMapLoactionActivity::class.java, 1000, bundle)

                            }

                        })
                    }

                }

            }

        }

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or a missing Intent changes nothing. requestCode is not checked,
        // because every launch uses 1000 and the KEY extra tells the results apart.
        if (resultCode == RESULT_CANCELED || data == null) return
        val key = data.getStringExtra(Config.KEY)
        val content = data.getStringExtra(Config.VALUE)
        Log.w("TT", "key : " + key)
        Log.w("TT", "content : " + content)

        // A missing or unknown key is ignored.
        if (key != null)
            when (key) {


                "企业地址" -> {


                    companyInfo?.address = content
                    // Coordinates come back as floats and are stored as strings. A missing extra
                    // defaults to 0f, so the stored value becomes "0.0".
                    companyInfo?.location_lat = data.getFloatExtra("lat", 0f).toString()
                    companyInfo?.location_lng = data.getFloatExtra("lng", 0f).toString()

                    Log.e("lat", companyInfo?.location_lat.toString())
                    Log.e("lng", companyInfo?.location_lng.toString())
                    val addressRow = adapter?.get(3)
                    addressRow?.location_lat = companyInfo?.location_lat
                    addressRow?.location_lng = companyInfo?.location_lng
                    // The row is rebuilt around the edited companyInfo, so the next bind shows the
                    // new address. This line throws if no company has loaded yet.
                    adapter?.set(3, DataType(3, "公司地址", "", companyInfo!!))

                    adapter?.notifyDataSetChanged()
                    // The server gets the same strings that were just stored locally, together
                    // with the new address text.
                    mPresenter.submitLocation(companyInfo?.location_lat!!,companyInfo?.location_lng!!, content)
                }
                "企业福利" -> {
                    // The picker returns the ticked welfare ids (indices) joined by commas. Empty
                    // pieces are dropped, so "1,,3" gives two ids and an empty string none.
                    val wfL = content.split(",")

                    val wfids = ArrayList<String>()
                    wfL.forEach {
                        if (!TextUtils.isEmpty(it))
                            // Kept as ids, the form that row 2 reads with getWelfare.
                            wfids.add(it)
                    }

                    // The whole welfare list is replaced, not merged, so ids that were unticked
                    // disappear.
                    companyInfo?.welfare = wfids

                    // Row 2 is rebuilt so the next bind redraws the tags from the new ids.
                    adapter?.set(2, DataType(2, "企业福利", "", companyInfo!!))

                    adapter?.notifyDataSetChanged()

                    // The id list sent to the presenter is the same list now held by companyInfo.
                    mPresenter.submitWf(wfids)
                }
                "公司介绍" -> {
                    // The new text is stored, shown in row 1 and submitted in that order. The row
                    // is rebuilt around companyInfo, so it shows the edit before the server
                    // replies.
                    companyInfo?.description = content
                    adapter?.set(1, DataType(1, "公司介绍", "", companyInfo!!))
                    adapter?.notifyDataSetChanged()
                    mPresenter.submitCompanyAbout(content)
                }
            }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }
}

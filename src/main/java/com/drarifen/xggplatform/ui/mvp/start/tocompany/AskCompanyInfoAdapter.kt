/*
 * Binds the form rows by view type and turns taps into edits. An input row either calls one of the
 * activity's pickers or opens EditActivity, WelfareAcitity or GetMapLoactionActivity with request
 * code 1000. The activity then writes the answer back into its list. The keys put under Config.KEY
 * match the branches of AskCompanyInfoActivity.onActivityResult, and those branches route each
 * result to its row. The submit row passes a copy of the current rows to the presenter.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.utils.DeviceUtil

/**
 * activity must be the AskCompanyInfoActivity that hosts this list, because the click handlers
 * call its pickers, startToActivity and mPresenter.
 */
class AskCompanyInfoAdapter(val activity: AskCompanyInfoActivity,
                            val data: ArrayList<DataType<Any>>,
                            val spt: AskCompanyInfoSpt,
                            context: Context, list: List<DataType<Any>>, support: MultiItemTypeSupport<DataType<Any>>?) : MultiItemCommonAdapter<DataType<Any>>(context, list, support) {


    /**
     * Branches on the view type from AskCompanyInfoSpt, which is DataType.getType: 0 is the
     * header, 1 an input row, 2 the submit button.
     */
    override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder.setText(R.id.name, t.getTitle())
                holder.setText(R.id.job, t.getContent())
                // The avatar is loaded only when T is set.
                if (t.getT() != null)
                    holder.setAvatarUrl(R.id.avator, t.getT().toString())
            }
            1 -> {
                holder.setText(R.id.text, t.getTitle())
                // content is shown as the hint and T as the text, so an empty field shows its
                // hint.
                holder.setTextHint(R.id.content, t.getContent())
                if (t.getT() != null) {
                    holder.setText(R.id.content, t.getT().toString())
                } else {
                    holder.setText(R.id.content, "")
                }
                // The listener is chosen by title, so these titles must match the ones in
                // initAdapter exactly; a title with no branch gets no listener.
                when (t.getTitle()) {
                    "企业规模" -> holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            activity.showScale()
                        }
                    })
                    "所属行业" -> {
                        // The industry row, and the full-name row below, get an extra 16dp top
                        // margin.
                        val clayout = holder.getView(R.id.content_item) as ConstraintLayout
                        val laout=clayout.layoutParams as ViewGroup.MarginLayoutParams
                        laout.topMargin = DeviceUtil.dp2px(16f)
                        clayout.layoutParams = laout
                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                activity.showHangYe()
                            }
                        })
                    }
                    "企业介绍" ->
                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The current value is sent so the editor can start from it;
                                // getT()?.toString() puts null while the field is still empty.
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "企业介绍")
                                bundle.putString(Config.VALUE, t.getT()?.toString())
                                bundle.putString(Config.TIPS, "请输入您的企业介绍")
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }
                        })
                    "企业地址" ->
                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // No bundle is sent. For onActivityResult to use the map screen's
                                // result, it must carry the key 企业地址 plus lat and lng floats.
                                activity.startToActivity(GetMapLoactionActivity::class.java, 1000)
                            }
                        })
                    "企业福利" ->
                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "企业福利")

                                // VALUE is left out when nothing has been chosen yet.
                                if (t.getT() != null)
                                    bundle.putString(Config.VALUE, t.getT().toString())
                                activity.startToActivity(WelfareAcitity::class.java, 1000, bundle)
                            }
                        })
                    "公司全称" ->
                        {
                            val clayout = holder.getView(R.id.content_item) as ConstraintLayout
                            val laout=clayout.layoutParams as ViewGroup.MarginLayoutParams
                            laout.topMargin = DeviceUtil.dp2px(16f)
                            clayout.layoutParams = laout
                            holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    val bundle = Bundle()
                                    bundle.putString(Config.KEY, "公司全称")
                                    bundle.putString(Config.VALUE, t.getT()?.toString())
                                    bundle.putString(Config.TIPS, "请输入您的公司全称")
                                    activity.startToActivity(EditActivity::class.java, 1000, bundle)
                                }
                            })}
                    "公司简称" ->

                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "公司简称")
                                bundle.putString(Config.VALUE, t.getT()?.toString())
                                bundle.putString(Config.TIPS, "请输入您的公司简称")
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }
                        })
                    "详细地址" ->
                        holder.setOnClickListener(R.id.content_item, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "详细地址")
                                bundle.putString(Config.VALUE, t.getT()?.toString())
                                bundle.putString(Config.TIPS, "请补充详细地址,门牌号")
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }
                        })
                }
            }

            2 -> {
                val button = holder.getView(R.id.button) as Button
                button.setText(t.getTitle())
                button.setBackgroundResource(R.drawable.xml_login_button)
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                           // The activity's showSatus is where this dialog is dismissed.
                           activity.showProgressDialog(mContext,"提交中")
                            // ArrayList(...) passes a new list holding the same DataType objects,
                            // so later changes to the adapter's list do not reach the presenter's
                            // list. The !! throws if the adapter field is null.
                            activity.mPresenter.sendInitUpData(ArrayList(activity.adapter?.getData()!!))
                    }
                })
            }
        }
    }
}

/*
 * Binds each row of a multi-type list for AddPositionActivity, choosing the layout work from the
 * view type the base adapter reports. Type 1 rows show a field label and its current value. A tap
 * either opens an editor screen or calls one of the activity's picker methods, chosen by the row's
 * title text. Type 3 rows are section headers whose marker icon is shown only for two titles, and
 * type 7 is a range row that formats a start value from t and an end value from tag. The adapter
 * keeps no state of its own beyond the activity reference. Any change only shows after the
 * underlying DataType list is updated and the rows are bound again.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.ui.mvp.start.tocompany.GetMapLoactionActivity

/**
 * The activity is the target of every click handler below. Rows call its show methods or its
 * startToActivity, so that class must expose all of them.
 */
class PositionItemAdapter(var activity: AddPositionActivity, context: Context?, mDatas: MutableList<DataType<Any>>, multiItemTypeSupport: MultiItemTypeSupport<DataType<Any>>) : MultiItemCommonAdapter<DataType<Any>>(context, mDatas, multiItemTypeSupport) {
    /**
     * Called once per bound row. The value from getItemViewType selects the branch, and a view
     * type other than 1, 3 or 7 leaves the holder untouched.
     */
    override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder.setText(R.id.text, t.title)
                // The row's content field is used only as placeholder text. The visible value
                // always comes from t.
                holder.setTextHint(R.id.content, t.content)
                // Writing empty text when t is null makes the hint show instead of any text the
                // view already held.
                if(t.t!=null){
                    holder.setText(R.id.content, t.t.toString())
                }else{
                    holder.setText(R.id.content, "")
                }
                // The action is picked by exact match on the title string, so a title spelled
                // differently falls into the empty else branch and gets no click listener.
                when (t.title) {
                    "工作地点" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object:View.OnClickListener{
                            override fun onClick(view: View?){
                                val bundle= Bundle()
                                // KEY names the field being edited, VALUE carries the current
                                // value, and TIPS is the prompt. VALUE is null when t is null
                                // because of the safe call.
                                bundle.putString(Config.KEY, "工作地点")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入工作地点")
                                // Every launch in this adapter passes 1000 as the code, so the
                                // code alone does not say which field was edited. Only the
                                // Bundle's KEY differs per field.
                                activity.startToActivity(GetMapLoactionActivity::class.java, 1000, bundle)
                            }
                        })
                    }
                    "性别要求" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                // Sex choice is shown by the activity itself instead of a separate
                                // screen.
                                activity.showSex();
                            }

                        })
                    }
                    "学历要求" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                activity.showEdu();
                            }

                        })
                    }
                    "经验要求" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object:View.OnClickListener{
                            override fun onClick(view: View?) {
                               activity.showExperience()
                            }

                        })
                    }
                    "职位名称" -> {
                        // Same effect as getView plus setOnClickListener used in other branches;
                        // here the holder's helper attaches the listener to the same
                        // constraintLayout id.
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "职位名称")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入职位名称")
                                // Text-entry fields share one editor screen, told apart by KEY and
                                // prompted by TIPS.
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }

                        })
                    }
                    "有效日期" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                activity.showValidDate()
                            }

                        })
                    }
                    "公司福利" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "公司福利")
                                // Unlike the other editors, VALUE is left out entirely when t is
                                // null, and no TIPS is sent.
                                if (t.t != null) {
                                    bundle.putString(Config.VALUE, t.t.toString())
                                }
                                // Welfare opens its own screen instead of the shared text editor,
                                // still with code 1000.
                                activity.startToActivity(WelfareAcitity::class.java, 1000, bundle)
                            }

                        })
                    }
                    "联系电话" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "联系电话")
                                // The phone value is passed as text from t, so whatever type t
                                // holds is sent as its string form.
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入联系电话")
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }

                        })
                    }
                    "是否全职" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                activity.showISFulltime()
                            }

                        })
                    }
                    "招聘人数" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "招聘人数")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入招聘人数")
                                // The head count is sent as text as well. Any numeric check would
                                // have to happen in the editor or the activity, not here.
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }

                        })
                    }
                    "职位描述"->{
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "职位描述")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入职位描述")
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }

                        })
                    }
                    "工作时间" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                activity.showWork()
                            }

                        })
                    }
                    "身高要求" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                activity.showHeight()
                            }

                        })
                    }
                    "年龄要求" -> {
                        val lLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
                        lLayout.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(view: View?) {
                                activity.showYear()
                            }

                        })
                    }
                    "职位类型" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The current value is passed so the picker can start from it. It
                                // is null when no type has been chosen.
                                activity.showHangYe(t.t?.toString())
                            }

                        })
                    }
                    "详细地址" -> {
                        holder.setOnClickListener(R.id.constraintLayout, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                val bundle = Bundle();
                                bundle.putString(Config.KEY, "详细地址")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入详细地址")
                                // The detailed address uses the plain text editor, while work
                                // location above goes to the map screen.
                                activity.startToActivity(EditActivity::class.java, 1000, bundle)
                            }

                        })
                    }

                    else -> {
                    }
                }

            }

            // Header rows carry only a title. No click listener is attached here.
            3 -> {

                holder.setText(R.id.text, t.title)
                when (t.title) {
                    "基本信息", "意向信息" -> {
                        val imageView = holder.getView<ImageView>(R.id.isMust)
                        imageView.setVisibility(View.VISIBLE)
                    }
                    else -> {
                        val imageView = holder.getView<ImageView>(R.id.isMust)
                        imageView.setVisibility(View.GONE)
                    }
                }
            }
            // Range row with two slots: t holds the start amount and tag holds the end amount.
            7 -> {
                holder.setText(R.id.text,t.title)
                if(t.t!=null){
                    // The value goes through toString and toInt, so t must hold integer text. For
                    // example, t = 3000 gives "3000", then 3000, then getMoney(3000). Non-numeric
                    // text throws NumberFormatException. When t is null, the start text is left as
                    // it was.
                    holder.setText(R.id.startMoney, BaseInfoConfig.getMoney(t.t.toString().toInt()))
                }
                // Same rule for the end amount, read from tag instead of t.
                if(t.tag!=null){
                    holder.setText(R.id.endMoney, BaseInfoConfig.getMoney(t.tag.toString().toInt()))
                }
                holder.setOnClickListener(R.id.constraintLayout,object:View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // t.toString on a null t yields the text "null", while tag is passed
                        // unchanged. The activity receives both current bounds to seed its range
                        // picker.
                        activity.showStartMoney(t.t.toString(),t.tag)
                    }

                })
            }
        }
    }

}

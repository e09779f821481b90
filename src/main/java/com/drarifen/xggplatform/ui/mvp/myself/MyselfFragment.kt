/*
 * Builds the profile screen as one RecyclerView of DataType rows with five view types. App's
 * userType picks the row set once: company users get header, company menu, job list and settings
 * list; other users get header, personal menu and settings list. initAdapter adds placeholder rows
 * and asks the presenter for profile data. The presenter answers through showInfoUser,
 * showInfoCompanyUser and showMyCompany, which replace the header row (and, for companies, the job
 * row) and redraw. A result whose Config.KEY extra is "修改成功" repeats the same requests.
 */
package com.drarifen.xggplatform.ui.mvp.myself

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoCompanyUserData
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.company.attention.AttentionActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.certification.AddCertificationActivity as CertificationActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.editinfo.EditInfoActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.info.InfoActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.position.PositionActivity
import com.drarifen.xggplatform.ui.mvp.myself.managementintention.ManagementIntentionActivity
import com.drarifen.xggplatform.ui.mvp.myself.setting.FeedBackActivity
import com.drarifen.xggplatform.ui.mvp.myself.setting.SettingActivity
import com.drarifen.xggplatform.ui.mvp.myself.user.attention.AttentionActivity as UserAttentionActivity
import com.drarifen.xggplatform.ui.mvp.myself.user.interview.InterviewActivity
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.ResumeActivity
import com.drarifen.xggplatform.ui.mvp.myself.user.video.VideoActivity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.UserInfoActivity
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil

/**
 * 个人中心
 */
class MyselfFragment : BaseMVPFragment<MyselfPresenter>(), MyselfContarct.View {



    /**
     * Every adapter access is a safe call, so while adapter is still null this callback changes no
     * row.
     */
    override fun showMyCompany(company: MyCompanyInfoData) {
        val type = adapter?.data?.get(0)
        // A null field turns into the text "null" through string concatenation; industry "IT" with
        // company_name "ABC" gives "IT | ABC".
        type?.tag = company.industry?.toString() + " | " + company.company_name?.toString()
        // Stores the company on the App instance, which outlives this fragment.
        App.getInstence().myCompanyInfoData = company
        adapter?.set(0, type)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fills the header payload with the personal profile. The header binding casts row 0's payload
     * to InfoUserData only when userType is not TOCOMPANY, so this callback and the user type must
     * agree.
     */
    override fun showInfoUser(info: InfoUserData) {
        val type = adapter?.data?.get(0)
        type?.t = info
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            val temList = ArrayList<DataType<Any>>()
            // Rebuilds the job row with the live count; job_count 5 gives "当前在招5个职位", replacing
            // the placeholder from initAdapter. Index 2 holds the type-4 job row only in the
            // company layout, which is why this step is gated on TOCOMPANY.
            temList.add(DataType(0, "职位管理", "当前在招" + info.job_count + "个职位"))
            adapter?.set(2, DataType(4, "", temList))
        }
        adapter?.set(0, type)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Company form of showInfoUser: the same header and job-row update, and the profile is also
     * stored on the App instance.
     */
    override fun showInfoCompanyUser(info: InfoCompanyUserData) {
        val type = adapter?.data?.get(0)
        type?.t = info
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            val temList = ArrayList<DataType<Any>>()
            temList.add(DataType(0, "职位管理", "当前在招" + info.job_count + "个职位"))
            adapter?.set(2, DataType(4, "", temList))
        }
        // Saved before the redraw, so App already holds the new profile when rows bind.
        App.getInstence().infoCompanyUserData = info
        adapter?.set(0, type)
        adapter?.notifyDataSetChanged()
    }


    override fun getPresenter() = MyselfPresenter()

    /**
     * initAdapter reads the fragment's view and sends presenter requests, so it runs from init and
     * not at construction.
     */
    override fun init(v: View) {
        initAdapter()
    }

    /**
     * Null until initAdapter assigns it; the show callbacks reach it only through safe calls.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    /**
     * 初始化RecyclerViewAdapter
     */
    fun initAdapter() {
        // mDatas holds the top-level rows. mList1 and mList2 become the payloads of the type-4 and
        // type-1 rows, and each is drawn by its own nested adapter.
        val mDatas = ArrayList<DataType<Any>>()
        val mList1 = ArrayList<DataType<Any>>()
        val mList2 = ArrayList<DataType<Any>>()
        // 头
        mDatas.add(DataType(0, ""))
        //判断是企业中心还是个人中心. 做相应的数据请求
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            // Placeholder count; the showInfo callbacks replace this whole row once the real
            // job_count arrives.
            mList1.add(DataType(0, "职位管理", "当前在找3个职位"))
            // In the settings list, a DataType's type field carries a drawable id shown as the
            // item icon, not a view type.
            mList2.add(DataType(R.drawable.ic_myself_icon_identification, "企业认证"))
            mList2.add(DataType(R.drawable.ic_myself_icon_feedback, "吐槽不爽"))
            mList2.add(DataType(R.drawable.ic_myself_icon_setting, "设置"))
            // Company order is header(0), company menu(3), job list(4), settings list(1); the
            // showInfo callbacks rely on the job list being at index 2.
            mDatas.add(DataType(3, ""))
            mDatas.add(DataType(4, "", mList1))
            mDatas.add(DataType(1, "", mList2))
            // Results arrive through showInfoCompanyUser and showMyCompany, which both write into
            // row 0.
            mPresenter.getCompanyUserInfo()
            mPresenter.getMyCompany()
        } else {
            mList2.add(DataType(R.drawable.ic_myself_icon_intention, "管理求职意向"))
            mList2.add(DataType(R.drawable.ic_myself_icon_feedback, "吐槽不爽"))
            mList2.add(DataType(R.drawable.ic_myself_icon_setting, "设置"))
            // Personal order is header(0), personal menu(2), settings list(1); with no job row,
            // showInfoUser leaves index 2 alone for these users.
            mDatas.add(DataType(2, ""))
            mDatas.add(DataType(1, "", mList2))
            mPresenter.getUserInfo()
        }
        // The view type is DataType.type itself, so the numbers given to the rows above are the
        // view types.
        val spt = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            // For example, a row created as DataType(4, "", mList1) inflates
            // layout_myself_company_list.
            override fun getLayoutId(itemType: Int): Int {
                when (itemType) {
                    0 -> return R.layout.layout_myself_head
                    1 -> return R.layout.layout_list
                    2 -> return R.layout.layout_myself_user_menu
                    3 -> return R.layout.layout_myself_company_menu
                    4 -> return R.layout.layout_myself_company_list

                }
                // Any type outside 0 to 4 falls back to the header layout.
                return R.layout.layout_myself_head
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(activity, mDatas, spt) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // getItemViewType comes from spt and returns t.type, so this branch matches the
                // layout chosen in getLayoutId.
                when (getItemViewType(position)) {
                    //头
                    0 -> {
                        // Until a profile callback fills the payload, the header keeps its layout
                        // defaults.
                        if (t.t != null) {
                            if (App.getInstence().userType == STARTUS.TOCOMPANY) {
                                // This cast works only if row 0 was filled by showInfoCompanyUser;
                                // a profile of the other kind would throw ClassCastException.
                                val data = t.t as InfoCompanyUserData
                                holder.setAvatarUrl(R.id.img, data.user?.avatar)
                                holder.setText(R.id.title, data.user?.username)
                                // Job title, company title and location must all be non-empty,
                                // giving a line such as "经理 | ABC | 北京". If any one is empty, the
                                // line reads "信息未完善" instead.
                                if (!TextUtils.isEmpty(data.user?.user_company_title) && !TextUtils.isEmpty(data.user?.company_title) && !TextUtils.isEmpty(data.user?.location)) {
                                    holder.setText(R.id.explain, data.user?.user_company_title + " | " + data.user!!.company_title + " | " + data.user!!.location)
                                } else {
                                    holder.setText(R.id.explain, "信息未完善")
                                }
                            } else {
                                val data = t.t as InfoUserData
                                holder.setAvatarUrl(R.id.img, data.user?.avatar)
                                holder.setText(R.id.title, data.user?.username)
                                // When user is null, no text is set, so the explain view keeps its
                                // previous content.
                                if (data.user != null) {
                                    // The line reads: sex label from BaseInfoConfig, getYear of
                                    // the birthday followed by 岁, location, then weight in KG and
                                    // height in CM.
                                    if (!TextUtils.isEmpty(data.resume?.weight.toString()) && !TextUtils.isEmpty(data.user!!.location) && !TextUtils.isEmpty(data.resume?.height.toString())) {
                                        holder.setText(R.id.explain, BaseInfoConfig.getSexInfo(data.user!!.sex) + " | " + DateTimeTools.getYear(data.user!!.birthday) + "岁 | " + data.user!!.location + " | " + data.resume?.weight + " KG " + data.resume?.height + "CM")
                                    } else {
                                        holder.setText(R.id.explain, "信息未完善")
                                    }
                                }

                            }
                        }
//                        跳转到个人中心的详情页面
                        holder.setOnClickListener(R.id.layout) {
                            // Before the info arrives there is no profile to open.
                            if (t.t == null) return@setOnClickListener
                            // userType is read again at click time, so the cast below follows the
                            // same rule as the binding above.
                            if (App.getInstence().userType == STARTUS.TOCOMPANY) {
                                //                                个人信息
                                val info = t.t as InfoCompanyUserData
                                val bundle = Bundle()
                                bundle.putSerializable(Config.KEY, info)
                                // The profile is passed as a Serializable under Config.KEY. When
                                // the edit screen returns "修改成功", onActivityResult requests fresh
                                // data.
                                startToActivity(
                                        EditInfoActivity::class.java, 1000,
                                        bundle
                                )

                            } else {
                                val info = t.t as InfoUserData
                                //                                个人信息
                                val bundle = Bundle()
                                bundle.putSerializable(Config.KEY, info)
                                startToActivity(UserInfoActivity::class.java, 1000, bundle)

                            }
                        }
                    }
                //  列表布局
                    1 -> {
                        // A null payload skips the whole binding for this row.
                        if (t.t == null) return
                        val layout = holder.getView<LinearLayout>(R.id.layout)
                        // This assumes the row's parent gives MarginLayoutParams; top and bottom
                        // margins are set to 16dp, converted by DeviceUtil, on every bind.
                        val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = DeviceUtil.dp2px(16F)
                        layoutParams.bottomMargin = DeviceUtil.dp2px(16F)
                        holder.getView<LinearLayout>(R.id.layout)
                            .layoutParams = layoutParams
                        // Unchecked cast: the payload must be the list of DataType built in
                        // initAdapter.
                        val mList = t.t as ArrayList<DataType<Any>>
                        val list = holder.getView<RecyclerView>(R.id.list)
                        list.isFocusable = false
                        // A new layout manager and a new nested adapter are attached each time
                        // this row binds.
                        list.layoutManager = LinearLayoutManager(mContext)
                        list.adapter = object :
                            BaseCommonAdapter<DataType<Any>>(
                                mContext, R.layout.layout_myself_list_item, mList
                            ) {
                            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                                // The icon comes from the type field, which holds a drawable id
                                // for these items.
                                holder.setImageResource(R.id.icon, t.type)
                                holder.setText(R.id.text, t.title)
                                holder.setOnClickListener(R.id.layout) {
                                    // Items are matched by exact title text. A title added in
                                    // initAdapter must equal one of these strings to respond to a
                                    // click; any other title does nothing.
                                    when (t.title) {
                                        //设置
                                        "设置" -> startToActivity(SettingActivity::class.java)

                                        //管理求职意向
                                        "管理求职意向" -> startToActivity(
                                            ManagementIntentionActivity::class.java
                                        )

                                        // 企业认证
                                        "企业认证" -> startToActivity(CertificationActivity::class.java)

                                        //邀请好友
                                        "邀请好友" -> startToActivity(InterviewActivity::class.java)

                                        //吐槽不爽
                                        "吐槽不爽" -> startToActivity(FeedBackActivity::class.java)
                                    }
                                }
                            }
                        }
                    }
                // 职位相关
                    4 -> {
                        if (t.t == null) return
                        val layout = holder.getView<LinearLayout>(R.id.layout)
                        val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
                        // Only the top margin is set here, while the settings list also sets the
                        // bottom margin.
                        layoutParams.topMargin = DeviceUtil.dp2px(16F)
                        holder.getView<LinearLayout>(R.id.layout)
                            .layoutParams = layoutParams
                        val mList = t.t as ArrayList<DataType<Any>>

                        val list = holder.getView<RecyclerView>(R.id.list)
                        list.isFocusable = false
                        list.layoutManager = LinearLayoutManager(mContext)
                        list.adapter = object :
                            BaseCommonAdapter<DataType<Any>>(
                                mContext,
                                R.layout.layout_myself_company_list_item, mList
                            ) {
                            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                                holder.setText(R.id.name, t.title)
                                holder.setText(R.id.content, t.content)
                                // Only "职位管理" gets a click listener; the other two branches attach
                                // nothing.
                                when (t.title) {
                                    "职位管理" -> holder.setOnClickListener(R.id.layout) { startToActivity(PositionActivity::class.java) }
                                    "会员中心" -> {
                                    }
                                    "道具中心" -> {
                                    }
                                }
                            }
                        }
                    }

                //个人 菜单部分
                    2 -> {
                        // Each menu entry has an icon view and a label view that open the same
                        // screen. Resume opens with 1000, like the header, so its result also
                        // passes through onActivityResult.
                        holder.setOnClickListener(R.id.resume) {
                            startToActivity(
                                ResumeActivity::class.java, 1000
                            )
                        }
                        holder.setOnClickListener(R.id.video) { startToActivity(VideoActivity::class.java) }
                        holder.setOnClickListener(R.id.jobInterview) {
                            startToActivity(InterviewActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.attention) {
                            startToActivity(
                                UserAttentionActivity::class.java
                            )
                        }

                        holder.setOnClickListener(R.id.tvResume) {
                            startToActivity(
                                ResumeActivity::class.java, 1000
                            )
                        }
                        holder.setOnClickListener(R.id.tvVideo) { startToActivity(VideoActivity::class.java) }
                        holder.setOnClickListener(R.id.tvJobInterview) {
                            startToActivity(InterviewActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.tvAttention) {
                            startToActivity(
                                UserAttentionActivity::class.java
                            )
                        }
                    }

                    //企业菜单
                    3 -> {
                        // Uses the same icon-and-label pairing as the personal menu, but opens the
                        // company screens.
                        holder.setOnClickListener(R.id.company) {
                            //企业信息修改
                            startToActivity(InfoActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.video) {
                            //企业视频
                            startToActivity(VideoActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.jobInterview) {
                            startToActivity(InterviewActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.attention) {
                            // 查看对应的企业关注
                            startToActivity(AttentionActivity::class.java)
                        }

                        holder.setOnClickListener(R.id.tvCompany) {
                            //企业信息修改
                            startToActivity(InfoActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.tvVideo) {
                            //企业视频
                            startToActivity(VideoActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.tvJobInterview) {
                            startToActivity(InterviewActivity::class.java)
                        }
                        holder.setOnClickListener(R.id.tvAttention) {
                            // 查看对应的企业关注
                            startToActivity(AttentionActivity::class.java)
                        }
                    }

                }
            }
        }
        // view!! requires the fragment's view to exist when init runs; the fragment layout's
        // R.id.list holds the top-level rows.
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    /**
     * requestCode is not checked, so every result that is not cancelled and carries data is read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            val inputName = data.getStringExtra(Config.KEY)        //key
            val inputValue = data.getStringExtra(Config.VALUE)
            // Only "修改成功" triggers a refresh. It repeats the requests for the current user type,
            // and the show callbacks then redraw the header.
            when (inputName) {
                "修改成功" -> {
                    if (App.getInstence().userType == STARTUS.TOCOMPANY) {
                        mPresenter.getMyCompany()
                        mPresenter.getCompanyUserInfo()
                    }else {
                        mPresenter.getUserInfo()
                    }
                }
            }
        }

    }

    /**
     * A success status shows nothing; any other status, including null, shows the text.
     */
    override fun showSatus(s: StatusError?, text: String) {
        if (s != StatusError.STATUS_SUEESS) showError(
            text
        )
    }

    override fun showError(text: String?) {
        // The Snackbar is anchored on R.id.layout inside the fragment view; a null text or a
        // missing view throws.
        Snackbar.make(view!!.findViewById(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The same layout file also serves the type-1 settings rows.
     */
    override fun getLayout() = R.layout.layout_list
}

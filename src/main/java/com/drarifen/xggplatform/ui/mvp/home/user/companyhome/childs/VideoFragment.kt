/*
 * Shows a company's video as a list of JzvdStd player rows, with a thumbnail loaded through Glide.
 * init builds the adapter over an empty list first. getBundle then adds the company_video URL from
 * a JobCompanyInfoData argument and refreshes the list. Each row hides its time label and delete
 * button.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_list.*

class VideoFragment : BaseMVPFragment<CompanyHomePresenter>(), CompanyContract.VideoView {
    // Reassigned on every row bind, so it points at the player of whichever row was bound last.
    var videoplayer: JzvdStd? = null
    var adapter: BaseCommonAdapter<String>? = null

    override fun showError(text: String?) {
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    fun getBundle() {
        errorLayout.inflate()
        if (arguments != null) {

            arguments!!.let {
                if (it.getSerializable(Config.VALUE) is JobCompanyInfoData) {
                    var jobEntity = it.getSerializable(Config.VALUE) as JobCompanyInfoData
                    // adapter is non-null here only because init calls initAdapter first. In the
                    // other order, this ?.let would be skipped and no video would be added.
                    adapter?.let {
                        // Adds exactly one URL; an argument of any other type leaves the list
                        // empty.
                        it.add(jobEntity.company.company_video)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

        }
        if (adapter?.data == null) {
            layoutError.visibility = View.VISIBLE
        } else {
            layoutError.visibility = View.GONE
        }
    }

    override fun init(v: View?) {
        initAdapter()
        getBundle()
    }

    fun initAdapter() {
        var data = ArrayList<String>()
        adapter = object : BaseCommonAdapter<String>(getActivity(), R.layout.layout_my_video_item, data) {
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                // Each bind loads the row's URL into that row's player and hides its fullscreen
                // button.
                videoplayer = holder.getView(R.id.videoplayer)
                videoplayer?.setUp(t, "", 1)
                videoplayer?.fullscreenButton?.visibility = View.GONE
                // The video URL, with a suffix appended, is loaded as an image into the player's
                // thumbnail view, which must be non-null here.
                Glide.with(mContext).load("$t?vframe/jpg/offset/2").into(videoplayer?.thumbImageView!!)
                holder.getView<TextView>(R.id.time).visibility = View.GONE
                // The delete button is hidden, so its click listener below is never reachable.
                holder.getView<ImageView>(R.id.del).visibility = View.GONE
                holder.setOnClickListener(R.id.del, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
            }
        }
        // A vertical linear layout shows one video per row.
        list.layoutManager = LinearLayoutManager(getActivity())
        list.adapter = adapter
    }

    override fun getPresenter(): CompanyHomePresenter {
        return CompanyHomePresenter()

    }

    override fun getLayout(): Int {
        return R.layout.layout_list
    }
}

/*
 * Shows a resume home screen as one vertical list whose rows are chosen by a type value, with each
 * type mapped to its own layout. Once the fragment's view exists, init hides the header and builds
 * the adapter. Only the user-info row is filled in. It holds a nested horizontal list of album
 * images that Glide loads and rounds.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.resume

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.ResumeInfoData
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

class ResumeFragment : BaseMVPFragment<ResumePresenter>(), ResumeContract.View {
    override fun showResume(d: ResumeInfoData) {
    }


    override fun showToggleFollow() {
    }

    override fun getPresenter(): ResumePresenter {
      return ResumePresenter()
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun showError(text: String?) {
    }

    override fun getLayout(): Int {
       return R.layout.layout_resume_home
    }
    /**
     * view!! throws if init runs before the fragment has a view. The header with id include
     * is hidden before the list is built.
     */
    override fun init(v: View?) {
        val title = view!!.findViewById<View>(R.id.include)
        title.visibility = View.GONE
        initAdapter()
    }
    /**
     * Holds the list adapter once initAdapter has run; it is null before that.
     */
    var adapter :MultiItemCommonAdapter<DataType<Any>>?=null
    fun initAdapter(){
        // Rows appear in insertion order, so the type 6 row comes first and types 0 to 5 follow.
        // Every row's second DataType argument is an empty string, and convert never reads it.
        val ls = ArrayList<DataType<Any>>()
        ls.add(DataType(6,""))
        ls.add(DataType(0,""))
        ls.add(DataType(1,""))
        ls.add(DataType(2,""))
        ls.add(DataType(3,""))
        ls.add(DataType(4,""))
        ls.add(DataType(5,""))

        val mls = object:MultiItemTypeSupport<DataType<Any>>{
            // The row's own type value is its view type, so rows with the same type share a
            // layout.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
               // Types 0 to 6 each get their own layout; any other value falls back to
               // layout_user_resume_info.
               return when(itemType){
                    6 ->  R.layout.layout_user_jobs_video
                    0 ->  R.layout.layout_resume_user_info
                    1 ->  R.layout.layout_resume_job_intention_issuer
                    2 ->  R.layout.layout_resume_about
                    3 -> R.layout.layout_resume_education
                    4 ->  R.layout.layout_resume_work_experience
                    5 ->  R.layout.layout_resume_hot
                   else ->  R.layout.layout_user_resume_info
                }
            }

        }
        // convert fills only rows whose view type is 0, so the other six rows show their layouts
        // as inflated.
        adapter = object :MultiItemCommonAdapter<DataType<Any>>(activity,ls,mls){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                var itemViewType  = getItemViewType(position)

                if(itemViewType ==0){
                    // A new list of five image URLs and a new album adapter are built every time
                    // this row is bound.
                    var urls = ArrayList<String>()
                    urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545467143968&di=3405a40af539c531fe7eaf0535abd43e&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201709%2F25%2F20170925193703_PBWFT.jpeg")
                    urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545467143968&di=cad589ef27db0ff26fd548b039a81d5f&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2F3b64fee10282e70e8bb2afe211d91741b98a00ed48931-6fV5gQ_fw658")
                    urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545467143968&di=aadd67e4531fd10cb541ab1b86da5973&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fa2a4568284dd7a8b9a759f8ab89e5b9281a41fd63c1e2-r86z4R_fw658")
                    urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545467143966&di=737d0978def9a40ad518ee9ce8f980f0&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201804%2F18%2F20180418155044_82xJN.jpeg")
                    urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545467143962&di=daec24eb735f0cd120a4c5f1a06d6064&imgtype=0&src=http%3A%2F%2Fc4.haibao.cn%2Fimg%2F600_0_100_0%2F1509709164.7447%2F7f3f794fb7afc7ec5979e16ea8c12f36.jpg")

                    // The nested RecyclerView with id rv_ablum is inside the user-info row layout,
                    // so it is looked up through the row's holder.
                    var rv = holder.getView<RecyclerView>(R.id.rv_ablum)
                    var dapter = object :BaseCommonAdapter<String>(mContext,R.layout.layout_user_album_item,urls){
                        override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                            // If holder is null, image is null and the ?. call below drops the
                            // loaded bitmap.
                            var image = holder?.getView<ImageView>(R.id.head_photo)
                            // Glide decodes each image at 350 by 350 pixels and center-crops it
                            // before it reaches the target.
                            var options = RequestOptions()
                                .override(350,350)
                                .centerCrop()
                            Glide.with(mContext)
                                .asBitmap()
                                .load(t)
                                .apply(options)
                                .into(object : SimpleTarget<Bitmap>() {

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        // mContext!! throws if the adapter has no context when the
                                        // bitmap arrives.
                                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                                        // The corner radius is 8dp converted through
                                        // DeviceUtil.dp2px.
                                        roundedBitmapDrawable.cornerRadius =  DeviceUtil.dp2px(8f).toFloat()
                                        image?.setImageDrawable(roundedBitmapDrawable)
                                    }

                                    // A failed load only runs the base handler and sets no new
                                    // drawable on the ImageView.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                    }
                                })
                        }
                    }
                    // The horizontal manager lays the album images out in one scrolling row.
                    var ll = LinearLayoutManager(mContext)
                    ll.orientation = LinearLayoutManager.HORIZONTAL
                    rv.layoutManager =ll
                    rv.adapter = dapter
                }

            }

        }
        // The outer list uses a LinearLayoutManager with its default vertical orientation and gets
        // its adapter on the next step; both lookups use the id list.
        var rv = view!!.findViewById<RecyclerView>(R.id.list)
        rv.layoutManager = LinearLayoutManager(activity)

        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


}

/*
 * Declares the MVP contract for the user home screen. View lists display callbacks for banners,
 * job search results, positions, a resume, talent listings and a confirmation that an intention
 * was submitted. Presenter is abstract and declares the matching load and submit operations.
 */
package com.drarifen.xggplatform.ui.mvp.home.user

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.BannerData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.bean.TalentsListData

/**
 * Nests both halves so that implementations refer to HomeUserContract.View and
 * HomeUserContract.Presenter.
 */
interface HomeUserContract {
    /**
     * Implementers must also satisfy BaseView. Each callback receives data that has already been
     * loaded, except showUserIntention, which carries none.
     */
    interface View : BaseView {
        /**
         * 获取轮播图
         */
        fun showBanner(data: List<BannerData>)

        /**
         * 获取招聘职位列表
         */
        fun showData(data: List<JobSearchData>)

        /**
         * 获取职位
         */
        fun showPostion(t: List<JobInfoData>)

        /**
         * 获取简历
         */
        fun showResume(t: MyResumeData)

        /**
         * 获取人才招聘信息
         */
        fun showTalentsData(data: List<TalentsListData>)

        /**
         * 提交意向成功
         */
        fun showUserIntention()
    }

    /**
     * Extends BasePresenter<View>, which ties the presenter to this contract's View type. getData
     * and getTalentsSearch each have an overload that adds a list of DataType<Any> filters to page
     * and search.
     */
    abstract class Presenter : BasePresenter<View>() {
        /**
         * 获取轮播图
         */
        abstract fun getBanner()

        /**
         * 根据用户状态获取推荐职位
         */
        abstract fun getData(page: Int, search: String)

        /**
         * 获取招聘列表,筛选条件
         */
        abstract fun getData(page: Int, search: String, data: List<DataType<Any>>)

        /**
         * 获取职位
         */
        abstract fun getPosition()

        /**
         * 获取用户信息
         */
        abstract fun getUserInfo()

        /**
         * 推荐人才招聘
         */
        abstract fun getTalentsSearch(page: Int, search: String)

        /**
         * 获取人才招聘列表,筛选条件
         */
        abstract fun getTalentsSearch(
            page: Int,
            search: String,
            data: List<DataType<Any>>
        )

        /**
         * 提交意向
         */
        abstract fun submitUserIntention(intention: String)

    }
}

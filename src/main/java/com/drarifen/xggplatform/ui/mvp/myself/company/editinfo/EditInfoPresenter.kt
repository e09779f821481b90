/*
 * Implements the edit-info presenter by calling the API server and the Qiniu uploader and passing
 * the results to mView. getMyCompany and the row-based submitData both use the stored access
 * token, run on the io scheduler and deliver on the main thread. Each reports a success, error or
 * no-network status to the view. The path-based submitData uploads a file and hands the resulting
 * address to showIMG, or reports an error status when the upload fails.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.editinfo

import android.util.Log
import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.put.UserUpDataModel
import java.io.File
import okhttp3.MultipartBody
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EditInfoPresenter() : EditInfoContract.Presenter() {

    override fun getMyCompany() {
        APIServer.getInstence()
                .server
                .getMyComPany(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MyCompanyInfoData>>(){
                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<MyCompanyInfoData>?) {
                        // The response is asserted non-null before the company is shown, and the
                        // server message is then reported as a success status.
                        mView.showMyCompany(t!!.result)
                        mView.showSatus(StatusError.STATUS_SUEESS,t.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }


                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                })

    }

    /**
     * Builds one UserUpDataModel from the rows. Type 0 fills avatar, type 1 is matched by its
     * title, and other types or null values are skipped. A later row with the same title
     * overwrites an earlier one.
     */
    override fun submitData(d: List<DataType<Any>>) {
        val userUpDataModel = UserUpDataModel()
        userUpDataModel.token = App.getInstence().userData.access_token
        for(row in d){
            when(row.type){
                0->{
                    if(row.t !=null)
                        userUpDataModel.avatar = row.t.toString()
                }
                1->{
                    if(row.t !=null){
                        // The titles map to username, address plus location, weixin and
                        // company_title; the company short-name title and unknown titles set
                        // nothing. For example, a region row with value X sets both address and
                        // location to X.
                        when(row.title){
                            "名字"->{
                                userUpDataModel.username = row.t.toString()
                            }
                            "地区"->{
                                userUpDataModel.address = row.t.toString()
                                userUpDataModel.location = row.t.toString()
                            }
                            "微信号"->{
                                userUpDataModel.weixin=row.t.toString()
                            }
                            "公司简称"->{

                            }
                            "我的职位"->{
                                userUpDataModel.company_title=row.t.toString()
                            }
                            else->{

                            }
                        }
                    }
                }
            }
        }

        // The whole model, including its token field, is serialized to JSON and sent as one
        // form-typed request body.
        val body = MultipartBody.create(MultipartBody.FORM, Gson().toJson(userUpDataModel))
        APIServer.getInstence().server.upDataUser(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>(){

                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<Any>?) {
                        // On success the view first gets showSubmit and then the server message as
                        // a success status.
                        mView.showSubmit()
                        mView.showSatus(StatusError.STATUS_SUEESS,t?.message)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                })

    }

    /**
     * Uploads with a null key and the stored qiniu token; the callback takes the file key from the
     * JSON response.
     */
    override fun submitData(path: String) {
        val upFile = File(path)
        val upManager = UploadManager()
        upManager.put(upFile,null, App.getInstence().userData.qiniuToken,object : UpCompletionHandler{
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if(info!!.isOK){
                    val  filekey = response!!.getString("key")
                    // The URL is the files address plus the returned key. A failed upload is reported
                    // as an error status and logged instead.
                    mView.showIMG(System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/")+filekey)
                }else{
                    mView.showSatus(StatusError.STATUS_ERROR,"qiniu Upload Fail : 上传失败")
                    Log.i("qiniu", "Upload Fail")
                }
            }

        },null)
    }

    override fun onAttached() {

    }
}

/*
 * Builds the single Retrofit service the app uses to reach its backend and exposes it through
 * getServer(). The static instance is created when the class loads, so the client is built once
 * and then shared. Gson parses each answer and RxJava 1 Observables deliver it.
 * CheckedCallAdapterFactory sits between Retrofit and the RxJava adapter, so each Observable
 * returned by a Server method passes a status check before any subscriber sees the result. In
 * Server, @Field arguments go into a form body, @Query and @QueryMap into the URL, @Path into the
 * path, and @Body as a prebuilt request body.
 */
package com.drarifen.xggplatform.api;

import com.drarifen.xggplatform.bean.BannerData;
import com.drarifen.xggplatform.bean.BaseData;
import com.drarifen.xggplatform.bean.InfoCompanyUserData;
import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.InterviewAllData;
import com.drarifen.xggplatform.bean.InterviewResData;
import com.drarifen.xggplatform.bean.JobCompanyInfoData;
import com.drarifen.xggplatform.bean.JobHiringInfoData;
import com.drarifen.xggplatform.bean.JobInfoData;
import com.drarifen.xggplatform.bean.JobSearchData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.MyCompanyInfoData;
import com.drarifen.xggplatform.bean.MyFansData;
import com.drarifen.xggplatform.bean.MyResumeData;
import com.drarifen.xggplatform.bean.MyVideoData;
import com.drarifen.xggplatform.bean.NotificationsData;
import com.drarifen.xggplatform.bean.NotificationsGroupData;
import com.drarifen.xggplatform.bean.QiniuData;
import com.drarifen.xggplatform.bean.ResumeInfoData;
import com.drarifen.xggplatform.bean.SMSData;
import com.drarifen.xggplatform.bean.SubscribedData;
import com.drarifen.xggplatform.bean.TalentsListData;
import com.drarifen.xggplatform.bean.UserAttentionData;
import com.drarifen.xggplatform.bean.UserInfoData;
import com.drarifen.xggplatform.bean.VIdeoUserInfoData;
import com.drarifen.xggplatform.bean.VideoCommentList;
import com.drarifen.xggplatform.bean.VideoInfoListData;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Holds the one Retrofit client of the app. Every answer is a BaseData; one whose status is false
 * reaches the subscriber's onError, with the server's message as the cause.
 */
public class APIServer {

    /**
     * Created eagerly when the class loads, so the Retrofit setup in the constructor runs only
     * once; getInstence() returns this same object.
     */
    public static final APIServer instence = new APIServer();

    private final Server server;

    /**
     * Private so that the static field holds the only instance.
     */
    private APIServer() {
        // The base URL comes from the system property xgg.api.url when it is set, otherwise from
        // the built-in local default. Relative paths such as api/login resolve against it, and
        // Retrofit rejects a base URL without a trailing slash, so a value set through the
        // property must end in one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("xgg.api.url", "http://127.0.0.1:8765/"))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CheckedCallAdapterFactory())
                .build();
        // create() returns a proxy that builds each request from the annotations of the called
        // Server method, while the adapter factory above shapes what it returns.
        server = retrofit.create(Server.class);
    }

    public static APIServer getInstence() {
        return instence;
    }

    public Server getServer() {
        return server;
    }

    /**
     * RxJava's adapter, followed by a check of BaseData.status on every answer.
     */
    private static class CheckedCallAdapterFactory extends CallAdapter.Factory {
        /**
         * The stock RxJava 1 factory does the actual conversion of a Call into an Observable; this
         * class only appends the status check to its output.
         */
        private final RxJavaCallAdapterFactory rx = RxJavaCallAdapterFactory.create();

        /**
         * Retrofit asks for an adapter per Server method, the first time that method's adapter is
         * needed.
         */
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // The cast expects the adapted call to yield an Observable of BaseData; each method of
            // Server is declared as Observable<BaseData<...>>.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Observable<BaseData<?>>> adapter =
                    (CallAdapter<Object, Observable<BaseData<?>>>) rx.get(returnType, annotations, retrofit);
            // Null means the RxJava factory cannot handle this return type, and passing the null
            // on lets Retrofit report that no adapter fits.
            if (adapter == null) return null;
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The body type is passed through unchanged, so GsonConverterFactory still
                    // parses the answer into the declared BaseData type, e.g.
                    // BaseData<LoginUserData> for login.
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // map runs only for a body that arrived; the RxJava adapter already turns HTTP
                    // errors and network failures into onError before this point.
                    return adapter.adapt(call).map(new Func1<BaseData<?>, BaseData<?>>() {
                        @Override
                        public BaseData<?> call(BaseData<?> data) {
                            // Example: an answer with status false ends the stream here, so onNext
                            // only receives answers whose status is true.
                            if (!data.isStatus()) {
                                // Exceptions.propagate wraps the checked Exception in a
                                // RuntimeException, so onError receives that wrapper and the
                                // server text is in getCause().getMessage(). A null message from
                                // the server gives a cause with a null message.
                                throw Exceptions.propagate(new Exception(data.getMessage()));
                            }
                            return data;
                        }
                    });
                }
            };
        }
    }

    /**
     * Every call of the app. A lone token argument travels as the parameter "token".
     */
    public interface Server {
        // 登录
        @FormUrlEncoded
        @POST("api/sms")
        Observable<BaseData<SMSData>> sengSMS(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("api/login")
        Observable<BaseData<LoginUserData>> login(@FieldMap Map<String, String> map);

        /**
         * A GET, so the token travels in the query string, unlike logout below, which sends it in
         * the form body.
         */
        @GET("api/qiniu/token")
        Observable<BaseData<QiniuData>> getQiniuToken(@Query("token") String token);

        @FormUrlEncoded
        @POST("api/logout")
        Observable<BaseData<Object>> logout(@Field("token") String token);

        @FormUrlEncoded
        @POST("api/user/phone")
        Observable<BaseData<Object>> changPhone(@FieldMap Map<String, String> map);

        // 用户
        @GET("api/user/info")
        Observable<BaseData<InfoUserData>> getUserInfo(@Query("token") String token);

        /**
         * Overload of getUserInfo(String) bound to a different endpoint. The caller builds the
         * RequestBody, including its content type, and Retrofit sends it as is, with no converter
         * involved.
         */
        @POST("api/users/by-uuid")
        Observable<BaseData<List<UserInfoData>>> getUserInfo(@Body RequestBody body);

        @GET("api/company/user")
        Observable<BaseData<InfoCompanyUserData>> getCompanyUserInfo(@Query("token") String token);

        /**
         * Like upDataCompany and upDataCompanyInfo, this takes a prebuilt RequestBody, so whatever
         * the caller encoded is sent unchanged.
         */
        @POST("api/user/update")
        Observable<BaseData<Object>> upDataUser(@Body RequestBody body);

        @POST("api/company/create")
        Observable<BaseData<Object>> upDataCompany(@Body RequestBody body);

        @POST("api/company/update")
        Observable<BaseData<Object>> upDataCompanyInfo(@Body RequestBody body);

        @GET("api/company/mine")
        Observable<BaseData<MyCompanyInfoData>> getMyComPany(@Query("token") String token);

        /**
         * type and image are form fields next to the token; an int field is sent as its decimal
         * text.
         */
        @FormUrlEncoded
        @POST("api/company/auth")
        Observable<BaseData<Object>> upCompanyAuth(@Field("type") int type, @Field("image") String image,
                                                   @Field("token") String token);

        // 首页
        @GET("api/banners")
        Observable<BaseData<List<BannerData>>> getbanner(@Query("token") String token);

        @GET("api/jobs/search")
        Observable<BaseData<List<JobSearchData>>> getJobSearch(@QueryMap Map<String, String> map);

        @GET("api/talents/search")
        Observable<BaseData<List<TalentsListData>>> getTalentsSearch(@QueryMap Map<String, String> map);

        // 职位
        @GET("api/jobs/{id}")
        Observable<BaseData<JobInfoData>> getJobInfo(@Path("id") String id, @Query("token") String token);

        /**
         * Same path as the overload above, but the id is an int and the query parameters come from
         * the map instead of a lone token.
         */
        @GET("api/jobs/{id}")
        Observable<BaseData<JobInfoData>> getJobInfo(@Path("id") int id, @QueryMap Map<String, String> map);

        @GET("api/jobs/mine")
        Observable<BaseData<List<JobInfoData>>> getMysendJob(@QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST("api/jobs")
        Observable<BaseData<Object>> sendJob(@FieldMap Map<String, String> map);

        /**
         * Same path as getJobInfo but sent as POST: {id} is filled from the int and the form
         * fields come from the map.
         */
        @FormUrlEncoded
        @POST("api/jobs/{id}")
        Observable<BaseData<Object>> updataJob(@Path("id") int id, @FieldMap Map<String, String> map);

        /**
         * Retrofit fills {id} from the int, e.g. id 42 gives api/jobs/42/delete.
         */
        @FormUrlEncoded
        @POST("api/jobs/{id}/delete")
        Observable<BaseData<Object>> delJob(@Path("id") int id, @Field("token") String token);

        /**
         * Here and in getJobUserInfo the id is a String, which Retrofit URL-encodes before placing
         * it in the path.
         */
        @GET("api/companies/{id}")
        Observable<BaseData<JobCompanyInfoData>> getJobCompanyInfo(@Path("id") String id, @Query("token") String token);

        @GET("api/hr/{id}")
        Observable<BaseData<JobHiringInfoData>> getJobUserInfo(@Path("id") String id, @Query("token") String token);

        /**
         * The result type is Object, so callers learn the outcome only from the status check;
         * toggleFollow and the delete calls follow the same pattern.
         */
        @FormUrlEncoded
        @POST("api/jobs/{id}/subscribe")
        Observable<BaseData<Object>> submitSubscribed(@Path("id") int id, @Field("token") String token);

        @GET("api/jobs/subscribed")
        Observable<BaseData<List<SubscribedData>>> getJobsubscribed(@QueryMap Map<String, String> map);

        // 关注
        @FormUrlEncoded
        @POST("api/users/{id}/follow")
        Observable<BaseData<Object>> toggleFollow(@Path("id") int id, @Field("token") String token);

        @GET("api/user/followings")
        Observable<BaseData<List<UserAttentionData>>> getUserfollowings(@QueryMap Map<String, String> map);

        @GET("api/user/fans")
        Observable<BaseData<List<MyFansData>>> getMyFans(@Query("token") String token);

        // 简历
        @GET("api/resumes/{id}")
        Observable<BaseData<ResumeInfoData>> getResume(@Path("id") int id, @Query("token") String token);

        @GET("api/resume/mine")
        Observable<BaseData<MyResumeData>> getUserMyResume(@Query("token") String token);

        @FormUrlEncoded
        @POST("api/resume/open")
        Observable<BaseData<Object>> isOpenResume(@Field("is_open") int isOpen, @Field("token") String token);

        // 视频
        @GET("api/videos/recommend")
        Observable<BaseData<List<VideoInfoListData>>> getRecommendVideo(@QueryMap Map<String, String> map);

        @GET("api/videos/city")
        Observable<BaseData<List<VideoInfoListData>>> getCityVideo(@QueryMap Map<String, String> map);

        @GET("api/videos/followings")
        Observable<BaseData<List<VideoInfoListData>>> getFollowingsVideo(@QueryMap Map<String, String> map);

        @GET("api/videos/{id}")
        Observable<BaseData<VIdeoUserInfoData>> getUserVideoInfo(@Path("id") int id, @Query("token") String token);

        @GET("api/videos/mine")
        Observable<BaseData<List<MyVideoData>>> getMyVideoListData(@Query("token") String token);

        @FormUrlEncoded
        @POST("api/videos/{id}/delete")
        Observable<BaseData<Object>> delMyVideo(@Path("id") int id, @Field("token") String token);

        @GET("api/videos/{id}/comments")
        Observable<BaseData<List<VideoCommentList>>> getVieoCommentList(@Path("id") int id, @QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST("api/videos/comments")
        Observable<BaseData<Object>> submitVideoComment(@FieldMap Map<String, String> map);

        // 消息
        @GET("api/notifications/groups")
        Observable<BaseData<NotificationsGroupData>> getNotficationsGroupData(@Query("token") String token);

        @GET("api/notifications")
        Observable<BaseData<List<NotificationsData>>> getNotficationsData(@Query("type") String type, @Query("token") String token);

        /**
         * Unlike most id-taking calls here, the id is a String.
         */
        @FormUrlEncoded
        @POST("api/notifications/{id}/read")
        Observable<BaseData<Object>> postReadNotfications(@Path("id") String id, @Field("token") String token);

        // 面试
        @GET("api/interviews")
        Observable<BaseData<List<InterviewAllData>>> getInterviewList(@Query("token") String token);

        /**
         * The body is sent unchanged, and the answer's result carries the new interview's id.
         */
        @POST("api/interviews")
        Observable<BaseData<InterviewResData>> sendInterview(@Body RequestBody body);

        @FormUrlEncoded
        @POST("api/feedback")
        Observable<BaseData<Object>> feedback(@FieldMap Map<String, String> map);
    }
}

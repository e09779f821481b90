/*
 * Application class that, when the process starts, sets up MobSDK, Umeng analytics, the LitePal
 * database, RongIM with four custom message types and their display providers, and the image
 * selector's loader. After that it acts as a process-wide session store, reachable statically
 * through getInstence once onCreate has run. Login data, user type, company info and company user
 * profile live in plain fields with getters and setters. They therefore exist only in memory for
 * the life of the process, and all start null except userType.
 */
package com.drarifen.xggplatform.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;
import com.drarifen.xggplatform.bean.InfoCompanyUserData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.MyCompanyInfoData;
import com.drarifen.xggplatform.config.STARTUS;
import com.drarifen.xggplatform.ui.mvp.msg.im.JobMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.JobMessageItemProvider;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.InviteMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.InviteMessageProvider;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.SendWechatOrPhoneMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.SendWechatOrPhoneMessageProvide;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.WeChatMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.WeChatMessageProvide;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class App extends LitePalApplication {

    /**
     * Starts as STARTUS.TOUSER; only setUserType changes it.
     */
    private STARTUS userType = STARTUS.TOUSER;
    /**
     * Null until onCreate assigns it, so getInstence returns null if called before that.
     */
    private static App app;
    private MyCompanyInfoData myCompanyInfoData;
    private LoginUserData userData;
    private InfoCompanyUserData infoCompanyUserData;


    public static App getInstence() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any SDK setup so getInstence already works during the rest of startup.
        app = this;
        MobSDK.init(this);
        // 选择SDK加密 true
        UMConfigure.setLogEnabled(true);
        // Logging and encryption are both set before UMConfigure.init runs.
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_APP_KEY");
        //初始化数据库
        LitePal.initialize(this);
        // IM
        RongIM.init(this);
        // Each content class registered here is paired, in the same order, with a template
        // provider registered below.
        RongIM.registerMessageType(JobMessageContent.class);
        RongIM.registerMessageType(InviteMessageContent.class);
        RongIM.registerMessageType(SendWechatOrPhoneMessageContent.class);
        RongIM.registerMessageType(WeChatMessageContent.class);
        RongIM.getInstance().registerMessageTemplate(new JobMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new InviteMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new SendWechatOrPhoneMessageProvide());
        RongIM.getInstance().registerMessageTemplate(new WeChatMessageProvide());
        // The image selector loads every image by passing its path straight to Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        //消息接收事件
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                // Returns false for every incoming message and does nothing else.
                return false;
            }
        });
        LitePal.initialize(this);

    }


    /**
     * Null until setUserData is called; this class never reloads it from the database.
     */
    public LoginUserData getUserData() {
        return userData;
    }

    public void setUserData(LoginUserData userData) {
        this.userData = userData;
    }

    public STARTUS getUserType() {
        return userType;
    }

    public void setUserType(STARTUS userType) {
        this.userType = userType;
    }

    /**
     * Null until set; like the other session fields, this class does not save it anywhere.
     */
    public MyCompanyInfoData getMyCompanyInfoData() {
        return myCompanyInfoData;
    }

    public void setMyCompanyInfoData(MyCompanyInfoData myCompanyInfoData) {
        this.myCompanyInfoData = myCompanyInfoData;
    }

    public InfoCompanyUserData getInfoCompanyUserData() {
        return infoCompanyUserData;
    }

    public void setInfoCompanyUserData(InfoCompanyUserData infoCompanyUserData) {
        this.infoCompanyUserData = infoCompanyUserData;
    }
}

/*
 * Tests the settings screens against the running server. Switches and role changes are checked by
 * reading the account back with blocking API calls. Logout must clear the stored login, stop the
 * old token from working and close other open screens. The phone change goes through an SMS code,
 * and the test then logs in with the new number. Feedback needs text and uploads a picked image
 * first. About and contact only need to show their texts.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.base.mvp.StatusError;
import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.SMSData;
import com.drarifen.xggplatform.config.STARTUS;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.AboutActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.ContactUsActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.EditPhoneActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.FeedBackActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.SettingActivity;
import com.drarifen.xggplatform.ui.mvp.start.LoginActivity;
import com.drarifen.xggplatform.ui.mvp.start.StartActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, change phone, feedback, about and contact us. */
public class SettingsTest extends AppTest {

    /** The settings row with the title. */
    private static View row(Activity a, String title) {
        // Lets the list bind first; the title is a text view inside the row, so its parent is the
        // row holding the switch.
        settle();
        return (View) LoginTest.withText(a.getWindow().getDecorView(), title).getParent();
    }

    private static InfoUserData info(LoginUserData user) {
        // Blocks for the first emission and unwraps its result, so a test can poll the server
        // state inside waitUntil.
        return APIServer.getInstence().getServer().getUserInfo(user.getAccess_token()).toBlocking().first().getResult();
    }

    @Test
    public void resumeAndPhoneSwitchesAreSavedOnTheServer() {
        LoginUserData me = signUp(1, "韩梅梅");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch states come from the loaded user info, so they are read only after it has
        // arrived.
        waitUntil(() -> settings.getUserInfo() != null);
        Switch open = row(settings, "展示简历").findViewById(R.id.switchButton);
        assertTrue(open.isChecked());
        open.performClick();
        // The click alone doesn't prove a save; the server is polled until the resume reads
        // closed.
        waitUntil(() -> info(me).resume.is_open == 0);
        Switch phone = row(settings, "公开电话").findViewById(R.id.switchButton);
        assertTrue(phone.isChecked());
        phone.performClick();
        waitUntil(() -> info(me).user.phone_enable == 0);
    }

    @Test
    public void companySwitchesToSeeker() {
        // Signs up with type 2, which these tests use for a company account.
        signUp(2, "王经理");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row(settings, "切换至求职版").performClick();
        waitUntil(() -> App.getInstence().getUserType() == STARTUS.TOUSER);
        assertTrue(next(settings) instanceof MainActivity);
        // The stored login also records the switch: its user_or_other value becomes 1.
        assertEquals(1, LitePal.findFirst(LoginUserData.class).getUser_or_other());
    }

    @Test
    public void logoutClearsTheLoginAndClosesEveryScreen() {
        LoginUserData me = signUp(1, "李雷");
        // Opened before settings so the test can check that logout also finishes a screen other
        // than the one it was started from.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RecyclerView) settings.findViewById(R.id.list)).scrollToPosition(2);
        settle();
        settings.findViewById(R.id.exitLayout).performClick();
        settle();
        // Logout first asks for confirmation; only 确定 goes on with it.
        LoginTest.withText(settings.getWindow().getDecorView(), "确定").performClick();
        waitUntil(settings::isFinishing);
        assertTrue(about.isFinishing());
        assertEquals(0, LitePal.count(LoginUserData.class));
        // onErrorReturn turns any failure into null, so null here means the old token can no
        // longer fetch an upload token.
        assertTrue(APIServer.getInstence().getServer().getQiniuToken(me.getAccess_token()).onErrorReturn(e -> null)
                .toBlocking().first() == null);
        // With no stored login, the start screen goes on to the login screen.
        assertTrue(next(Robolectric.buildActivity(StartActivity.class).setup().get()) instanceof LoginActivity);
    }

    @Test
    public void phoneChangesAfterTheChecksAndTheCode() {
        LoginUserData me = signUp(1, "李雷");
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        assertEquals(me.getPhone(), ((TextView) edit.findViewById(R.id.tvphone)).getText().toString());
        TextView phone = edit.findViewById(R.id.phone), code = edit.findViewById(R.id.pwdCode);
        edit.findViewById(R.id.login).performClick();
        // Submitting with an empty phone is refused with a Snackbar before any request is sent.
        assertEquals("请输入手机号码", LoginTest.snackbar(edit));
        String newPhone = newPhone();
        phone.setText(newPhone);
        edit.findViewById(R.id.verificationCode).performClick();
        // A non-empty key shows the SMS request has been answered; the code field stays empty
        // until typed.
        waitUntil(() -> !edit.getKey().isEmpty());
        assertEquals("", code.getText().toString());
        code.setText(smsCode(newPhone));
        edit.findViewById(R.id.login).performClick();
        waitUntil(() -> "ok".equals(LoginTest.snackbar(edit)));
        APIServer.Server server = APIServer.getInstence().getServer();
        Map<String, String> login = new HashMap<>();
        login.put("phone", newPhone);
        SMSData sms = server.sengSMS(newPhone).toBlocking().first().getResult();
        login.put("code", smsCode(newPhone));
        login.put("key", sms.getKey());
        // Logging in with the new number and a fresh code returns the same user id, so the
        // existing account was moved to the new number rather than a new one made.
        assertEquals(me.getRong_uuid(), server.login(login).toBlocking().first().getResult().getRong_uuid());
        // Called directly with a null message, the error status shows the default failure text.
        edit.showSatus(StatusError.STATUS_ERROR, null);
        assertEquals("请求失败", LoginTest.snackbar(edit));
    }

    @Test
    public void feedbackWithImageIsSentAndEmptyTextIsNot() throws Exception {
        LoginUserData me = signUp(1, "李雷");
        // Fetches an upload token and sets it on the signed-up user before the feedback screen
        // opens.
        me.setQiniuToken(APIServer.getInstence().getServer().getQiniuToken(me.getAccess_token()).toBlocking().first().getResult().getToken());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        // With no text the submit does nothing, and the screen stays open.
        assertFalse(feedback.isFinishing());

        feedback.findViewById(R.id.img).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("shot", ".png");
        // A small file that begins like a PNG is enough for the upload step.
        try (FileOutputStream out = new FileOutputStream(image)) { out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'}); }
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        // A non-empty URL shows the image upload has finished; submit is pressed only after that.
        waitUntil(() -> !feedback.getUrl().isEmpty());
        ((TextView) feedback.findViewById(R.id.content)).setText("希望多些岗位");
        feedback.findViewById(R.id.submit).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndContactShowTheirTexts() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ((RecyclerView) about.findViewById(R.id.list)).scrollToPosition(1);
        settle();
        assertNotNull(LoginTest.withText(about.getWindow().getDecorView(), "用户协议"));
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        settle();
        assertNotNull(LoginTest.withText(contact.getWindow().getDecorView(), "400-000-0000"));
    }
}

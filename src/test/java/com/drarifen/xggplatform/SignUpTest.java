/*
 * Tests the sign-up path after a new phone logs in: choosing an identity, filling the seeker form,
 * the recruiter form, the company form and the map picker, and uploading a video and photos. Forms
 * open picker and editor screens for results, and the helpers stand in for those screens: answer
 * replies with a KEY and VALUE, edit drives a real EditActivity, pick hands back a new cache file,
 * and confirmPicker accepts a dialog's current choice. submit clears earlier started intents
 * before clicking, so the wait ends only when that click has started a new screen. Saved values
 * are then read back from the server with blocking calls.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.MyCompanyInfoData;
import com.drarifen.xggplatform.bean.MyVideoData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.config.STARTUS;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity;
import com.drarifen.xggplatform.ui.mvp.start.SelectActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyInfoActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyManInfoActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.GetMapLoactionActivity;
import com.drarifen.xggplatform.ui.mvp.start.touser.AskUserInfoActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drarifen.xggplatform.LoginTest.logIn;
import static com.drarifen.xggplatform.LoginTest.row;
import static com.drarifen.xggplatform.LoginTest.snackbar;
import static com.drarifen.xggplatform.LoginTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity, seeker form, recruiter form, company form, map address, video and photos. */
public class SignUpTest extends AppTest {

    private static void tap(Activity a, int pos, int id) {
        // Forms are lists, so a control is reached by its row position and view id.
        row(a, pos).findViewById(id).performClick();
    }

    /** The screen started for a result, checked to be of the given class. */
    private static IntentForResult started(Activity a, Class<?> type) {
        // Consumes the next started-for-result intent and fails unless it targets the given class.
        IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), i.intent.getComponent().getClassName());
        return i;
    }

    /** Answers the screen started for a result with KEY and VALUE, as the picking screens do. */
    private static void answer(Activity a, Class<?> type, String key, String value) {
        IntentForResult i = started(a, type);
        // The form must have sent the expected title as KEY; the reply sends back the same KEY
        // with the VALUE under result code 1000.
        assertEquals(key, i.intent.getStringExtra(Config.KEY));
        shadowOf(a).receiveResult(i.intent, 1000, new Intent().putExtra(Config.KEY, key).putExtra(Config.VALUE, value));
    }

    /** Types the text into the EditActivity the form opened and hands its result back. */
    private static void edit(Activity a, String text) {
        IntentForResult i = started(a, EditActivity.class);
        // Built from the form's own intent so the editor sees the extras the form sent; its
        // confirm menu sets the result that is then passed back.
        EditActivity e = Robolectric.buildActivity(EditActivity.class, i.intent).setup().get();
        ((EditText) e.findViewById(R.id.edit)).setText(text);
        shadowOf(e).clickMenuItem(R.id.action_confirm);
        shadowOf(a).receiveResult(i.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Picks a new file of the given name in the image picker the screen opened. */
    private static void pick(Activity a, String name) throws IOException {
        IntentForResult i = started(a, ISListActivity.class);
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(file(name)))));
    }

    private static String file(String name) throws IOException {
        // The nanoTime prefix gives every call a new file, even when the same name is reused; the
        // 4 bytes written are checked again after the video upload.
        File f = new File(App.getInstence().getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return f.getPath();
    }

    /** Clicks the view and waits for the screen it starts once the server has answered. */
    private static void submit(Activity a, View button) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        button.performClick();
        // Peeks rather than takes, so the caller can still read the started intent afterwards.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    private static void confirmPicker(Activity a) {
        // Accepts whatever the open picker dialog has selected by default.
        withText(a.getWindow().getDecorView(), "确定").performClick();
    }

    private static <T> T call(rx.Observable<com.drarifen.xggplatform.bean.BaseData<T>> o) {
        // Blocks for the first response and unwraps its result.
        return o.toBlocking().first().getResult();
    }

    private static APIServer.Server server() {
        return APIServer.getInstence().getServer();
    }

    @Test
    public void newAccountChoosesItsIdentity() {
        // A phone with no account lands on the identity screen after login.
        SelectActivity select = next(logIn(newPhone()));
        select.findViewById(R.id.toAnchor).performClick();
        assertTrue(next(select) instanceof AskUserInfoActivity);
        select.findViewById(R.id.toCompany).performClick();
        assertTrue(next(select) instanceof AskCompanyManInfoActivity);
    }

    @Test
    public void seekerFormSavesProfileThenAsksForVideo() throws IOException {
        logIn(newPhone());
        String token = App.getInstence().getUserData().getAccess_token();
        AskUserInfoActivity form = Robolectric.buildActivity(AskUserInfoActivity.class).setup().get();
        tap(form, 1, R.id.content_groups);
        pick(form, "face.jpg");
        // The avatar value is set only once its upload is done, so the form is not touched until
        // then.
        waitUntil(() -> form.getAdapter().get(1).getT() != null);
        tap(form, 2, R.id.content_groups);
        edit(form, "张小花");
        tap(form, 4, R.id.content_groups);
        confirmPicker(form);
        tap(form, 5, R.id.content_groups);
        confirmPicker(form);
        tap(form, 6, R.id.content_groups);
        // An empty pick first, then "0,2", which the server later holds as 颜值高 and 大眼睛.
        answer(form, WelfareAcitity.class, "个性标签", "");
        tap(form, 6, R.id.content_groups);
        answer(form, WelfareAcitity.class, "个性标签", "0,2");
        tap(form, 8, R.id.content_groups);
        answer(form, JobListActivity.class, "求职意向", "模特,演员");
        while (shadowOf(form).getNextStartedActivity() != null) ;
        row(form, 23).findViewById(R.id.submit).performClick();
        // With no salary chosen the form refuses to submit and starts nothing.
        assertEquals("请选择期望薪资", snackbar(form));
        assertNull(shadowOf(form).getNextStartedActivity());

        // The full option on row 9 sets the salary, which the server then holds as a begin of
        // "2000".
        tap(form, 9, R.id.full);
        submit(form, row(form, 23).findViewById(R.id.submit));
        AskVideoActivity video = next(form);
        // The video screen is told which role it serves.
        assertEquals(STARTUS.TOUSER, video.getStatus());
        InfoUserData me = call(server().getUserInfo(token));
        assertEquals("张小花", me.user.username);
        assertEquals(Arrays.asList("颜值高", "大眼睛"), me.user.label);
        // The location saved on the server matches the value the picker left on row 5.
        assertEquals(form.getAdapter().get(5).getT(), me.user.location);
        assertEquals(Arrays.asList("模特", "演员"), me.resume.jobs);
        assertEquals("2000", me.resume.salary_begin);
        // The avatar is saved as an uploaded URL, not as the local file path.
        assertTrue(me.user.avatar.startsWith("http"));
    }

    @Test
    public void choosingMaleDropsTheMeasurementsRow() {
        AskUserInfoActivity form = Robolectric.buildActivity(AskUserInfoActivity.class).setup().get();
        tap(form, 3, R.id.male);
        // Choosing male removes the measurements row, so the row at 13 is now the shoe-size row.
        assertEquals("鞋码", ((TextView) row(form, 13).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void recruiterFormGoesOnToCompanyForm() throws IOException {
        logIn(newPhone());
        String token = App.getInstence().getUserData().getAccess_token();
        AskCompanyManInfoActivity form = Robolectric.buildActivity(AskCompanyManInfoActivity.class).setup().get();
        assertEquals("下一步", ((TextView) row(form, 4).findViewById(R.id.bt)).getText().toString());
        row(form, 4).findViewById(R.id.bt).performClick();
        // Pressing next without an avatar is refused with a Snackbar.
        assertEquals("请选择头像", snackbar(form));
        tap(form, 0, R.id.header);
        pick(form, "boss.jpg");
        waitUntil(() -> form.getAdapter().get(0).getT() != null);
        tap(form, 1, R.id.header);
        edit(form, "王经理");
        tap(form, 2, R.id.header);
        edit(form, "人事经理");
        tap(form, 3, R.id.header);
        edit(form, "东莞星光文化传媒有限公司");
        submit(form, row(form, 4).findViewById(R.id.bt));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AskCompanyInfoActivity.class.getName(), next.getComponent().getClassName());
        // The company name typed here is passed on as an extra to the company form.
        assertEquals("东莞星光文化传媒有限公司", next.getStringExtra("companyName"));
        InfoUserData me = call(server().getUserInfo(token));
        assertEquals("王经理", me.user.username);
        assertEquals("人事经理", me.user.user_company_title);
        // Fields this form doesn't ask for come back from the server as zero or empty.
        assertEquals(Arrays.asList(0, 0, ""), Arrays.asList(me.user.sex, me.user.birthday, me.user.location));
    }

    @Test
    public void companyFormCreatesCompanyThenAsksForVideo() {
        String token = signUp(1, "赵总").getAccess_token();
        Intent intent = new Intent(App.getInstence(), AskCompanyInfoActivity.class)
                .putExtra("name", "赵总").putExtra("postion", "总经理").putExtra("avator", "").putExtra("companyName", "星光传媒");
        AskCompanyInfoActivity form = Robolectric.buildActivity(AskCompanyInfoActivity.class, intent).setup().get();
        tap(form, 2, R.id.content_item);
        edit(form, "星光");
        tap(form, 3, R.id.content_item);
        confirmPicker(form);
        tap(form, 4, R.id.content_item);
        confirmPicker(form);
        tap(form, 5, R.id.content_item);
        answer(form, WelfareAcitity.class, "企业福利", "0,2");
        // The row shows the welfare picks as words, while the server stores the codes "0" and "2".
        assertEquals("公积金,包吃", form.getAdapter().get(5).getT());
        tap(form, 6, R.id.content_item);
        IntentForResult map = started(form, GetMapLoactionActivity.class);
        // The map picker is answered with the address plus lat and lng floats; lat 23.02 is stored
        // as the string "23.02".
        shadowOf(form).receiveResult(map.intent, 1000, new Intent().putExtra(Config.KEY, "企业地址")
                .putExtra(Config.VALUE, "广东省东莞市南城街道鸿福路99号").putExtra("lat", 23.02f).putExtra("lng", 113.75f));
        tap(form, 8, R.id.content_item);
        edit(form, "一家传媒公司");
        submit(form, row(form, 9).findViewById(R.id.button));
        assertTrue(next(form) instanceof AskVideoActivity);
        // Creating the company switches the app into the company role.
        assertEquals(STARTUS.TOCOMPANY, App.getInstence().getUserType());
        MyCompanyInfoData company = call(server().getMyComPany(token));
        assertEquals("星光传媒", company.company_name);
        assertEquals("旅游/酒店", company.industry);
        assertEquals(Arrays.asList("0", "2"), company.welfare);
        assertEquals("广东省东莞市南城街道鸿福路99号", company.location);
        assertEquals("23.02", company.location_lat);
        assertEquals("一家传媒公司", company.description);
    }

    @Test
    public void mapPickerReturnsTheChosenPlace() {
        GetMapLoactionActivity map = Robolectric.buildActivity(GetMapLoactionActivity.class).setup().get();
        settle();
        ((SearchView) map.findViewById(R.id.searchview)).setQuery("东莞", false);
        settle();
        // The first search result is chosen and its address, coordinates and city come back in the
        // result intent.
        row(map, 0).performClick();
        settle();
        shadowOf(map).clickMenuItem(R.id.action_confirm);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("企业地址", result.getStringExtra(Config.KEY));
        assertEquals("广东省东莞市南城街道鸿福路99号", result.getStringExtra(Config.VALUE));
        assertEquals(23.02, result.getFloatExtra("lat", 0), 0.01);
        assertEquals(113.75, result.getFloatExtra("lng", 0), 0.01);
        assertEquals("广东省东莞市南城街道", result.getStringExtra("city"));
    }

    @Test
    public void videoAndPhotosUploadThenMain() throws IOException {
        logIn(newPhone());
        String token = App.getInstence().getUserData().getAccess_token();
        // The role goes in KEY as its string form.
        Intent intent = new Intent(App.getInstence(), AskVideoActivity.class).putExtra(Config.KEY, STARTUS.TOUSER.toString());
        AskVideoActivity video = Robolectric.buildActivity(AskVideoActivity.class, intent).setup().get();
        tap(video, 0, R.id.layout);
        pick(video, "photo.jpg");
        // The photo list entry is filled once the upload has finished.
        waitUntil(() -> !video.getAdapter().getData().get(0).isEmpty());
        video.findViewById(R.id.videoPlay).performClick();
        IntentForResult chooser = shadowOf(video).getNextStartedActivityForResult();
        shadowOf(video).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file("clip.mov")))));
        // A file not ending in .mp4 is refused with a message asking for MP4 video.
        assertEquals("请选择MP4 格式的视频", snackbar(video));
        video.findViewById(R.id.videoPlay).performClick();
        chooser = shadowOf(video).getNextStartedActivityForResult();
        shadowOf(video).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file("clip.mp4")))));
        submit(video, video.findViewById(R.id.next));
        assertTrue(next(video) instanceof MainActivity);
        List<MyVideoData> mine = call(server().getMyVideoListData(token));
        assertEquals(1, mine.size());
        assertEquals(video.getAdapter().getData().get(0), mine.get(0).cover);
        // The uploaded video downloads as the same 4 bytes that file() wrote.
        assertEquals(4, new URL(mine.get(0).video_url).openStream().readAllBytes().length);

        AskVideoActivity skip = Robolectric.buildActivity(AskVideoActivity.class, intent).setup().get();
        // The skip menu goes straight to the main screen without uploading anything.
        shadowOf(skip).clickMenuItem(R.id.action_next);
        assertTrue(next(skip) instanceof MainActivity);
    }
}

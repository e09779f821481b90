/*
 * Tests the Me tab for job seekers and companies and the screens it opens: job intention, my
 * videos, interviews, followed jobs and people, and simpler screens checked by their row count and
 * close. The static helpers at the top set up data on the server through APIServer, build JSON and
 * form bodies that carry the user's token, and answer screens opened for a result by handing a
 * result straight back with receiveResult. A typical test prepares data with call and server,
 * builds the screen, waits for its rows, clicks, then checks the started Intent or what the server
 * now holds.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.BaseData;
import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.AddJobHistoryActivity.AddJobHistoryActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.addschoolhistory.AddSchoolHistoryActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.honor.HonorActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.merit.MeritActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.company.attention.AttentionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.certification.AddCertificationActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.editinfo.EditInfoActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.info.InfoActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.PositionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.fans.MyFansActivity;
import com.drarifen.xggplatform.ui.mvp.myself.like.MyLikeActivity;
import com.drarifen.xggplatform.ui.mvp.myself.managementintention.ManagementIntentionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.FeedBackActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.SettingActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.collect.CollectActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.interview.InterviewActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.video.VideoActivity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.UserInfoActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

import static com.drarifen.xggplatform.LoginTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me hub, job intention, my videos, interviews, follows, the plain screens. */
public class MeTest extends AppTest {

    // ---- helpers, also used by ProfileTest, ResumeEditTest and CompanyMeTest ----

    static <T> T call(Observable<BaseData<T>> o) {
        // Blocks on the first emission and unwraps getResult, so a failed request ends the test
        // with an exception instead of going through a callback.
        return o.toBlocking().first().getResult();
    }

    static APIServer.Server server() {
        return APIServer.getInstence().getServer();
    }

    /** A JSON body with the token of the user. */
    static RequestBody json(LoginUserData u, String fields) {
        // The body is built by string joining, so fields must be one or more JSON members with no
        // leading comma; json(u, "\"sex\":\"1\"") gives {"token":"<token>","sex":"1"}.
        return RequestBody.create(MediaType.parse("application/json"),
                "{\"token\":\"" + u.getAccess_token() + "\"," + fields + "}");
    }

    /**
     * kv holds keys and values in turn; form(u, "salary_begin", "3000") gives token plus
     * salary_begin=3000. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a
     * key named token replaces the user's token.
     */
    static Map<String, String> form(LoginUserData u, String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("token", u.getAccess_token());
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /** A company account with a company and one job post; returns the job's id. */
    static int companyWithJob(LoginUserData boss, String job) {
        // Three calls in order: save the company details, post the job with a 3000 to 5000 salary,
        // then read the company's posted jobs and take the first id, which with a single post is
        // the new job.
        call(server().upDataCompany(json(boss, "\"company_name\":\"星光传媒\",\"company_title\":\"星光\",\"welfare\":[0]")));
        call(server().sendJob(form(boss, "job_name", job, "salary_begin", "3000", "salary_end", "5000")));
        return call(server().getMysendJob(form(boss))).get(0).id;
    }

    /** The upload token the app keeps after MainActivity asked for it. */
    static void uploadToken(LoginUserData u) {
        // Asks the server for a fresh upload token and stores it on u.
        u.setQiniuToken(call(server().getQiniuToken(u.getAccess_token())).getToken());
    }

    /** Row pos of the list, laid out tall enough to hold every row. */
    static View row(View list, int pos) {
        // Same layout as LoginTest.row; list must be a RecyclerView, taken as View so callers can
        // pass findViewById results without a cast.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(pos).itemView;
    }

    static View row(Activity a, int pos) {
        return row(a.findViewById(R.id.list), pos);
    }

    /**
     * The view with that id must be a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the nearest view with a click listener around the text. */
    static void click(View root, String text) {
        // The text must appear in some TextView under root, or the assertion fails with the text
        // as its message. The loop then climbs parents until one has a click listener, so a label
        // inside a clickable row clicks the row; some ancestor must have a listener for the walk
        // to stop inside the view tree.
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static String startedClass(Activity a) {
        // Consumes the started Intent, so a second call sees the one after it; a click that
        // started nothing gives a NullPointerException here.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static IntentForResult started(Activity a, Class<?> type) {
        // Consumes the next activity started for a result and checks its class before returning
        // it.
        IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), i.intent.getComponent().getClassName());
        return i;
    }

    /** Answers the screen started for a result with KEY and VALUE, as the picking screens do. */
    static void answer(Activity a, Class<?> type, String key, String value) {
        IntentForResult i = started(a, type);
        // The result goes back with the original request Intent, so the caller's onActivityResult
        // runs with code 1000 and reads KEY and VALUE.
        shadowOf(a).receiveResult(i.intent, 1000, new Intent().putExtra(Config.KEY, key).putExtra(Config.VALUE, value));
    }

    /** Types the text into the EditActivity the screen opened and hands its result back. */
    static void edit(Activity a, String text) {
        IntentForResult i = started(a, EditActivity.class);
        // The EditActivity is built from the very Intent the screen sent, so it gets the same
        // extras; after confirm its own result code and Intent are passed back unchanged.
        EditActivity e = Robolectric.buildActivity(EditActivity.class, i.intent).setup().get();
        ((EditText) e.findViewById(R.id.edit)).setText(text);
        shadowOf(e).clickMenuItem(R.id.action_confirm);
        shadowOf(a).receiveResult(i.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Picks a new picture in the image picker the screen opened. */
    static void pick(Activity a) throws IOException {
        IntentForResult i = started(a, ISListActivity.class);
        // The file name uses System.nanoTime so each pick is a new path; the file holds four
        // bytes, and its path goes back under the result extra as a one-item list with RESULT_OK.
        File f = new File(App.getInstence().getCacheDir(), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(f.getPath()))));
    }

    static void snackbarAction(Activity a) {
        // settle first so the Snackbar is attached; the first view with the snackbar_action id is
        // clicked, and with no Snackbar this throws NullPointerException.
        settle();
        a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    static void confirmPicker(Activity a) {
        // Clicks the first TextView in the window reading 确定.
        withText(a.getWindow().getDecorView(), "确定").performClick();
    }

    // ---- The Me hub ----

    private static MainActivity meTab() {
        // Checking the myself radio button and settling shows the fragment at index 3, from which
        // the tests read the Me list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.myself);
        settle();
        return main;
    }

    @Test
    public void seekerHubShowsTheProfileOpensEachScreenAndReloadsAfterAnEdit() {
        LoginUserData me = signUp(1, "李雷");
        // The profile is saved before the tab opens, so the first load already has it; sex 1 shows
        // as the 男性 prefix of the explain line.
        call(server().upDataUser(json(me, "\"sex\":\"1\",\"location\":\"东莞市\",\"height\":\"175\",\"weight\":\"60\"")));
        MainActivity main = meTab();
        View list = main.getFragments().get(3).getView().findViewById(R.id.list);
        // Row 0 is the profile header, row 1 the icon menu and row 2 the text rows.
        waitUntil(() -> withText(row(list, 0), "李雷") != null);
        assertTrue(text(row(list, 0), R.id.explain).startsWith("男性 | "));

        Map<Integer, Class<?>> menu = new HashMap<>();
        menu.put(R.id.resume, com.drarifen.xggplatform.ui.mvp.myself.user.resume.ResumeActivity.class);
        menu.put(R.id.tvVideo, VideoActivity.class);
        menu.put(R.id.jobInterview, InterviewActivity.class);
        menu.put(R.id.tvAttention, com.drarifen.xggplatform.ui.mvp.myself.user.attention.AttentionActivity.class);
        // HashMap order is unspecified, but each click is read back at once with startedClass, so
        // the order does not matter.
        for (Map.Entry<Integer, Class<?>> e : menu.entrySet()) {
            row(list, 1).findViewById(e.getKey()).performClick();
            assertEquals(e.getValue().getName(), startedClass(main));
        }
        String[][] rows = {{"管理求职意向", ManagementIntentionActivity.class.getName()},
                {"吐槽不爽", FeedBackActivity.class.getName()}, {"设置", SettingActivity.class.getName()}};
        for (String[] r : rows) {
            click(row(list, 2), r[0]);
            assertEquals(r[1], startedClass(main));
        }

        // The header opens UserInfoActivity for a result with the loaded InfoUserData as a
        // Serializable extra. After the name is changed on the server, answering with 修改成功 under
        // KEY makes the tab load again, so the new name appears.
        row(list, 0).findViewById(R.id.layout).performClick();
        IntentForResult profile = started(main, UserInfoActivity.class);
        assertEquals("李雷", ((InfoUserData) profile.intent.getSerializableExtra(Config.KEY)).user.username);
        call(server().upDataUser(json(me, "\"username\":\"李雷雷\"")));
        shadowOf(main).receiveResult(profile.intent, 1000, new Intent().putExtra(Config.KEY, "修改成功"));
        waitUntil(() -> withText(row(list, 0), "李雷雷") != null);
    }

    @Test
    public void seekerHeaderOpensNothingBeforeTheProfileArrives() {
        signUp(1, "李雷");
        // With no active network the profile does not arrive, so tapping the header must start
        // nothing for a result.
        shadowOf((ConnectivityManager) App.getInstence().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = meTab();
        row(main.getFragments().get(3).getView().findViewById(R.id.list), 0).findViewById(R.id.layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void companyHubShowsTheRecruiterAndOpensEachScreen() {
        LoginUserData boss = signUp(2, "王经理");
        companyWithJob(boss, "主播");
        // Row 0 joins company_title, the company title set by companyWithJob and location with " |
        // "; row 2 counts the one posted job.
        call(server().upDataUser(json(boss, "\"company_title\":\"经理\",\"location\":\"东莞\"")));
        MainActivity main = meTab();
        View list = main.getFragments().get(3).getView().findViewById(R.id.list);
        waitUntil(() -> withText(row(list, 0), "经理 | 星光 | 东莞") != null && withText(row(list, 2), "当前在招1个职位") != null);
        assertEquals("王经理", text(row(list, 0), R.id.title));

        // Row 1 icons open company info, videos, interviews and followed people; this
        // AttentionActivity is the imported company one, while the seeker test uses the user one.
        Object[][] menu = {{R.id.company, InfoActivity.class}, {R.id.video, VideoActivity.class},
                {R.id.tvJobInterview, InterviewActivity.class}, {R.id.attention, AttentionActivity.class}};
        for (Object[] m : menu) {
            row(list, 1).findViewById((Integer) m[0]).performClick();
            assertEquals(((Class<?>) m[1]).getName(), startedClass(main));
        }
        // Row 2 holds job management and row 3 the other text rows; the header opens
        // EditInfoActivity for a result.
        click(row(list, 2), "职位管理");
        assertEquals(PositionActivity.class.getName(), startedClass(main));
        String[][] rows = {{"企业认证", AddCertificationActivity.class.getName()},
                {"吐槽不爽", FeedBackActivity.class.getName()}, {"设置", SettingActivity.class.getName()}};
        for (String[] r : rows) {
            click(row(list, 3), r[0]);
            assertEquals(r[1], startedClass(main));
        }
        row(list, 0).findViewById(R.id.layout).performClick();
        started(main, EditInfoActivity.class);
    }

    // ---- Job intention ----

    @Test
    public void jobIntentionShowsTheResumeAndSavesTheEdits() {
        LoginUserData me = signUp(1, "韩梅梅");
        // Rows of the intention list in order: 0 jobs, 1 salary range shown with /月, 2 address, 3
        // wishes, where wish "0" shows as 公积金.
        call(server().upDataUser(json(me, "\"jobs\":[\"模特\"],\"wish\":[\"0\"],\"salary_begin\":\"3000\","
                + "\"salary_end\":\"5000\",\"is_fulltime\":\"1\",\"address\":\"南城\"")));
        ManagementIntentionActivity a = Robolectric.buildActivity(ManagementIntentionActivity.class).setup().get();
        waitUntil(() -> withText(row(a, 0), "模特") != null);
        assertEquals("3000-5000/月", text(row(a, 1), R.id.content));
        assertEquals("公积金", text(row(a, 3), R.id.content));

        // The address row opens EditActivity and the typed text is saved as user.address; the wish
        // row answered with "1,3" shows 五险,包住 and saves the list ["1","3"]. Saving finishes the
        // screen, and the untouched salary stays 3000.
        row(a, 2).findViewById(R.id.setting).performClick();
        edit(a, "东城");
        row(a, 3).findViewById(R.id.setting).performClick();
        answer(a, WelfareAcitity.class, "我的期望", "1,3");
        assertEquals("五险,包住", text(row(a, 3), R.id.content));
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitUntil(a::isFinishing);
        InfoUserData.ResumeBean r = call(server().getUserMyResume(me.getAccess_token())).resume;
        assertEquals(Arrays.asList("1", "3"), r.wish);
        assertEquals("东城", call(server().getUserMyResume(me.getAccess_token())).user.address);
        assertEquals("3000", r.salary_begin);
    }

    @Test
    public void jobIntentionSavesNoWishAndAWorkModeWithNoRangeYet() {
        LoginUserData me = signUp(1, "韩梅梅");
        ManagementIntentionActivity a = Robolectric.buildActivity(ManagementIntentionActivity.class).setup().get();
        // The clicks wait until the adapter's row 1 has a tag.
        waitUntil(() -> a.getAdapter().get(1).getTag() != null);
        row(a, 3).findViewById(R.id.setting).performClick();
        // An empty wish answer and a tap on the full-time option, with no salary range ever set,
        // must still save, and is_fulltime comes back as 1.
        answer(a, WelfareAcitity.class, "我的期望", "");
        settle();
        row(a, 1).findViewById(R.id.full).performClick();
        settle();
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitUntil(a::isFinishing);
        assertEquals(1, call(server().getUserMyResume(me.getAccess_token())).resume.is_fulltime);
    }

    // ---- My videos ----

    @Test
    public void myVideoIsDeletedOnlyAfterTheConfirm() {
        LoginUserData me = signUp(1, "李雷");
        call(server().upDataUser(json(me, "\"video\":\"http://v/1.mp4\",\"image\":[\"http://v/1.jpg\"]")));
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        // Delete only asks first: the server keeps the video until the Snackbar action confirms,
        // after which the list empties and layoutError shows.
        row(a, 0).findViewById(R.id.del).performClick();
        settle();
        assertEquals(1, call(server().getMyVideoListData(me.getAccess_token())).size());
        snackbarAction(a);
        waitUntil(() -> a.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
        assertTrue(call(server().getMyVideoListData(me.getAccess_token())).isEmpty());
    }

    // ---- Interviews ----

    @Test
    public void interviewsAreListedUnderTheirStatusForBothSides() {
        LoginUserData boss = signUp(2, "王经理");
        int job = companyWithJob(boss, "主播");
        LoginUserData me = signUp(1, "李雷");
        InfoUserData mine = call(server().getUserInfo(me.getAccess_token()));
        // The interview body carries user_id and job_id at the top level and again a data object
        // with the job, time and contact person that the rows show.
        call(server().sendInterview(json(boss, "\"user_id\":" + mine.user.id + ",\"job_id\":" + job
                + ",\"data\":{\"job_id\":" + job + ",\"job\":\"主播\",\"invite_at\":\"2099-1-2 10:30\",\"call\":\"王经理\"}")));
        // Both the user and the user type are switched for each pass; the first list inside the
        // view pager must show the same four fields for either side.
        for (LoginUserData u : Arrays.asList(me, boss)) {
            App.getInstence().setUserData(u);
            App.getInstence().setUserType(u == me ? com.drarifen.xggplatform.config.STARTUS.TOUSER
                    : com.drarifen.xggplatform.config.STARTUS.TOCOMPANY);
            InterviewActivity a = Robolectric.buildActivity(InterviewActivity.class).setup().get();
            RecyclerView first = a.findViewById(R.id.viewPager).findViewById(R.id.list);
            waitUntil(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 1);
            assertEquals(Arrays.asList("主播", "星光传媒", "2099-1-2 10:30", "王经理"), Arrays.asList(text(row(first, 0), R.id.title),
                    text(row(first, 0), R.id.companyName), text(row(first, 0), R.id.time), text(row(first, 0), R.id.person)));
        }
    }

    // ---- Followed jobs ----

    @Test
    public void followedJobsOpenTheJobAndUnfollow() {
        LoginUserData boss = signUp(2, "王经理");
        int job = companyWithJob(boss, "主播");
        LoginUserData me = signUp(1, "李雷");
        // Updating the job with sex 1 and height 2 makes the row read 限女性 and 161-165.
        call(server().updataJob(job, form(boss, "sex", "1", "height", "2")));
        call(server().submitSubscribed(job, me.getAccess_token()));
        com.drarifen.xggplatform.ui.mvp.myself.user.attention.AttentionActivity a = Robolectric.buildActivity(
                com.drarifen.xggplatform.ui.mvp.myself.user.attention.AttentionActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("主播", "限女性", "161-165"),
                Arrays.asList(text(row(a, 0), R.id.title), text(row(a, 0), R.id.sex), text(row(a, 0), R.id.height)));
        // The row opens JobsActivity with the job id as a String under Config.KEY, the same form
        // jobPage passes in JobPagesTest.
        row(a, 0).findViewById(R.id.layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(JobsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(job), open.getStringExtra(Config.KEY));
        // A long press asks to unfollow and opens nothing.
        SearchTest.longPress(row(a, 0).findViewById(R.id.layout));
        assertNull(shadowOf(a).getNextStartedActivity());
        // del unfollows; the empty list shows layoutError and the server's subscription list is
        // empty.
        row(a, 0).findViewById(R.id.del).performClick();
        waitUntil(() -> a.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
        assertTrue(call(server().getJobsubscribed(form(me))).isEmpty());
    }

    // ---- Followed people ----

    @Test
    public void followedPeopleOpenTheirResumeAndUnfollow() {
        LoginUserData me = signUp(1, "李雷");
        int id = call(server().getUserInfo(me.getAccess_token())).user.id;
        LoginUserData boss = signUp(2, "王经理");
        // The company follows the seeker's id, which makes the seeker the one followed entry.
        call(server().toggleFollow(id, boss.getAccess_token()));
        AttentionActivity a = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        assertEquals("李雷", text(row(a, 0), R.id.name));
        row(a, 0).findViewById(R.id.layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), open.getComponent().getClassName());
        // Here the id goes as an int under Config.KEY.
        assertEquals(id, open.getIntExtra(Config.KEY, 0));
        // The long press is handled, so performLongClick returns true.
        assertTrue(row(a, 0).findViewById(R.id.layout).performLongClick());
        row(a, 0).findViewById(R.id.del).performClick();
        waitUntil(() -> a.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
        assertTrue(call(server().getUserfollowings(form(boss))).isEmpty());
    }

    // ---- Plain screens ----

    @Test
    public void plainScreensOpenWithTheirRowsAndClose() {
        signUp(1, "李雷");
        // Each pair is a screen class and the row count it shows after setup; the class name is
        // the assertion message, so a mismatch names the screen. The home menu item must finish
        // each screen.
        Object[][] screens = {{MyFansActivity.class, 5}, {MyLikeActivity.class, 2}, {CollectActivity.class, 3},
                {HonorActivity.class, 3}, {AddJobHistoryActivity.class, 3}, {AddSchoolHistoryActivity.class, 4}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
            assertEquals(s[0].toString(), s[1], ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
            shadowOf(a).clickMenuItem(android.R.id.home);
            assertTrue(a.isFinishing());
        }
        // MeritActivity is checked by its title only.
        MeritActivity merit = Robolectric.buildActivity(MeritActivity.class).setup().get();
        assertEquals(merit.getString(R.string.my_merit), merit.getTitle().toString());
    }
}

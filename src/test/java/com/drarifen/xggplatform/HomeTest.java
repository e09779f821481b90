/*
 * Drives the home tab of MainActivity for job seekers and for companies, plus the resume screen a
 * company opens for a candidate, all against the live server. Static helpers seed the data by
 * blocking on the server API: users, companies, posts and intentions. Other helpers act on the UI:
 * they find the home fragment, read list rows, select tabs, pull to refresh or load more, drag
 * range pins and tick popup options. Every posted job name starts with a word that is unique to
 * the run, which gives the tests their own list rows. The home screen's requests run
 * asynchronously, so the tests poll with waitUntil and settle before they count rows.
 */
package com.drarifen.xggplatform;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.TalentsListData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.home.HomeFragment;
import com.drarifen.xggplatform.ui.mvp.home.comany.HomeCompanyFragment;
import com.drarifen.xggplatform.ui.mvp.home.user.HomeUserFragment;
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.search.HomeUserSearchActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.PositionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seeker's home, the company's home, a candidate's resume. */
public class HomeTest extends AppTest {

    static APIServer.Server api() {
        // Every helper below goes through this one server instance and blocks on the first
        // emission of each call.
        return APIServer.getInstence().getServer();
    }

    /** Changes the user's fields (JSON members) as upDataUser does. */
    static void update(LoginUserData u, String fields) {
        // The JSON is built by string concatenation. fields must therefore be comma-separated JSON
        // members with no surrounding braces and must not be empty, or the body ends in a stray
        // comma.
        api().upDataUser(RequestBody.create(MediaType.parse("application/json"),
                "{\"token\":\"" + u.getAccess_token() + "\"," + fields + "}")).toBlocking().first();
    }

    /** A recruiter with a company page. */
    static LoginUserData company(String name, String company) {
        LoginUserData c = signUp(2, name);
        // Sets a company name, industry, scale and description for the new recruiter before any
        // post is made.
        api().upDataCompany(RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"" + c.getAccess_token()
                + "\",\"company_name\":\"" + company + "\",\"industry\":\"互联网\",\"scale\":\"2\",\"description\":\"做招聘的公司\"}"))
                .toBlocking().first();
        return c;
    }

    /** Posts a job (3000-5000 unless the pairs say otherwise) and returns its id. */
    static int postJob(LoginUserData c, String name, String... pairs) {
        // Defaults go in first, and the pairs loop overwrites them. For example, pairs
        // ("salary_begin","20000","salary_end","30000") turn the 3000 to 5000 defaults into 20000
        // to 30000.
        Map<String, String> m = new HashMap<>();
        m.put("token", c.getAccess_token());
        m.put("job_name", name);
        m.put("salary_begin", "3000");
        m.put("salary_end", "5000");
        // The pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        api().sendJob(m).toBlocking().first();
        Map<String, String> q = new HashMap<>();
        q.put("token", c.getAccess_token());
        // Returns the id of the first entry the server lists for this recruiter.
        return api().getMysendJob(q).toBlocking().first().getResult().get(0).id;
    }

    static int userId(LoginUserData u) {
        // The numeric id that ResumeActivity takes under Config.KEY.
        return api().getUserInfo(u.getAccess_token()).toBlocking().first().getResult().user.id;
    }

    /** A word no other test uses, to find this test's rows. */
    static String word() {
        // nanoTime in base 36 behind a letter gives a short token that differs on each call.
        // Matching posts and intentions on it keeps one test from seeing another test's rows on
        // the shared server.
        return "w" + Long.toString(System.nanoTime(), 36);
    }

    /** The seeker's or the company's home fragment inside the home tab. */
    static Fragment homeFragment(MainActivity main) {
        // HomeFragment only hosts the role-specific fragment in its R.id.container. Returns null
        // when no HomeFragment is attached, and home() would then throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return f.getChildFragmentManager().findFragmentById(R.id.container);
        return null;
    }

    static View home(MainActivity main) {
        // The root view of the seeker's or company's home fragment.
        return homeFragment(main).getView();
    }

    /**
     * The number of items in the adapter, not the number of views laid out.
     */
    static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    static void selectTab(View root, int index) {
        ((TabLayout) root.findViewById(R.id.tablayout)).getTabAt(index).select();
    }

    /** The view in the list's row at the position, scrolled into sight. */
    static View row(View list, int position, int id) {
        ((RecyclerView) list).scrollToPosition(position);
        // Scrolling is applied only after a layout pass, so without settle the view holder would
        // still be null and this would throw.
        settle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Drags the refresh layout down (refresh) or, at the list's end, up (load more). */
    static void pull(View refresh, boolean up) {
        // d is negative for up. With a view 800 high, y is 400 and the events land at 400, 370,
        // 100, 100.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() / 2f, d = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {y, y + d / 10, y + d, y + d};
        // All events share one timestamp and follow DOWN, two MOVEs, UP, which the refresh layout
        // reads as one drag.
        for (int i = 0; i < 4; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, at[i], 0));
    }

    /** Drags a RangeBar (100 ticks) pin from one tick to another. */
    static void drag(RangeBar bar, int from, int to) {
        // The 24dp margin is the pin inset assumed here. 99 gaps separate the 100 ticks. For width
        // 1000 at density 1, step is 952/99, about 9.62, so tick 99 sits at x 976 and tick 9 at
        // about 110.5.
        float margin = 24 * bar.getResources().getDisplayMetrics().density, step = (bar.getWidth() - 2 * margin) / 99;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], margin + step * (i == 0 ? from : to), 10, 0));
        settle();
    }

    /** Ticks option `option` of filter row `row` in a filter popup whose rows are in list `list`. */
    static void tick(View popup, int list, int row, int option) {
        // The filter rows hold inner lists that reuse the id `list`. The inner call finds that
        // list in outer row `row`, then clicks the name of entry `option` in it.
        row(row(popup.findViewById(list), row, list), option, R.id.name).performClick();
        settle();
    }

    /** The age shown for the birthday 893980800 (1998-05-01). */
    static String age() {
        // Counts whole calendar years only, so it matches the screen only if the app also
        // subtracts years.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1998);
    }

    /** A talent row as the server sends it, with one label or none and the same salary at both ends. */
    static TalentsListData talent(String label, String salary) {
        // Weight, bwh and shoe size are set to empty strings rather than left null.
        TalentsListData t = new TalentsListData();
        t.username = "李娜";
        t.weight = t.bwh = t.shoe_size = "";
        t.salary_begin = t.salary_end = salary;
        // A null label leaves the label list null, not empty.
        t.label = label == null ? null : Collections.singletonList(label);
        return t;
    }

    /** Opens the home filter popup of the seeker (HomeUserFragment) or company and gives its view. */
    static View popup(MainActivity main) {
        // The R.id.screen button opens the popup. Each fragment type keeps its own popup window,
        // so the cast depends on the role.
        home(main).findViewById(R.id.screen).performClick();
        settle();
        Fragment f = homeFragment(main);
        return (f instanceof HomeUserFragment ? ((HomeUserFragment) f).getPopupWindow()
                : ((HomeCompanyFragment) f).getPopupWindow()).getContentView();
    }

    /** Presses the popup's 重置, closes it without submitting and pulls the list to refresh. */
    static void resetPopupAndRefresh(MainActivity main, int expected) {
        View popup = popup(main);
        // Reset followed by exit submits nothing, so the refresh below must still use the filters
        // that were applied earlier.
        popup.findViewById(R.id.reset).performClick();
        popup.findViewById(R.id.exit).performClick();
        pull(home(main).findViewById(R.id.refresh), false);
        // Waits for the reload, then settles so a late second page cannot change the count being
        // checked.
        waitUntil(() -> rows(home(main)) > 0);
        settle();
        assertEquals(expected, rows(home(main)));  // the filters applied stay
    }

    static View dialogText(String text) {
        // Looks only in the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return LoginTest.withText(dialog.getWindow().getDecorView(), text);
    }

    private static MainActivity seekerHome(String word) {
        // A seeker with two intentions, the unique word and 销售. With these the home shows 3 tabs,
        // one more than the intentions.
        LoginUserData me = signUp(1, "求职者");
        update(me, "\"jobs\":[\"" + word + "\",\"销售\"]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((TabLayout) home(main).findViewById(R.id.tablayout)).getTabCount() == 3);
        settle();
        return main;
    }

    @Test
    public void seekerHomeShowsBannerIntentionTabsAndPagesJobs() {
        String w = word();
        LoginUserData c = company("王经理", "星光科技");
        // Eleven posts are one more than the first page of 10, so the 11th arrives only with
        // load-more.
        for (int i = 0; i < 11; i++) postJob(c, w + " 店员" + i);
        MainActivity main = seekerHome(w);
        View home = home(main);
        waitUntil(() -> ((com.youth.banner.Banner) home.findViewById(R.id.banner)).getViewPager().getAdapter() != null);
        assertTrue(((com.youth.banner.Banner) home.findViewById(R.id.banner)).getViewPager().getAdapter().getCount() > 0);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // Tab 1 carries the first intention as its custom view title.
        assertEquals(w, ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.name)).getText().toString());

        selectTab(home, 1);
        waitUntil(() -> rows(home) == 10);
        // Scrolls to the last row so the upward pull counts as loading more rather than
        // refreshing.
        row(home.findViewById(R.id.list), 9, R.id.title);
        pull(home.findViewById(R.id.refresh), true);
        waitUntil(() -> rows(home) == 11);
        // The extra row is "店员0", the earliest post, so the server sends the newest posts first.
        assertEquals(w + " 店员0", ((TextView) row(home.findViewById(R.id.list), 10, R.id.title)).getText().toString());
        row(home.findViewById(R.id.list), 0, R.id.title);
        pull(home.findViewById(R.id.refresh), false);
        // Pulling down at the top reloads the first page only.
        waitUntil(() -> rows(home) == 10);
    }

    @Test
    public void filterPopupNarrowsTheJobsTheServerSends() {
        String w = word();
        LoginUserData c = company("王经理", "星光科技");
        postJob(c, w + " 本科低薪", "edu", "5");
        postJob(c, w + " 硕士低薪", "edu", "6");
        postJob(c, w + " 本科高薪", "edu", "5", "salary_begin", "20000", "salary_end", "30000");
        MainActivity main = seekerHome(w);
        View home = home(main);
        selectTab(home, 1);
        waitUntil(() -> rows(home) == 3);
        // The rows may briefly exceed 3 before settling. The exact count of 3 checks that the
        // empty submit loaded once and did not append a duplicate page.
        popup(main).findViewById(R.id.subimt).performClick();  // nothing chosen: one load, no filter bar
        waitUntil(() -> rows(home) >= 3);
        settle();
        assertEquals(3, rows(home));

        View popup = popup(main);
        // Dragging pin 99 to tick 9 gives the "1k-10k" range. Together with 本科 only the low-pay
        // bachelor post is left.
        drag((RangeBar) row(popup.findViewById(R.id.menu_item), 1, R.id.rangebar), 99, 9);
        tick(popup, R.id.menu_item, 3, 5);
        popup.findViewById(R.id.subimt).performClick();
        waitUntil(() -> rows(home) == 1);
        assertEquals(w + " 本科低薪", ((TextView) row(home.findViewById(R.id.list), 0, R.id.title)).getText().toString());
        assertNotNull(LoginTest.withText(home.findViewById(R.id.screenList), "1k-10k"));
        assertNotNull(LoginTest.withText(home.findViewById(R.id.screenList), "本科"));
        resetPopupAndRefresh(main, 1);
        // Removing the 本科 chip keeps the pay filter, so both low-pay posts come back.
        LoginTest.withText(home.findViewById(R.id.screenList), "本科").performClick();
        waitUntil(() -> rows(home) == 2);
        // Removing the last chip clears every filter and must reload the full list only once.
        LoginTest.withText(home.findViewById(R.id.screenList), "1k-10k").performClick();  // the last filter's chip
        waitUntil(() -> rows(home) >= 3);
        settle();
        assertEquals(3, rows(home));  // loaded once
        // The home reset button clears all filters in one step.
        home.findViewById(R.id.reset).performClick();
        waitUntil(() -> rows(home) == 3);
    }

    @Test
    public void cityPickersTakeTheLocatedOrAPickedCity() {
        MainActivity main = seekerHome(word());
        home(main).findViewById(R.id.address).performClick();
        settle();
        // The home city comes from a dialog. Choosing 上海市 puts it into the address view.
        dialogText("上海市").performClick();
        assertEquals("上海市", ((TextView) home(main).findViewById(R.id.address)).getText().toString());

        HomeUserSearchActivity search = Robolectric.buildActivity(HomeUserSearchActivity.class).setup().get();
        search.findViewById(R.id.city).performClick();
        settle();
        // The search screen uses its own city dialog and shows the name without the 市 suffix.
        dialogText("杭州").performClick();
        assertEquals("杭州", ((TextView) search.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void editingIntentionsUpdatesTheUserAndReloadsTheTabs() {
        String w = word();
        MainActivity main = seekerHome(w);
        home(main).findViewById(R.id.edit).performClick();
        // Peeked before next() consumes it, so the result can be routed back to this same intent.
        Intent started = shadowOf(main).peekNextStartedActivity();
        JobListActivity jobs = next(main);
        settle();
        // Row 1 is 销售. Clicking it deselects it and leaves only the unique word.
        row(jobs.findViewById(R.id.layoutContent), 1, R.id.name).performClick();  // drops 销售
        shadowOf(jobs).clickMenuItem(R.id.action_save);
        shadowOf(main).receiveResult(started, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        // The tab count falls from 3 to 2 once the edited intentions are saved and the tabs
        // reload.
        waitUntil(() -> ((TabLayout) home(main).findViewById(R.id.tablayout)).getTabCount() == 2);
        assertEquals("[" + w + "]", api().getUserMyResume(App.getInstence().getUserData().getAccess_token())
                .toBlocking().first().getResult().resume.jobs.toString());
    }

    @Test
    public void companyHomeTabsFromItsPostsFiltersTalentAndEditsPosts() {
        String w = word();
        // Two seekers share the unique intention and differ by sex. Only 李娜 has a birthday, so
        // only her row shows an age.
        update(signUp(1, "张伟"), "\"sex\":\"1\",\"jobs\":[\"" + w + "\"]");
        update(signUp(1, "李娜"), "\"sex\":\"2\",\"birthday\":893980800,\"jobs\":[\"" + w + "\"]");
        // The company's tabs come from its posts, and this one post under the unique word gives 2
        // tabs.
        postJob(company("王经理", "星光科技"), w);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        waitUntil(() -> ((TabLayout) home.findViewById(R.id.tablayout)).getTabCount() == 2);
        settle();
        selectTab(home, 1);
        waitUntil(() -> rows(home) == 2);
        popup(main).findViewById(R.id.subimt).performClick();  // nothing chosen: one load, no filter bar
        waitUntil(() -> rows(home) >= 2);
        settle();
        assertEquals(2, rows(home));

        View popup = popup(main);
        tick(popup, R.id.list, 2, 1);  // 性别要求: 限女性
        popup.findViewById(R.id.subimt).performClick();
        waitUntil(() -> rows(home) == 1);
        resetPopupAndRefresh(main, 1);
        // The remaining row is 李娜's, so its year field shows her age.
        assertEquals(age(), ((TextView) row(home.findViewById(R.id.list), 0, R.id.year)).getText().toString());
        row(home.findViewById(R.id.list), 0, R.id.root).performClick();
        // Tapping a talent row opens that person's resume.
        assertEquals(ResumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.reset).performClick();
        waitUntil(() -> rows(home) == 2);

        // On the company home, the edit button leads to the job post list rather than the
        // intentions editor.
        home.findViewById(R.id.edit).performClick();
        assertEquals(PositionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void talentRowShowsNoLabelsOrPayOfThePersonBefore() {
        company("王经理", "星光科技");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeCompanyFragment home = (HomeCompanyFragment) homeFragment(main);
        settle();
        // The two rows are shown one after the other in the same adapter, so the second row's view
        // is rebound from the first.
        home.getAdatper().clear();
        home.showTalentsData(Collections.singletonList(talent("能吃苦", "3000")));
        settle();
        home.getAdatper().clear();
        home.showTalentsData(Collections.singletonList(talent(null, "")));
        settle();
        View list = home.getView().findViewById(R.id.list);
        // The rebound row must drop the label views and pay text left over from the previous
        // person.
        assertEquals(0, ((ViewGroup) row(list, 0, R.id.layoutLabel)).getChildCount());
        assertEquals("", ((TextView) row(list, 0, R.id.money)).getText().toString());
    }

    @Test
    public void resumeFollowsChatsAndCalls() {
        LoginUserData seeker = signUp(1, "李娜");
        update(seeker, "\"description\":\"踏实肯干\",\"birthday\":893980800,\"jobs\":[\"收银\"]");
        int id = userId(seeker);
        LoginUserData me = signUp(2, "王经理");
        Intent intent = new Intent().putExtra(Config.KEY, id);
        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
        // With a description, birthday and one intention, the resume shows 6 items.
        waitUntil(() -> ((RecyclerView) resume.findViewById(R.id.list)).getAdapter().getItemCount() == 6);
        assertNotNull(LoginTest.withText(resume.findViewById(R.id.list), "踏实肯干"));
        assertNotNull(LoginTest.withText(resume.findViewById(R.id.list), age() + "岁"));

        resume.findViewById(R.id.like).performClick();
        waitUntil(resume::isLike);
        Map<String, String> q = new HashMap<>();
        q.put("token", me.getAccess_token());
        // Liking follows the seeker, who then comes first in the recruiter's following list.
        assertEquals(id, api().getUserfollowings(q).toBlocking().first().getResult().get(0).id);
        ResumeActivity again = Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.list)).getAdapter().getItemCount() == 6);
        // A fresh screen for the same id reads the follow back from the server.
        assertTrue(again.isLike());

        resume.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(resume).getNextStartedActivity();
        // Chat opens a conversation whose targetId is the seeker's chat uuid.
        assertEquals(seeker.getRong_uuid(), chat.getData().getQueryParameter("targetId"));

        // Granting CALL_PHONE first lets the call button go straight to its confirmation snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        resume.findViewById(R.id.send).performClick();
        settle();
        resume.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent call = shadowOf(resume).getNextStartedActivity();
        // The snackbar action dials the seeker's phone number rather than calling it directly.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + seeker.getPhone(), call.getDataString());
    }
}

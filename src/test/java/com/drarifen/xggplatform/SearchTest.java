/*
 * Tests the keyword search screen in both roles. A seeker finds jobs and a company finds talent,
 * narrowing results through popup filter menus. Each test posts its data under a fresh word() so
 * that rows from other tests don't match. Typed and filtered searches are saved as history that a
 * newly opened screen shows, and the tests also remove that history one word at a time or all at
 * once. A last test measures the label layout on its own.
 */
package com.drarifen.xggplatform;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.search.HomeUserSearchActivity;
import com.drarifen.xggplatform.ui.weiget.MooncaseLabelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static com.drarifen.xggplatform.HomeTest.company;
import static com.drarifen.xggplatform.HomeTest.postJob;
import static com.drarifen.xggplatform.HomeTest.row;
import static com.drarifen.xggplatform.HomeTest.update;
import static com.drarifen.xggplatform.HomeTest.word;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search with filters and history, for jobs (seeker) and talent (company). */
public class SearchTest extends AppTest {

    private static HomeUserSearchActivity open() {
        // setup() runs the screen through its start-up, so its views and presenter are live when
        // the test touches them.
        return Robolectric.buildActivity(HomeUserSearchActivity.class).setup().get();
    }

    private static int rows(HomeUserSearchActivity s) {
        // Counts adapter items rather than child views, so rows not yet laid out are counted too.
        return ((RecyclerView) s.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    private static void search(HomeUserSearchActivity s, String text, int expected) {
        ((TextView) s.findViewById(R.id.search)).setText(text);
        waitUntil(() -> rows(s) == expected);
    }

    /** The saved words shown in the history row. */
    private static ViewGroup history(HomeUserSearchActivity s) {
        // Lets pending work run first so the history list is bound; its first row holds one child
        // per saved word.
        settle();
        return (ViewGroup) row(s.findViewById(R.id.listHistory), 0, R.id.labelView);
    }

    /** Presses the action of the newest Snackbar. */
    private static void confirm(HomeUserSearchActivity s) {
        settle();
        View action = null;
        // Keeps the last matching action found in the touchables, which the test takes to be the
        // newest Snackbar.
        for (View v : s.getWindow().getDecorView().getTouchables())
            if (v.getId() == android.support.design.R.id.snackbar_action) action = v;
        action.performClick();
        settle();
    }

    private static View popup(HomeUserSearchActivity s, int tab) {
        // Tapping a filter tab opens a popup menu; its content view is returned so the test can
        // work its controls.
        s.findViewById(tab).performClick();
        settle();
        return s.getPopMenu().getContentView();
    }

    @Test
    public void seekerSearchesJobsFiltersAndKeepsHistory() {
        String w = word();
        LoginUserData c = company("王经理", "星光科技");
        // The first job gets a long address and the second a 20000 to 30000 salary, so a pay
        // filter can tell them apart.
        postJob(c, w + " 低薪", "job_address", "广东省东莞市南城区");
        postJob(c, w + " 高薪", "salary_begin", "20000", "salary_end", "30000");
        signUp(1, "李雷");
        HomeUserSearchActivity s = open();
        search(s, w, 2);
        View popup = popup(s, R.id.welfare);
        // Dragging the range thumbs from 99 to 9 narrows the pay range so that only the low-pay
        // job stays.
        HomeTest.drag((RangeBar) row(popup.findViewById(R.id.list), 0, R.id.rangebar), 99, 9);
        popup.findViewById(R.id.subimt).performClick();
        waitUntil(() -> rows(s) == 1);
        // The long address is cut and ends in an ellipsis in the result row.
        assertEquals("广东省东莞市南...", ((TextView) row(s.findViewById(R.id.list), 0, R.id.location)).getText().toString());
        row(s.findViewById(R.id.list), 0, R.id.itemLayout).performClick();
        assertEquals(JobsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        HomeUserSearchActivity again = open();
        // Two entries: the typed search and the filtered search each saved one.
        assertEquals(2, history(again).getChildCount());  // typed, then filtered
        ((TextView) history(again).getChildAt(0).findViewById(R.id.text)).performClick();
        waitUntil(() -> rows(again) == 2);
        settle();
        // Checked again after settling, so a late second load can't change the count unseen.
        assertEquals(2, rows(again));
        ((TextView) again.findViewById(R.id.search)).setText("");
        history(again).getChildAt(0).findViewById(R.id.text).performLongClick();
        confirm(again);
        // Re-running the history word saved a third entry, and the confirmed long-click deleted
        // one of the three.
        assertEquals(2, history(again).getChildCount());  // three saved, one deleted
        // The row's delete control clears every saved word once its Snackbar is confirmed.
        row(again.findViewById(R.id.listHistory), 0, R.id.del).performClick();
        confirm(again);
        assertEquals(0, history(again).getChildCount());
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    static void longPress(View v) {
        // Both events share the same down time t; the second of idle runs past the long-press
        // timeout, so the view's long-press handler fires before the lift.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    @Test
    public void editsStartAgainAndEachMenuKeepsTheOthersFilters() {
        String w = word();
        LoginUserData c = company("王经理", "星光科技");
        // The three jobs differ in education and pay, so each filter drops a known set of rows.
        postJob(c, w + " 本科低薪", "edu", "5");
        postJob(c, w + " 本科高薪", "edu", "5", "salary_begin", "20000", "salary_end", "30000");
        postJob(c, w + " 硕士低薪", "edu", "6");
        signUp(1, "李雷");
        HomeUserSearchActivity s = open();
        search(s, w + " 本科", 2);
        // Three rows, not two or five: a new text starts again from page 1 instead of adding to
        // the earlier results.
        search(s, w, 3);  // a new text asks for page 1 again
        View more = popup(s, R.id.more);
        HomeTest.tick(more, R.id.list, 1, 5);  // 学历要求: 本科
        more.findViewById(R.id.subimt).performClick();
        // The education filter leaves the two 本科 jobs.
        waitUntil(() -> rows(s) == 2);
        View pay = popup(s, R.id.welfare);
        HomeTest.drag((RangeBar) row(pay.findViewById(R.id.list), 0, R.id.rangebar), 99, 9);
        pay.findViewById(R.id.subimt).performClick();
        // The pay filter keeps the education filter from the other menu, so only one job matches
        // both.
        waitUntil(() -> rows(s) == 1);  // 本科 and 1k-10k
        assertEquals(w + " 本科低薪", ((TextView) row(s.findViewById(R.id.list), 0, R.id.title)).getText().toString());

        HomeUserSearchActivity again = open();
        longPress(history(again).getChildAt(0).findViewById(R.id.text));
        // A long press on a history word asks about it rather than running it, so the search box
        // stays empty.
        assertEquals("", ((TextView) again.findViewById(R.id.search)).getText().toString());  // asks, searches nothing
    }

    @Test
    public void talentRowsWithoutPayOrLabels() {
        company("王经理", "星光科技");
        HomeUserSearchActivity s = open();
        // A fresh word gives no talent rows, so the rows checked below come only from the direct
        // calls.
        search(s, word(), 0);
        settle();
        s.showTalentsData(Collections.singletonList(HomeTest.talent("能吃苦", "3000")));
        settle();
        // Cleared so that the only row left is the one built from a null label list and an empty
        // pay.
        s.getAdatper().clear();
        s.showTalentsData(Collections.singletonList(HomeTest.talent(null, "")));
        settle();
        // A talent with no pay shows empty text, and one with null labels shows no label views.
        assertEquals("", ((TextView) row(s.findViewById(R.id.list), 0, R.id.money)).getText().toString());
        assertEquals(0, ((ViewGroup) row(s.findViewById(R.id.list), 0, R.id.labelView)).getChildCount());
    }

    @Test
    public void companySearchesTalentFiltersAndKeepsHistory() {
        String w = word();
        // Both seekers list the same fresh job word; sex 1 and sex 2 let the sex filter keep just
        // one.
        update(signUp(1, "张伟"), "\"sex\":\"1\",\"jobs\":[\"" + w + "\"]");
        update(signUp(1, "李娜"), "\"sex\":\"2\",\"birthday\":893980800,\"jobs\":[\"" + w + "\"]");
        company("王经理", "星光科技");
        HomeUserSearchActivity s = open();
        search(s, w, 2);
        View popup = popup(s, R.id.welfare);
        // Row 1, option 1 of the popup list limits the results to women, leaving only the second
        // seeker.
        HomeTest.tick(popup, R.id.list, 1, 1);  // 性别要求: 限女性
        popup.findViewById(R.id.subimt).performClick();
        waitUntil(() -> rows(s) == 1);
        View name = row(s.findViewById(R.id.list), 0, R.id.name);
        assertEquals("李娜", ((TextView) name).getText().toString());
        // The shown age must match the value HomeTest.age() gives for the second seeker's
        // birthday.
        assertEquals(HomeTest.age(), ((TextView) row(s.findViewById(R.id.list), 0, R.id.year)).getText().toString());
        row(s.findViewById(R.id.list), 0, R.id.itemLayout).performClick();
        assertEquals(ResumeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // A newly opened screen shows both the typed and the filtered search.
        assertEquals(2, history(open()).getChildCount());
    }

    @Test
    public void labelLayoutWrapsItsLabelsAtAnySize() {
        MooncaseLabelLayout labels = new MooncaseLabelLayout(RuntimeEnvironment.getApplication());
        // Three labels of 100 by 40 in a width of 250: two fit on the first line (200) and the
        // third wraps.
        for (int i = 0; i < 3; i++) labels.addView(new TextView(labels.getContext()), new ViewGroup.MarginLayoutParams(100, 40));
        labels.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        // AT_MOST lets the layout take just what it needs: two lines of 40 give 80.
        assertEquals(80, labels.getMeasuredHeight());  // two lines
        labels.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        labels.layout(0, 0, 250, 300);
        // An EXACTLY height is taken as given, even though the labels need only 80.
        assertEquals(300, labels.getMeasuredHeight());
        // After layout the second label sits beside the first at left 100, and the third starts
        // the second line at top 40.
        assertEquals(100, labels.getChildAt(1).getLeft());
        assertEquals(40, labels.getChildAt(2).getTop());
    }
}

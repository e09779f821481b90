/*
 * Tests the app's single-purpose picker and editor screens, each of which returns its choice to
 * the caller. The open helper starts a screen with Config.KEY and Config.VALUE extras. The choice
 * comes back through a result code of 1000 and the VALUE extra, as a comma-separated list of
 * indices or labels. The click helper lets pending work settle before it finds a laid-out row, and
 * the touch helpers turn tick or entry positions into screen coordinates for real touch events.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.drarifen.xggplatform.bean.CityData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.common.PhotosViewActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.JobIntentionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity;
import com.drarifen.xggplatform.ui.popwindows.CityDialogPicker;
import com.lemonjun.pickerview.lib.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo viewer, one-field editor, tags/benefits, job categories, salary range. */
public class PickersTest extends AppTest {

    /**
     * Key and value are both sent as string extras; the picker screens take the caller's current
     * value as their starting selection.
     */
    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(Config.KEY, key).putExtra(Config.VALUE, value))
                .setup().get();
    }

    /** Clicks the view with the id in the list's row at the position. */
    private static void click(Activity a, int list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet,
        // so settling first keeps the lookup from failing on a list that is still loading.
        settle();
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void photoViewerPagesFromTheGivenIndex() {
        // KEY holds the starting index (1) as an int, and VALUE holds the full list of URLs.
        Intent intent = new Intent().putExtra(Config.KEY, 1)
                .putStringArrayListExtra(Config.VALUE, new ArrayList<>(Arrays.asList("http://a/1.jpg", "http://a/2.jpg", "http://a/3.jpg")));
        PhotosViewActivity viewer = Robolectric.buildActivity(PhotosViewActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
        // The app's Glide module sizes the bitmap pool to three screens.
        assertEquals(new MemorySizeCalculator.Builder(viewer).setBitmapPoolScreens(3).build().getBitmapPoolSize(),
                Glide.get(viewer).getBitmapPool().getMaxSize());
    }

    @Test
    public void cityPickerHandsOnTheShownPlace() {
        // The dialog needs an Activity, so an editor screen is opened only to host it.
        CityDialogPicker<Object> picker = new CityDialogPicker<>(open(EditActivity.class, "城市", ""));
        // The tree has two provinces: the first has two cities, and Beijing has one city with
        // three districts.
        picker.setData(new ArrayList<>(Arrays.asList(area("广东", area("广州市", area("天河区")), area("深圳市", area("南山区"), area("福田区"))),
                area("北京", area("北京市", area("东城区"), area("西城区"), area("朝阳区"))))));
        StringBuilder chosen = new StringBuilder();
        // The listener receives the three wheel indices, recorded here as "a,b,c".
        picker.setOnoptionsSelectListener((o1, o2, o3) -> chosen.append(o1).append(",").append(o2).append(",").append(o3));
        picker.show();
        settle();
        WheelView third = (WheelView) picker.findViewById(R.id.options3);
        // The city wheel is moved first (to 深圳市, index 1) and then the province wheel (to 北京,
        // index 1); the province change resets the lower wheels to 0, so the district shows 东城区
        // and the result is "1,0,0".
        tapNext((WheelView) picker.findViewById(R.id.options2));
        tapNext((WheelView) picker.findViewById(R.id.options1));
        assertEquals("东城区", third.getAdapter().getItem(third.getCurrentItem()));
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("1,0,0", chosen.toString());
    }

    private static CityData area(String label, CityData... children) {
        CityData area = new CityData();
        area.label = label;
        area.children = Arrays.asList(children);
        return area;
    }

    /** Taps a wheel just below its middle, which moves it to the next entry. */
    private static void tapNext(WheelView wheel) {
        long t = SystemClock.uptimeMillis();
        // The tap lands one seventh of the height below the middle; for a wheel 700 px high that
        // is 350 + 100 = 450.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
        // DOWN and UP share one timestamp and point, so the wheel sees a tap and not a drag or a
        // fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void editorRefusesAnEmptyFieldAndReturnsTheText() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra(Config.KEY, "姓名")
                .putExtra(Config.TIPS, "请输入姓名")).setup().get();
        assertEquals("请输入姓名", ((TextView) edit.findViewById(R.id.tips)).getText().toString());
        ShadowActivity shadow = shadowOf(edit);
        // With the field empty, confirming must show the "cannot be empty" snackbar and leave the
        // screen open.
        shadow.clickMenuItem(R.id.action_confirm);
        assertEquals("不能为空", LoginTest.snackbar(edit));
        assertFalse(edit.isFinishing());
        ((TextView) edit.findViewById(R.id.edit)).setText("张三");
        shadow.clickMenuItem(R.id.action_confirm);
        // After text is entered, confirming finishes the screen with code 1000, echoing the
        // field's key and returning the text as the value.
        assertEquals(1000, shadow.getResultCode());
        assertEquals("姓名", shadow.getResultIntent().getStringExtra(Config.KEY));
        assertEquals("张三", shadow.getResultIntent().getStringExtra(Config.VALUE));
    }

    @Test
    public void benefitsReturnTickedIndicesAtMostSix() {
        WelfareAcitity welfare = open(WelfareAcitity.class, "我的期望", "");
        // Seven benefits are tapped, but only the first six are kept; the seventh tap is refused.
        for (int i = 0; i < 7; i++) click(welfare, R.id.list, i, R.id.name);
        welfare.findViewById(R.id.submit).performClick();
        assertEquals(1000, shadowOf(welfare).getResultCode());
        assertEquals("0,1,2,3,4,5", shadowOf(welfare).getResultIntent().getStringExtra(Config.VALUE));
    }

    @Test
    public void benefitsStartTickedFromTheGivenLabels() {
        // The given labels are ticked at the start, by their text.
        WelfareAcitity welfare = open(WelfareAcitity.class, "我的期望", "五险,包住");
        click(welfare, R.id.list, 0, R.id.name);
        RecyclerView list = welfare.findViewById(R.id.list);
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.name)).isChecked());
        welfare.findViewById(R.id.submit).performClick();
        // The preset labels sit at indices 1 and 3; adding the tapped index 0 gives "0,1,3",
        // ordered by index rather than by the order they were ticked.
        assertEquals("0,1,3", shadowOf(welfare).getResultIntent().getStringExtra(Config.VALUE));
    }

    @Test
    public void jobCategoriesKeepAtMostSix() {
        // The given job counts as one of the six choices.
        JobListActivity jobs = open(JobListActivity.class, "意向职位", "服务员");
        click(jobs, R.id.industryList, 0, R.id.name);
        // The five jobs of the first industry, added to the given one, reach the limit of six.
        for (int i = 0; i < 5; i++) click(jobs, R.id.JobList, i, R.id.name);
        settle();
        assertEquals("6/6", ((TextView) jobs.findViewById(R.id.count)).getText().toString());
        click(jobs, R.id.industryList, 1, R.id.name);
        // A seventh job from another industry is refused with the "at most six" snackbar and is
        // not added.
        click(jobs, R.id.JobList, 0, R.id.name);
        assertEquals("最多只能选择六个职位~", LoginTest.snackbar(jobs));
        shadowOf(jobs).clickMenuItem(R.id.action_save);
        // The saved list starts with the given job and then follows the order of the taps.
        assertEquals("服务员,Java开发,Android开发,前端开发,测试工程师,产品经理",
                shadowOf(jobs).getResultIntent().getStringExtra(Config.VALUE));
    }

    @Test
    public void jobCategoriesTakeAGivenOrChosenJobOnce() {
        JobListActivity jobs = open(JobListActivity.class, "意向职位", "Java开发");
        click(jobs, R.id.industryList, 0, R.id.name);
        // Tapping the job that was already given adds no second copy, and three taps on the next
        // job leave it in the list once.
        for (int i : new int[]{0, 1, 1, 1}) click(jobs, R.id.JobList, i, R.id.name);
        shadowOf(jobs).clickMenuItem(R.id.action_save);
        assertEquals("Java开发,Android开发", shadowOf(jobs).getResultIntent().getStringExtra(Config.VALUE));
    }

    @Test
    public void salaryRangeFollowsTheDraggedPins() {
        JobIntentionActivity intention = Robolectric.buildActivity(JobIntentionActivity.class).setup().get();
        // Tapping row 3 opens the salary dialog; the range bar lives in the window, not in the
        // list.
        click(intention, R.id.list, 3, R.id.layout);
        settle();
        RangeBar bar = intention.getWindow().getDecorView().findViewById(R.id.rangebar);
        drag(bar, 0, 4);
        // Moves the low pin from tick 0 to 4 and the high pin from 99 to 19; the row then reads
        // "5000-20000/月".
        drag(bar, 99, 19);
        assertTrue(LoginTest.withText(intention.findViewById(R.id.list), "5000-20000/月") != null);
    }

    /** Drags the pin at one tick (of 100) to another. */
    private static void drag(RangeBar bar, int from, int to) {
        // The usable track runs from 24 dp inside each edge, and ticks 0 to 99 span it in 99
        // steps; for a width of 1000 px at density 1, the margin is 24 and each step is 952/99 ≈
        // 9.6 px, so tick 4 lies at about 62.5 px.
        float margin = 24 * bar.getResources().getDisplayMetrics().density, step = (bar.getWidth() - 2 * margin) / 99;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], margin + step * (i == 0 ? from : to), 10, 0));
        settle();
    }
}

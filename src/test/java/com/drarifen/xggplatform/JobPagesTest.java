/*
 * Drives the job detail, company home, location and HR screens under Robolectric against the
 * server reached through HomeTest.api(), with accounts made by company and signUp. Each test puts
 * its data on the server first, builds the screen with the extras it reads, then waits for the
 * views that fill in after setup before asserting. Clicks that start a screen are checked by
 * taking the next started Intent from the activity's shadow, or the started activity itself
 * through next. Switching App's user with setUserData changes which side of a job page the app
 * shows.
 */
package com.drarifen.xggplatform;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.JobCompanyInfoData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.home.comany.hr.HrActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.CpHomeActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.location.LocationActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.AddPositionActivity;
import com.drarifen.xggplatform.utils.MapNaviUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.drarifen.xggplatform.HomeTest.api;
import static com.drarifen.xggplatform.HomeTest.company;
import static com.drarifen.xggplatform.HomeTest.postJob;
import static com.drarifen.xggplatform.HomeTest.row;
import static com.drarifen.xggplatform.HomeTest.update;
import static com.drarifen.xggplatform.HomeTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job detail, company page, location and routes, HR page. */
public class JobPagesTest extends AppTest {

    /**
     * Builds a JobsActivity for the job id, passed as a String under Config.KEY, with the TYPE
     * extra; the tests open it with 0 as a job seeker and with 1 as the company that owns the job.
     * It returns only once the list adapter holds a row, because the rows arrive after setup
     * returns, so callers can look rows up without racing the load.
     */
    private static JobsActivity jobPage(int job, int type) {
        JobsActivity page = Robolectric.buildActivity(JobsActivity.class,
                new Intent().putExtra(Config.KEY, String.valueOf(job)).putExtra("TYPE", type)).setup().get();
        waitUntil(() -> ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount() > 0);
        return page;
    }

    /**
     * v must be a TextView; any other view fails the cast.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void jobDetailSavesChatsAndLetsTheOwnerEdit() {
        // The company posts the job with a description; the seeker signs up afterwards and is the
        // user the page runs as until setUserData switches to the company.
        LoginUserData c = company("王经理", "星光科技");
        int job = postJob(c, "收银员", "job_description", "负责收银");
        LoginUserData me = signUp(1, "李雷");
        JobsActivity page = jobPage(job, 0);
        assertEquals("收银员", page.getTitle().toString());
        // Row 2 of the detail list holds the description text posted above.
        assertEquals("负责收银", text(row(page.findViewById(R.id.list), 2, R.id.content)));

        // The more menu item subscribes the seeker to the job in the background, so the test polls
        // the seeker's subscription list until it is non-empty and then checks that its first
        // entry is this job.
        shadowOf(page).clickMenuItem(R.id.menuMore);
        Map<String, String> q = new HashMap<>();
        q.put("token", me.getAccess_token());
        waitUntil(() -> !api().getJobsubscribed(q).toBlocking().first().getResult().isEmpty());
        assertEquals(job, api().getJobsubscribed(q).toBlocking().first().getResult().get(0).id);

        // Chat starts a conversation Intent whose data URI names the company's Rong uuid as
        // targetId and carries the job id as an int under Config.JOB_ID.
        page.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(c.getRong_uuid(), chat.getData().getQueryParameter("targetId"));
        assertEquals(job, chat.getIntExtra(Config.JOB_ID, 0));

        // With the company as the user and TYPE 1, the chat button reads as the edit button and
        // opens AddPositionActivity with the job id as an int under Config.KEY, not the String the
        // detail page was given.
        App.getInstence().setUserData(c);
        JobsActivity own = jobPage(job, 1);
        assertEquals("编辑职位", text(own.findViewById(R.id.chat)));
        own.findViewById(R.id.chat).performClick();
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(AddPositionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(job, edit.getIntExtra(Config.KEY, 0));
    }

    @Test
    public void companyPageShowsItsInfoJobsAndVideo() {
        LoginUserData c = company("王经理", "星光科技");
        // The video URL is built from the xgg.api.url system property, so it lies under the same
        // server the test talks to; the update body is raw JSON carrying the company's token.
        String video = System.getProperty("xgg.api.url") + "files/intro.mp4";
        api().upDataCompanyInfo(RequestBody.create(MediaType.parse("application/json"),
                "{\"token\":\"" + c.getAccess_token() + "\",\"company_video\":\"" + video + "\"}")).toBlocking().first();
        postJob(c, "店长");
        // Two jobs are posted and only the second sets sex to 1, which the rows render as 限女性.
        int job = postJob(c, "收银员", "sex", "1");
        signUp(1, "李雷");
        JobsActivity page = jobPage(job, 0);
        RecyclerView list = page.findViewById(R.id.list);
        assertEquals("限女性", text(row(list, 1, R.id.sex)));
        // The last detail row is the company card, whose content joins scale and industry with " |
        // "; tapping its cpLayout opens CpHomeActivity, taken with next.
        assertEquals("20-99人 | 互联网", text(row(list, list.getAdapter().getItemCount() - 1, R.id.content)));
        row(list, list.getAdapter().getItemCount() - 1, R.id.cpLayout).performClick();
        CpHomeActivity cp = next(page);
        // The test waits on the company name because the home screen fills in after its own
        // request.
        waitUntil(() -> "星光科技".equals(text(cp.findViewById(R.id.name))));
        assertEquals("20-99人", text(cp.findViewById(R.id.scale)));
        // settle runs before any fragment view is read.
        settle();
        assertEquals("做招聘的公司", text(cp.getCompanyInfoFragment().getView().findViewById(R.id.description)));
        // Page 1 of the pager is the jobs fragment and lists both posts; its row 0 is the job
        // posted with sex 1, and tapping it opens another JobsActivity.
        ViewPager pager = cp.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        RecyclerView jobs = cp.getNeedtobeJobsFragment().getView().findViewById(R.id.list);
        assertEquals(2, jobs.getAdapter().getItemCount());
        assertEquals("限女性", text(row(jobs, 0, R.id.sex)));
        row(jobs, 0, R.id.layout).performClick();
        assertEquals(JobsActivity.class.getName(), shadowOf(cp).getNextStartedActivity().getComponent().getClassName());
        // Page 2 is the video fragment, whose first item must be the URL saved on the company.
        pager.setCurrentItem(2);
        settle();
        assertEquals(video, cp.getVideoFragment().getAdapter().getData().get(0));
    }

    @Test
    public void companyPageWithoutAJobListShowsNoJobs() {
        signUp(1, "李雷");
        // The screen is built with no extras and showData is fed by hand a JobCompanyInfoData
        // whose company has an empty name and video and whose job list is never set; the jobs tab
        // must then show an empty adapter rather than fail.
        CpHomeActivity cp = Robolectric.buildActivity(CpHomeActivity.class).setup().get();
        JobCompanyInfoData data = new JobCompanyInfoData();
        data.company = new JobCompanyInfoData.CompanyBean();
        data.company.company_name = data.company.company_video = "";
        cp.showData(data);  // as a server sends a company with no posted jobs
        ((ViewPager) cp.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        assertEquals(0, ((RecyclerView) cp.getNeedtobeJobsFragment().getView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void locationShowsRoutesAndHandsOffToNavigation() {
        signUp(1, "李雷");
        // Latitude and longitude go in as strings; the same latitude string must come back as the
        // dlat query parameter of the navigation Intent.
        Intent intent = new Intent().putExtra("location_lat", "23.020536").putExtra("location_lng", "113.751765");
        LocationActivity loc = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        // All three travel times, car, bus and walk, must end in 分钟 before the test goes on, since
        // they are filled in after setup.
        waitUntil(() -> text(loc.findViewById(R.id.carTime)).endsWith("分钟") && text(loc.findViewById(R.id.busTime)).endsWith("分钟")
                && text(loc.findViewById(R.id.walkTime)).endsWith("分钟"));
        assertTrue(text(loc.findViewById(R.id.address)).contains("东莞"));
        assertTrue(text(loc.findViewById(R.id.distance)).startsWith("距离："));
        MapView map = loc.findViewById(R.id.map);
        // One marker is on screen at first; tapping the bus time adds a second, so the marker
        // count shows the route was drawn.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        loc.findViewById(R.id.busTime).performClick();
        assertEquals(2, map.getMap().getMapScreenMarkers().size());

        // With no navigation app installed, submit starts nothing. Installing a PackageInfo under
        // MapNaviUtils.PN_GAODE_MAP in the shadow package manager makes the second submit start an
        // Intent aimed at that package.
        loc.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(loc).getNextStartedActivity());  // no navigation app
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapNaviUtils.PN_GAODE_MAP;
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = MapNaviUtils.PN_GAODE_MAP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        loc.findViewById(R.id.submit).performClick();
        Intent navi = shadowOf(loc).getNextStartedActivity();
        assertEquals(MapNaviUtils.PN_GAODE_MAP, navi.getPackage());
        assertEquals("23.020536", navi.getData().getQueryParameter("dlat"));
    }

    @Test
    public void hrPageFollowsAndRefusesChatWithoutUuid() {
        LoginUserData c = company("王经理", "星光科技");
        // Setting company_title to HR makes the HR page show the user name and that title joined
        // by a dot.
        update(c, "\"company_title\":\"HR\"");
        int job = postJob(c, "收银员");
        // The HR user's id as a String is both the Config.KEY extra for HrActivity and the
        // argument to getJobUserInfo.
        String hr = String.valueOf(userId(c));
        LoginUserData me = signUp(1, "李雷");
        JobsActivity jobs = jobPage(job, 0);
        RecyclerView list = jobs.findViewById(R.id.list);
        // The hrLayout row sits second from the end of the job detail list.
        row(list, list.getAdapter().getItemCount() - 2, R.id.hrLayout).performClick();  // 职位发布者
        HrActivity page = next(jobs);
        waitUntil(() -> "王经理.HR".equals(text(page.findViewById(R.id.name))));
        assertEquals("星光科技", text(page.findViewById(R.id.companyName)));
        // A new HR account shows zero fans and lists its one posted job.
        assertEquals("0", text(page.findViewById(R.id.fans)));
        settle();
        assertEquals(1, ((RecyclerView) page.getNeedtobeJobsFragment().getView().findViewById(R.id.list)).getAdapter().getItemCount());

        // Like follows the HR user; once isLike turns true the server reports exactly one follower
        // for that user.
        page.findViewById(R.id.like).performClick();
        waitUntil(page::isLike);
        assertEquals(1, api().getJobUserInfo(hr, me.getAccess_token()).toBlocking().first().getResult().user.followers);
        page.findViewById(R.id.chat).performClick();
        assertEquals(c.getRong_uuid(), shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // Opened with only the HR id under Config.KEY and no job, the page has no uuid to chat
        // with, so chat shows the snackbar and starts no screen.
        HrActivity noUuid = Robolectric.buildActivity(HrActivity.class, new Intent().putExtra(Config.KEY, hr)).setup().get();
        noUuid.findViewById(R.id.chat).performClick();
        assertEquals("这条招聘信息获取不到 uuid ！无法聊天", LoginTest.snackbar(noUuid));
        assertNull(shadowOf(noUuid).getNextStartedActivity());
    }
}

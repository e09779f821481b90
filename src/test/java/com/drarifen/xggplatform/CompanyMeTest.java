/*
 * Drives the recruiter's "me" screens through Robolectric against the live server: personal info,
 * company homepage, job posts and certification. Each test signs up a fresh recruiter and seeds
 * any company data it needs through the server. It then builds the activity, acts on its rows and
 * checks both the screen and what the server stores afterwards. Server reads go through the
 * blocking call helper, and waitUntil polls because the activities load and save on their own
 * threads. The tests share no state, so they may run in any order.
 */
package com.drarifen.xggplatform;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarifen.xggplatform.bean.InfoCompanyUserData;
import com.drarifen.xggplatform.bean.JobInfoData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.MyCompanyInfoData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.company.certification.AddCertificationActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.certification.CertificationEndActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.editinfo.EditInfoActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.info.InfoActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.AddPositionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.PositionActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.GetMapLoactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

import static com.drarifen.xggplatform.LoginTest.snackbar;
import static com.drarifen.xggplatform.LoginTest.withText;
import static com.drarifen.xggplatform.MeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recruiter's info, company homepage, job posts, certification. */
public class CompanyMeTest extends AppTest {

    @Test
    public void recruiterEditsEveryRowOfHisInfo() throws Exception {
        // Role 2 is the recruiter role, the one every company-side test in both files signs up
        // with.
        LoginUserData boss = signUp(2, "王经理");
        // Called before the avatar pick, because the test later checks that the saved avatar
        // became an http URL.
        uploadToken(boss);
        InfoCompanyUserData info = call(server().getCompanyUserInfo(boss.getAccess_token()));
        EditInfoActivity a = Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra(Config.KEY, info)).setup().get();
        assertEquals("王经理", text(row(a, 1), R.id.content));
        // Row 0 is the avatar and rows 1 to 4 are the four text fields edited below, so the
        // adapter holds 5 rows.
        assertEquals(5, a.getAdapter().getItemCount());
        row(a, 0).findViewById(R.id.layout).performClick();
        pick(a);
        // The avatar is handled asynchronously, so the test waits until row 0's value is filled
        // before it moves on.
        waitUntil(() -> a.getAdapter().get(0).getT() != null);
        String[] values = {"王总", "东莞", "总监", "wang"};
        // Positions start at 1 and the values array at 0, hence values[pos - 1]. For example, pos
        // 3 types "总监", which the server later returns as user_company_title.
        for (int pos = 1; pos <= 4; pos++) {
            row(a, pos).findViewById(R.id.layout).performClick();
            edit(a, values[pos - 1]);
            assertEquals(values[pos - 1], text(row(a, pos), R.id.content));
        }
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitUntil(a::isFinishing);
        // Saving finishes the activity and hands the caller this message as its result extra.
        assertEquals("修改成功", shadowOf(a).getResultIntent().getStringExtra(Config.KEY));
        InfoCompanyUserData.UserBean u = call(server().getCompanyUserInfo(boss.getAccess_token())).getUser();
        assertEquals(Arrays.asList("王总", "东莞", "总监", "wang"),
                Arrays.asList(u.getUsername(), u.getLocation(), u.getUser_company_title(), u.getWeixin()));
        assertTrue(u.getAvatar().startsWith("http"));
    }

    @Test
    public void companyHomepageEditsIntroBenefitsAddressAndOpensTheMedia() {
        LoginUserData boss = signUp(2, "王经理");
        // The seed gives welfare codes 0 and 32, which the screen must show by name ("公积金" is
        // checked below). The coordinates are the ones the map picker is expected to echo back.
        call(server().upDataCompany(json(boss, "\"company_name\":\"星光传媒\",\"description\":\"老牌\",\"welfare\":[0,32],"
                + "\"address\":\"南城\",\"location_lat\":\"23.02\",\"location_lng\":\"113.75\",\"image\":[\"http://p/1.jpg\"]")));
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitUntil(() -> withText(row(a, 0), "星光传媒") != null);
        // Row 1 shows the description in R.id.content, while row 3 shows the address in
        // R.id.value. The two rows use different view ids.
        assertEquals(Arrays.asList("老牌", "南城"), Arrays.asList(text(row(a, 1), R.id.content), text(row(a, 3), R.id.value)));
        assertTrue(withText(row(a, 2), "公积金") != null);

        row(a, 1).findViewById(R.id.item_change).performClick();
        edit(a, "新锐传媒");
        row(a, 2).findViewById(R.id.item_add).performClick();
        // The welfare picker receives the current benefit names joined by commas, not their codes.
        assertEquals("公积金,上市公司", shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra(Config.VALUE));
        // Answering "1,3" replaces the set, and the row then shows "五险" and "包住".
        answer(a, WelfareAcitity.class, "企业福利", "1,3");
        assertTrue(withText(row(a, 2), "五险") != null && withText(row(a, 2), "包住") != null);
        row(a, 3).findViewById(R.id.layout).performClick();
        IntentForResult map = started(a, GetMapLoactionActivity.class);
        // The picker is built by hand from the intent the homepage started, then confirmed with
        // whatever location it settles on.
        GetMapLoactionActivity picker = Robolectric.buildActivity(GetMapLoactionActivity.class, map.intent).setup().get();
        settle();
        shadowOf(picker).clickMenuItem(R.id.action_confirm);
        Intent place = shadowOf(picker).getResultIntent();
        // The picker is expected to return the seeded latitude, within 0.01.
        assertEquals(23.02, place.getFloatExtra("lat", 0), 0.01);
        shadowOf(a).receiveResult(map.intent, 1000, place);
        // Each edit is saved asynchronously, so the server is polled until the description, the
        // welfare codes ["1","3"] and the picked address have all arrived.
        waitUntil(() -> {
            MyCompanyInfoData c = call(server().getMyComPany(boss.getAccess_token()));
            return "新锐传媒".equals(c.description) && c.welfare.equals(Arrays.asList("1", "3"))
                    && place.getStringExtra(Config.VALUE).equals(c.address);
        });
        row(a, 0).findViewById(R.id.layout).performClick();
        // Clicking row 0 opens the media viewer with the seeded image list. Nothing is started for
        // a result here.
        Intent media = shadowOf(a).getNextStartedActivity();
        assertEquals(AskVideoActivity.class.getName(), media.getComponent().getClassName());
        assertEquals(Arrays.asList("http://p/1.jpg"), media.getStringArrayListExtra("image"));
    }

    @Test
    public void jobPostsAreListedEditedAndDeletedAfterTheConfirm() {
        LoginUserData boss = signUp(2, "王经理");
        // Seeds a company with one job named "主播" and keeps its id for the edit check.
        int job = companyWithJob(boss, "主播");
        PositionActivity a = Robolectric.buildActivity(PositionActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("主播", "3k-5k"), Arrays.asList(text(row(a, 0), R.id.title), text(row(a, 0), R.id.pay)));
        // The error layout stays hidden once the list holds a row.
        assertEquals(View.GONE, a.findViewById(R.id.layoutError).getVisibility());
        row(a, 0).findViewById(R.id.edit).performClick();
        // The edit button passes the job id under Config.KEY, which is how AddPositionActivity
        // tells an edit from a new post.
        assertEquals(job, started(a, AddPositionActivity.class).intent.getIntExtra(Config.KEY, 0));
        row(a, 0).findViewById(R.id.del).performClick();
        settle();
        // The delete button alone only asks for confirmation, so the server still holds the job.
        assertEquals(1, call(server().getMysendJob(form(boss))).size());
        // Only the snackbar's action removes the job, first from the list and then from the
        // server.
        snackbarAction(a);
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() == 0);
        assertTrue(call(server().getMysendJob(form(boss))).isEmpty());
    }

    @Test
    public void newPostIsCheckedFilledInAndSavedThenEdited() {
        LoginUserData boss = signUp(2, "王经理");
        call(server().upDataCompany(json(boss, "\"company_name\":\"星光传媒\"")));
        AddPositionActivity a = Robolectric.buildActivity(AddPositionActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        // Validation is checked in form order. The job type comes first and is reported in a
        // snackbar.
        assertEquals("请选择职位类型", snackbar(a));
        row(a, 0).findViewById(R.id.constraintLayout).performClick();
        answer(a, JobListActivity.class, "职位类型", "主播");
        a.findViewById(R.id.submit).performClick();
        settle();
        // After the type is chosen, the missing name is reported as text somewhere in the window
        // rather than in the snackbar, and nothing reaches the server.
        assertTrue(withText(a.getWindow().getDecorView(), "请输入职位名称") != null);
        assertTrue(call(server().getMysendJob(form(boss))).isEmpty());
        // Each pair is a row position and the text typed into it. For example, {"4", "3"} puts 3
        // into the row saved as count.
        String[][] typed = {{"1", "带货主播"}, {"4", "3"}, {"5", "直播带货"}, {"6", "13800000000"}, {"9", "南城街道"}};
        for (String[] t : typed) {
            row(a, Integer.parseInt(t[0])).findViewById(R.id.constraintLayout).performClick();
            edit(a, t[1]);
        }
        row(a, 8).findViewById(R.id.constraintLayout).performClick();
        answer(a, GetMapLoactionActivity.class, "企业地址", "南城区");
        // These rows are confirmed with the picker's default choice. From the assertion below,
        // that yields salary 2000 to 12000 and is_fulltime 1.
        for (int pos : new int[]{2, 7, 11, 12, 13, 14, 15, 16}) {
            row(a, pos).findViewById(R.id.constraintLayout).performClick();
            confirmPicker(a);
        }
        a.findViewById(R.id.submit).performClick();
        waitUntil(a::isFinishing);
        List<JobInfoData> jobs = call(server().getMysendJob(form(boss)));
        JobInfoData j = jobs.get(0);
        assertEquals(Arrays.asList("带货主播", "主播", "3", "直播带货", "13800000000", "南城区", "南城街道", "2000", "12000", "1"),
                Arrays.asList(j.job_name, j.job_type, j.count, j.job_description, j.call, j.job_address, j.detail_address,
                        j.salary_begin, j.salary_end, "" + j.is_fulltime));

        // Reopening the form with the saved id loads the post back. The edit form has 17 rows.
        AddPositionActivity e = Robolectric.buildActivity(AddPositionActivity.class, new Intent().putExtra(Config.KEY, j.id)).setup().get();
        waitUntil(() -> withText(row(e, 1), "带货主播") != null);
        assertEquals(17, e.getAdapter().getItemCount());
        row(e, 1).findViewById(R.id.constraintLayout).performClick();
        edit(e, "美妆主播");
        e.findViewById(R.id.submit).performClick();
        waitUntil(e::isFinishing);
        // Only the name is changed, and the server keeps it on the same single post.
        assertEquals("美妆主播", call(server().getMysendJob(form(boss))).get(0).job_name);
    }

    @Test
    public void certificationNeedsAnImageThenSendsIt() throws Exception {
        LoginUserData boss = signUp(2, "王经理");
        call(server().upDataCompany(json(boss, "\"company_name\":\"星光传媒\"")));
        uploadToken(boss);
        AddCertificationActivity a = Robolectric.buildActivity(AddCertificationActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择图片", snackbar(a));
        // Without an image, submit shows a snackbar and starts no activity.
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        shadowOf(a).clickMenuItem(R.id.shoot);
        pick(a);
        // The image upload ends asynchronously. Submit needs a non-empty image URL, so the test
        // waits for it.
        waitUntil(() -> !a.getImgUrl().isEmpty());
        a.findViewById(R.id.submit).performClick();
        // A successful submit finishes this screen and opens CertificationEndActivity.
        waitUntil(a::isFinishing);
        assertEquals(CertificationEndActivity.class.getName(), startedClass(a));
    }
}

/*
 * Checks that a seeker's resume shows the values stored on the server and that each of its edit
 * screens saves changes back. The test first writes resume fields through a direct server call,
 * then opens the resume list and compares each row's text. editRow runs the round trip shared by
 * every editor: the row's edit icon starts the editor for a result, the test fills it, saves it
 * and waits for it to finish, and the editor's result is handed back to the resume. saves counts
 * logged request bodies, so editRow can check that one submit sends exactly one update.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.MyResumeData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.EducationActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.JobIntentionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.ResumeActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.SelfIntroductionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.WorkExperienceActivity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.function.Consumer;

import static com.drarifen.xggplatform.MeTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My resume and its edit screens. */
public class ResumeEditTest extends AppTest {

    /** Opens the editor of the resume's row, lets the test fill it, saves it and hands the result back. */
    private static <T extends Activity> T editRow(ResumeActivity resume, int pos, Class<T> type, Consumer<T> fill) {
        // The edit icon makes the resume start the editor for a result; started checks its class,
        // and the editor is built from that same intent so it sees the extras the resume sent.
        row(resume, pos).findViewById(R.id.ivEdit).performClick();
        IntentForResult i = started(resume, type);
        T editor = Robolectric.buildActivity(type, i.intent).setup().get();
        fill.accept(editor);
        // Read just before the save click, so the check below fails if the submit sends no request
        // or sends more than one.
        long sent = saves();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The editor finishes only once its save has gone through, and settle lets the posted work
        // that follows run before the log is counted.
        waitUntil(editor::isFinishing);
        settle();
        assertEquals("one save per submit", sent + 1, saves());
        // Delivers the editor's own result code and intent to the resume, as returning from the
        // screen would, so the resume can update the row.
        shadowOf(resume).receiveResult(i.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /** The user updates sent so far (the presenter logs each body it sends). */
    private static long saves() {
        // Counts log lines under the tag "TT" whose message contains the quoted key token; with
        // three such lines before a save and four after, editRow sees 3 + 1 and passes.
        return ShadowLog.getLogsForTag("TT").stream().filter(l -> l.msg.contains("\"token\"")).count();
    }

    @Test
    public void resumeShowsEachPartAndEachEditorSavesIt() {
        LoginUserData me = signUp(1, "李雷");
        // Seeds the resume on the server so the screen loads known values; the wish, salary and
        // school level are stored as codes and numbers, not as display text.
        call(server().upDataUser(json(me, "\"jobs\":[\"模特\"],\"wish\":[\"0\"],\"salary_begin\":\"3000\",\"salary_end\":\"5000\","
                + "\"address\":\"南城\",\"description\":\"你好\",\"school_name\":\"东莞理工\",\"school_major\":\"设计\","
                + "\"school_level\":\"5\",\"work_experience\":[\"服务员\"]")));
        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        // The list loads asynchronously; five rows are header, job intention, introduction,
        // education and work experience, as the indexes in the assertion below show.
        waitUntil(() -> ((RecyclerView) resume.findViewById(R.id.list)).getAdapter().getItemCount() == 5);
        // The stored codes come back as words: wish "0" as 公积金, school level "5" as 本科, and salary
        // 3000 to 5000 as 3k-5k月.
        assertEquals(Arrays.asList("李雷", "模特", "公积金", "南城", "3k-5k月", "你好", "东莞理工", "本科", "服务员"), Arrays.asList(
                text(row(resume, 0), R.id.name), text(row(resume, 1), R.id.jobTitle), text(row(resume, 1), R.id.fuli),
                text(row(resume, 1), R.id.loaction), text(row(resume, 1), R.id.money), text(row(resume, 2), R.id.content),
                text(row(resume, 3), R.id.schoolName), text(row(resume, 3), R.id.education), text(row(resume, 4), R.id.content)));

        row(resume, 0).findViewById(R.id.ivEdit).performClick();
        // The header row's edit opens the user info screen with the InfoUserData under Config.KEY
        // rather than a resume editor.
        assertEquals("李雷", ((InfoUserData) started(resume, UserInfoActivity.class).intent.getSerializableExtra(Config.KEY)).user.username);
        resume.findViewById(R.id.button).performClick();
        // The button opens the home-side preview screen, a different class with the same simple
        // name.
        com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity preview = next(resume);
        // The preview has six rows, one more than the edit list, yet the school still sits at
        // position 3.
        waitUntil(() -> ((RecyclerView) preview.findViewById(R.id.list)).getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("李雷", "模特", "东莞理工"), Arrays.asList(text(row(preview, 0), R.id.name),
                text(row(preview, 1), R.id.jobTitle), text(row(preview, 3), R.id.schoolName)));

        editRow(resume, 1, JobIntentionActivity.class, a -> {
            row(a, 1).findViewById(R.id.layout).performClick();
            edit(a, "东城");
            row(a, 2).findViewById(R.id.layout).performClick();
            // The welfare picker is answered once with an empty selection and then with "1,3";
            // only the second answer should remain, shown later as 五险,包住.
            answer(a, WelfareAcitity.class, "我的期望", "");
            row(a, 2).findViewById(R.id.layout).performClick();
            answer(a, WelfareAcitity.class, "我的期望", "1,3");
        });
        editRow(resume, 2, SelfIntroductionActivity.class,
                a -> ((EditText) row(a, 0).findViewById(R.id.content)).setText("会唱歌"));
        EducationActivity edu = editRow(resume, 3, EducationActivity.class, a -> {
            row(a, 0).findViewById(R.id.content).performClick();
            edit(a, "华南理工");
            row(a, 1).findViewById(R.id.content).performClick();
            edit(a, "视觉传达");
            row(a, 2).findViewById(R.id.content).performClick();
            // The level picker is accepted with its default selection, which the final check
            // expects to read 不限.
            confirmPicker(a);
        });
        // The education editor puts the whole MyResumeData in its result under Config.VALUE, so
        // the new school name and major can be read from it directly.
        MyResumeData back = (MyResumeData) shadowOf(edu).getResultIntent().getSerializableExtra(Config.VALUE);
        assertEquals(Arrays.asList("华南理工", "视觉传达"), Arrays.asList(back.resume.school_name, back.resume.school_major));
        editRow(resume, 4, WorkExperienceActivity.class, a -> {
            row(a, 0).findViewById(R.id.layout).performClick();
            answer(a, JobListActivity.class, "曾经做过", "模特,主播");
        });
        // The resume updates this row after the result arrives, so the test waits for the new text
        // before reading the other rows.
        waitUntil(() -> "模特,主播".equals(text(row(resume, 4), R.id.content)));
        assertEquals(Arrays.asList("五险,包住", "东城", "会唱歌", "华南理工", "不限"), Arrays.asList(
                text(row(resume, 1), R.id.fuli), text(row(resume, 1), R.id.loaction), text(row(resume, 2), R.id.content),
                text(row(resume, 3), R.id.schoolName), text(row(resume, 3), R.id.education)));
    }
}

/*
 * Tests MainActivity: the RongIM connection for the signed-up user, tab switching, exit on the
 * second back press, the redirect for a user with no name, and the "+" sheet for both account
 * types. The sheet's recording entry is followed through VideoRecordActivity and AskVideoActivity
 * to the video list on the server.
 */
package com.drarifen.xggplatform;

import android.Manifest;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.myself.company.position.AddPositionActivity;
import com.drarifen.xggplatform.ui.mvp.myself.user.resume.ResumeActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity;
import com.drarifen.xggplatform.ui.mvp.start.touser.AskUserInfoActivity;
import com.drarifen.xggplatform.ui.shortvideo.activity.VideoRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell, its "+" sheet. */
public class MainShellTest extends AppTest {

    @Test
    public void connectsSwitchesTabsAndExitsOnSecondBack() {
        // The other account is signed up first, so the later signUp is the user MainActivity
        // connects as, which the RongIM checks below confirm.
        LoginUserData other = signUp(2, "王经理");
        LoginUserData me = signUp(1, "李雷");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> RongIM.getInstance().getCurrentUserInfo() != null);
        assertEquals("李雷", RongIM.getInstance().getCurrentUserInfo().getName());
        assertEquals(me.getRong_uuid(), RongIM.getInstance().getCurrentUserInfo().getUserId());
        // The first getUserInfo call's result is dropped; the wait then repeats the same call
        // until it returns non-null.
        RongIM.getInstance().getUserInfo(other.getRong_uuid());
        waitUntil(() -> RongIM.getInstance().getUserInfo(other.getRong_uuid()) != null);
        assertEquals("王经理", RongIM.getInstance().getUserInfo(other.getRong_uuid()).getName());

        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.myself);
        settle();
        // Index 3 of getFragments is the fragment behind the myself tab; after the switch it is
        // visible and index 0 is not.
        assertTrue(main.getFragments().get(3).isVisible());
        assertFalse(main.getFragments().get(0).isVisible());

        // onKeyDown is called directly with a null event: one back press leaves the activity
        // running, the second right after it finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void userWithoutProfileIsAskedForIt() {
        // An empty name makes MainActivity finish and start AskUserInfoActivity.
        signUp(1, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        assertTrue(next(main) instanceof AskUserInfoActivity);
    }

    @Test
    public void plusSheetOpensPositionResumeAndRecording() throws Exception {
        // After signUp with 2 the sheet's resume entry opens AddPositionActivity; a fresh
        // MainActivity after signUp with 1 opens ResumeActivity from the same entry.
        signUp(2, "王经理");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menuAdd).performClick();
        main.findViewById(R.id.resume).performClick();
        assertEquals(AddPositionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginUserData me = signUp(1, "韩梅梅");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menuAdd).performClick();
        main.findViewById(R.id.resume).performClick();
        assertEquals(ResumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The recording path needs the upload token MainActivity sets on the user, two pictures on
        // the resume, and the camera and audio permissions, all in place before the sheet is
        // opened again.
        waitUntil(() -> me.getQiniuToken() != null);
        VideoFeedTest.update(me, "\"image\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        main.findViewById(R.id.menuAdd).performClick();
        LoginTest.withText(main.getWindow().getDecorView(), "拍摄视频").performClick();
        VideoRecordActivity record = next(main);
        // Recording finishes VideoRecordActivity and starts AskVideoActivity; next there uploads,
        // after which the server's first video URL ends in .mp4 and the resume still holds both
        // pictures.
        LoginTest.withText(record.getWindow().getDecorView(), "录制").performClick();
        waitUntil(record::isFinishing);
        AskVideoActivity upload = next(record);
        upload.findViewById(R.id.next).performClick();
        waitUntil(() -> !APIServer.getInstence().getServer().getMyVideoListData(me.getAccess_token())
                .toBlocking().first().getResult().isEmpty());
        assertTrue(APIServer.getInstence().getServer().getMyVideoListData(me.getAccess_token())
                .toBlocking().first().getResult().get(0).video_url.endsWith(".mp4"));
        assertEquals(2, APIServer.getInstence().getServer().getUserInfo(me.getAccess_token())
                .toBlocking().first().getResult().resume.image.size());
    }
}

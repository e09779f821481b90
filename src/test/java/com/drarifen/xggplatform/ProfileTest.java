/*
 * Tests the personal profile form, UserInfoActivity, using the shared helpers imported from
 * MeTest. open fetches the user's current info from the server and passes it in the starting
 * intent, so each test first sets fields on the server and then checks what the rows show. From
 * the assertions, rows 0 to 10 hold the avatar, name, sex, birthday, place, labels, height,
 * weight, measurements, shoe size and WeChat id. Saving sends the edits to the server, finishes
 * with the updated info as the result, and the test then reads the account back to compare.
 */
package com.drarifen.xggplatform;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.drarifen.xggplatform.bean.InfoUserData;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity;
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.drarifen.xggplatform.MeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal profile form. */
public class ProfileTest extends AppTest {

    private static UserInfoActivity open(LoginUserData u) {
        // The form is filled from the info passed in the intent, not from its own request.
        InfoUserData info = call(server().getUserInfo(u.getAccess_token()));
        return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra(Config.KEY, info)).setup().get();
    }

    private static void tap(UserInfoActivity a, int pos) {
        // Every row opens its editor through a child view with the edit id.
        row(a, pos).findViewById(R.id.edit).performClick();
    }

    private static String value(UserInfoActivity a, int pos) {
        return text(row(a, pos), R.id.content);
    }

    @Test
    public void everyRowShowsItsValueAndTheEditsAreSaved() throws Exception {
        LoginUserData me = signUp(1, "韩梅梅");
        call(server().upDataUser(json(me, "\"sex\":\"2\",\"location\":\"东莞市\",\"label\":[\"甜美\"],\"height\":\"165\","
                + "\"weight\":\"48\",\"BWH\":\"85-60-88\",\"shoe_size\":\"37\",\"weixin\":\"hmm\"")));
        uploadToken(me);
        UserInfoActivity a = open(me);
        assertEquals(Arrays.asList("韩梅梅", "东莞市", "甜美", "165", "48", "85-60-88", "37", "hmm"), Arrays.asList(
                value(a, 1), value(a, 4), value(a, 5), value(a, 6), value(a, 7), value(a, 8), value(a, 9), value(a, 10)));
        // Sex "2" from the server shows as the woman button being ticked.
        assertTrue(((RadioButton) row(a, 2).findViewById(R.id.famale)).isChecked());

        tap(a, 0);
        pick(a);
        // The picked image is stored in item 0 first, and the thumbnail is loaded only after that,
        // hence the two separate waits.
        waitUntil(() -> a.getAdapter().get(0).getT() != null);
        waitUntil(() -> ((ImageView) row(a, 0).findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
        tap(a, 1);
        edit(a, "韩梅");
        // Each of these rows opens a picker that is confirmed without any change, so each row
        // takes the picker's starting value (today, 北京市, 155 and so on).
        for (int pos : new int[]{3, 4, 6, 7, 8, 9}) {
            tap(a, pos);
            confirmPicker(a);
        }
        tap(a, 5);
        // Indices 0 and 1 from the label picker become the labels 颜值高 and 大长腿, joined with a
        // comma.
        answer(a, WelfareAcitity.class, "个性标签", "0,1");
        tap(a, 10);
        edit(a, "hmm2");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(Arrays.asList("韩梅", today, "北京市", "颜值高,大长腿", "155", "35", "60-50-50", "25", "hmm2"), Arrays.asList(
                value(a, 1), value(a, 3), value(a, 4), value(a, 5), value(a, 6), value(a, 7), value(a, 8), value(a, 9), value(a, 10)));

        shadowOf(a).clickMenuItem(R.id.action_save);
        waitUntil(a::isFinishing);
        assertEquals("修改成功", shadowOf(a).getResultIntent().getStringExtra(Config.KEY));
        InfoUserData back = (InfoUserData) shadowOf(a).getResultIntent().getSerializableExtra("");
        assertEquals(Arrays.asList("韩梅", today, "北京市"), Arrays.asList(back.user.username,
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(back.user.birthday * 1000L)), back.user.location));
        InfoUserData saved = call(server().getUserInfo(me.getAccess_token()));
        // The server keeps labels as a list and sex as the number 2.
        assertEquals(Arrays.asList("韩梅", "北京市", "[颜值高, 大长腿]", "155", "35", "60-50-50", "25", "hmm2", "2"), Arrays.asList(
                saved.user.username, saved.user.location, saved.user.label.toString(), saved.resume.height,
                saved.resume.weight, saved.resume.getBWH(), saved.resume.shoe_size, saved.user.weixin, "" + saved.user.sex));
        assertTrue(saved.user.avatar.startsWith("http"));
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(new Date(saved.user.birthday * 1000L)));
    }

    @Test
    public void aManHasNoMeasurementsRowUntilHeTicksWoman() {
        LoginUserData me = signUp(1, "李雷");
        call(server().upDataUser(json(me, "\"sex\":\"1\"")));
        UserInfoActivity a = open(me);
        assertTrue(((RadioButton) row(a, 2).findViewById(R.id.male)).isChecked());
        // With sex "1", the form has 11 rows, and row 8 is not the measurements row.
        assertEquals(11, a.getAdapter().getItemCount());
        assertFalse("三围".equals(text(row(a, 8), R.id.text)));
        row(a, 2).findViewById(R.id.famale).performClick();
        // Ticking the woman button brings the measurements row in at position 8 at once, with no
        // server call.
        assertEquals("三围", text(row(a, 8), R.id.text));
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitUntil(a::isFinishing);
        // Saving sends the new sex, 2, to the server.
        assertEquals(2, call(server().getUserInfo(me.getAccess_token())).user.sex);
    }
}

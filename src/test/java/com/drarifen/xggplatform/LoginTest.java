/*
 * Tests the login screen, the phone binding screen and the user agreement links under Robolectric,
 * and holds view lookup helpers that other test classes call. logIn runs the whole SMS flow: it
 * asks for a code, waits for the request key, types the code smsCode reports for that phone, and
 * waits until App holds a user with that phone and an upload token. The row, withText and snackbar
 * helpers find views by walking ViewGroup children depth first.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.WebActivity;
import com.drarifen.xggplatform.ui.mvp.myself.setting.AboutActivity;
import com.drarifen.xggplatform.ui.mvp.start.LoginActivity;
import com.drarifen.xggplatform.ui.mvp.start.SelectActivity;
import com.drarifen.xggplatform.ui.mvp.start.login.PhoneActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;

import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by phone and SMS code, the user agreement. */
public class LoginTest extends AppTest {

    /** Types the phone, asks for the code, types the one the SMS brought and logs in. */
    static LoginActivity logIn(String phone) {
        // Each call builds a new LoginActivity, so the phone and code fields start empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.verificationCode).performClick();
        // The code is typed only after getKey is non-empty following the send click.
        waitUntil(() -> !login.getKey().isEmpty());
        ((TextView) login.findViewById(R.id.pwdCode)).setText(smsCode(phone));
        login.findViewById(R.id.login).performClick();
        // Login counts as done only when App's user has this phone and a non-null upload token; a
        // user left from an earlier login, or one still without a token, keeps the wait going.
        waitUntil(() -> App.getInstence().getUserData() != null && phone.equals(App.getInstence().getUserData().getPhone())
                && App.getInstence().getUserData().getQiniuToken() != null);
        return login;
    }

    /** Row pos of the list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int pos) {
        // Measuring at 1080 by 20000 pixels and laying out to the same bounds makes the
        // RecyclerView bind every row of a short list, because findViewHolderForAdapterPosition
        // returns null for positions with no bound holder; a row below 20000 pixels would still
        // give null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Row pos of the Activity's list (R.id.list). */
    static View row(Activity a, int pos) {
        return row((RecyclerView) a.findViewById(R.id.list), pos);
    }

    /** The text of the last Snackbar shown in the Activity. */
    static String snackbar(Activity activity) {
        // settle runs first so a Snackbar shown by the last click is in the window before the
        // search; null means none was found.
        settle();
        TextView found = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return found == null ? null : found.getText().toString();
    }

    /** The first TextView under v that shows the text. */
    static TextView withText(View v, String text) {
        // Pre-order search: the view itself is tested before its children and the first match
        // wins. contentEquals compares the characters of any CharSequence, so styled text matches
        // too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static TextView find(View v, int id) {
        // Unlike withText, each later match in the depth-first walk replaces the earlier one, so
        // the result is the last view in child order with the id. A match that is not a TextView
        // fails the cast.
        TextView last = v.getId() == id ? (TextView) v : null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id);
                if (t != null) last = t;
            }
        return last;
    }

    @Test
    public void knownPhoneLogsInToMainAndNewPhoneToSelect() {
        // The known phone belongs to an existing account; logging in with it goes straight to
        // MainActivity and stores the user with LitePal, upload token included.
        String known = signUp(1, "李四").getPhone();
        LoginActivity login = logIn(known);
        assertTrue(next(login) instanceof MainActivity);
        LoginUserData saved = LitePal.findFirst(LoginUserData.class);
        assertEquals(known, saved.getPhone());
        assertNotNull(saved.getQiniuToken());

        // A fresh phone goes to SelectActivity instead, and LitePal still holds one LoginUserData
        // after the two logins.
        assertTrue(next(logIn(newPhone())) instanceof SelectActivity);
        assertEquals(1, LitePal.count(LoginUserData.class));
    }

    @Test
    public void phoneScreenWaitsForTheTypedCodeAndOpensTheAppsMain() {
        PhoneActivity bind = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        TextView code = bind.findViewById(R.id.pwdCode);
        String phone = newPhone();
        ((TextView) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.verificationCode).performClick();
        waitUntil(() -> !bind.getKey().isEmpty());
        // The code field is still empty after sending, so the screen does not fill it in; the test
        // types it.
        assertEquals("", code.getText().toString());
        code.setText(smsCode(phone));
        bind.findViewById(R.id.login).performClick();
        // peekNextStartedActivity leaves the Intent in place for the getNextStartedActivity call
        // that follows.
        waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeIsSentOnceUntilTheLockEnds() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView code = login.findViewById(R.id.pwdCode), button = login.findViewById(R.id.verificationCode);
        String phone = newPhone();
        ((TextView) login.findViewById(R.id.phone)).setText(phone);
        button.performClick();
        waitUntil(() -> !login.getKey().isEmpty());
        // first is the code from the first send. During the 60S countdown a second click must not
        // send again, so smsCode still reports the same code.
        String first = smsCode(phone);
        assertEquals("", code.getText().toString());
        assertEquals("60S", button.getText().toString());
        button.performClick();
        settle();
        assertEquals(first, smsCode(phone));
        // Idling the main looper for 62 seconds runs past the 60-second countdown and brings back
        // the get_verification text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62));
        assertEquals(login.getString(R.string.get_verification), button.getText().toString());
    }

    @Test
    public void inputChecksStopTheLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.phone);
        login.findViewById(R.id.login).performClick();
        // Each check shows its own Snackbar: no phone on login, a four-digit number rejected when
        // asking for a code, then a valid phone with no code; none of them starts another screen.
        assertEquals("请输入手机号码", snackbar(login));
        phone.setText("2345");
        login.findViewById(R.id.verificationCode).performClick();
        assertEquals("请输入正确的手机号码", snackbar(login));
        phone.setText(newPhone());
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementOpensFromLoginAndAbout() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.copyrigth).performClick();
        WebActivity web = next(login);
        // The WebView's last loaded URL is fetched directly with URL.openStream, and the page must
        // carry the title 用户协议; this reads over the network from the test JVM.
        String page = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(new String(new URL(page).openStream().readAllBytes(), UTF_8).contains("<title>用户协议</title>"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // In AboutActivity row 1 holds a nested list whose row 0 is the agreement entry; both
        // lists go through row so their holders exist.
        View agreement = row((RecyclerView) row(about, 1).findViewById(R.id.list), 0);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.text)).getText().toString());
        agreement.performClick();
        assertTrue(next(about) instanceof WebActivity);
    }
}

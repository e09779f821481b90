/*
 * Drives StartActivity under Robolectric and checks which screen it starts next and which user
 * type App holds afterwards. Each test first sets up a different stored state: nothing, a kind 2
 * account from signUp, or a phone login followed by submitting the company info form.
 */
package com.drarifen.xggplatform;

import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.config.STARTUS;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.start.LoginActivity;
import com.drarifen.xggplatform.ui.mvp.start.StartActivity;
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher reopens a stored login or asks for one. */
public class StartTest extends AppTest {

    @Test
    public void withoutStoredLoginAsksForOne() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(next(start) instanceof LoginActivity);
    }

    @Test
    public void storedCompanyLoginOpensMainAsCompany() {
        signUp(2, "王经理");
        // The type is set to TOUSER before launch, so the TOCOMPANY check below proves
        // StartActivity switched it back from the stored company login.
        App.getInstence().setUserType(STARTUS.TOUSER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(next(start) instanceof MainActivity);
        assertEquals(STARTUS.TOCOMPANY, App.getInstence().getUserType());
    }

    @Test
    public void companySignUpReopensAsCompany() {
        LoginTest.logIn(newPhone());
        AskCompanyInfoActivity form = Robolectric.buildActivity(AskCompanyInfoActivity.class).setup().get();
        while (shadowOf(form).getNextStartedActivity() != null) ;
        // The loop above drains every intent started while the form was set up, so the wait below
        // can only end on an intent started by row 9's button.
        LoginTest.row(form, 9).findViewById(R.id.button).performClick();
        waitUntil(() -> shadowOf(form).getNextStartedActivity() != null);
        App.getInstence().setUserType(STARTUS.TOUSER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(next(start) instanceof MainActivity);
        assertEquals(STARTUS.TOCOMPANY, App.getInstence().getUserType());
    }
}

/*
 * Attaches PersonalRootFragment to a MainActivity and clicks three rows in turn, reading the
 * intent each click started. The personal_setting row must lead to LoginActivity, the about row to
 * PersonalAboutActivity with NovaAbout set to false, and settings_log to PersonalLogActivity.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.test.LoginActivity;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The personal tab (J71), which nothing hosts: put into the app's tab host as its tab would be, each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRootFragmentTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the one started by
     * this click, or null if none was started. A null then makes the caller's getComponent throw
     * instead of failing an assertion.
     */
    private static Intent tap(MainActivity host, int row) {
        host.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void rowsOpenSignInAboutAndTheLoginTabs() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalRootFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(LoginActivity.class.getName(), tap(host, R.id.personal_setting).getComponent().getClassName());
        Intent about = tap(host, R.id.personal_about);
        assertEquals(PersonalAboutActivity.class.getName(), about.getComponent().getClassName());
        // The default of true means a missing extra fails the check; only an explicit false
        // passes.
        assertFalse(about.getBooleanExtra("NovaAbout", true));
        assertEquals(PersonalLogActivity.class.getName(), tap(host, R.id.settings_log).getComponent().getClassName());
    }
}

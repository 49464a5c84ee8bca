/*
 * Launches the splash screen with the phone on nova Wi-Fi, waits 3 s, and checks that it started
 * the home screen and stored 1 as Domestic in the zMeRecord prefs.
 */
package cn.com.jalnenor.azdome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @Test
    public void launchOpensHomeAfterCountdownAndStoresChannel() throws Exception {
        Phone.joinCameraWifi("nova");
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();

        // Lets the splash screen's timers run before the started intent is read.
        Phone.waitSeconds(3);

        // getNextStartedActivity only reads the intent; the home screen is never built.
        assertEquals(DomesticMainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, flash.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).getInt("Domestic", 0));
    }
}

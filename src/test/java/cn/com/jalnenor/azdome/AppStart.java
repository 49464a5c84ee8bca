package cn.com.jalnenor.azdome;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;

/**
 * The start command (README): the camera stand-in of the family given by -Dcamera, the phone on its Wi-Fi,
 * and the app from its launcher; prints each screen it reaches and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        String family = System.getProperty("camera", "nova");
        CameraStandIn camera = CameraStandIn.start(family);
        camera.useAsProxy();
        Phone.joinCameraWifi(family);
        System.out.println("camera stand-in (" + family + ") on 127.0.0.1:" + camera.port() + ", phone on Wi-Fi " + Phone.ssid(family));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(FlashActivity.class, launcher).setup().get();
        while (screen != null) {
            System.out.println("screen " + screen.getClass().getName() + ": " + Phone.texts(screen));
            Phone.waitSeconds(3);
            screen = Phone.next(screen);
        }
    }
}

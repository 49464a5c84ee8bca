package cn.com.jalnenor.azdome;

import android.app.Activity;
import android.widget.Spinner;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.kapture.R;
import com.kongzue.dialog.v3.TipDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The Mstar jobs' common steps: the phone on an Mstar camera's Wi-Fi, connecting from home, taps the screens throttle. */
public final class MstarCamera {

    /** Starts the Mstar camera stand-in as the phone's proxy, with the phone on its Wi-Fi. */
    public static CameraStandIn start() throws Exception {
        CameraStandIn cam = CameraStandIn.start("mstar");
        cam.useAsProxy();
        Phone.joinCameraWifi("mstar");
        return cam;
    }

    public static void stop(CameraStandIn cam) {
        TipDialog.dismiss(); // the dialog stand-in keeps the open one across tests
        cam.stop();
    }

    /** Picks the given model on home (2, 4, 5: the Mstar models) and taps connect (J6); returns home. */
    public static DomesticMainActivity tapConnect(int model) {
        DomesticMainActivity home = Robolectric.buildActivity(DomesticMainActivity.class).setup().get();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(model);
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.isonline).performClick();
        return home;
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Taps a button the screen throttles: it drops a tap or message within 1.5-2 s (wall clock) of its
     * last one, so the replies on their way are shown first, then the tap waits 2 s.
     */
    public static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(2000);
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity screen, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}

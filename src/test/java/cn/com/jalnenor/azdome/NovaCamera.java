package cn.com.jalnenor.azdome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.kongzue.dialog.v3.TipDialog;

/** The Nova jobs' common steps: the phone on a Nova camera's Wi-Fi, connecting from home, waiting for the camera's answers. */
public final class NovaCamera {
    /** The request line of a Nova command, up to its number. */
    public static final String NOVA = "GET http://192.168.1.254/?custom=1&cmd=";
    private static ServiceController<NovaMessageService> messages;

    /** Starts the Nova camera stand-in as the phone's proxy, with the phone on its Wi-Fi and the session state of a fresh start. */
    public static CameraStandIn start() throws Exception {
        CameraStandIn cam = CameraStandIn.start("nova");
        cam.useAsProxy();
        Phone.joinCameraWifi("nova");
        AppConstants.isVideoMode = true;
        AppConstants.novaListReady = false;
        CalveRelApplication.novaSettingMenus = null;
        CalveRelApplication.photoList = new ArrayList<>();
        CalveRelApplication.videoList = new ArrayList<>();
        CalveRelApplication.eventList = new ArrayList<>();
        delete(new File(FileUtil.externalDir, "KONNECT"));
        return cam;
    }

    /** Closes the tip still shown, the message service if the test started one, then the camera. */
    public static void stop(CameraStandIn cam) {
        TipDialog.dismiss(); // the dialog stand-in keeps the open one across tests
        if (messages != null) messages.destroy();
        messages = null;
        cam.stop();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** J3/J5: picks the Nova model on home, taps connect and returns the live view it opens (NovaVideoActivity), once loaded. */
    public static Activity connect() throws Exception {
        DomesticMainActivity home = Robolectric.buildActivity(DomesticMainActivity.class).setup().get();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(1);
        tap(home.findViewById(R.id.isonline));
        Activity live = next(home);
        until(() -> CalveRelApplication.novaSettingMenus != null || !AppConstants.sdCardInserted);
        return live;
    }

    /** J51: connects, then opens the camera settings from the live view. */
    public static Activity openSettings() throws Exception {
        Activity live = connect();
        tapGuarded(live.findViewById(R.id.ijk_settings));
        return next(live);
    }

    /** Sets the "Domestic" channel pref that FlashActivity stores; 1 and 2 lead to the new live view. */
    public static void channel(Activity screen, int domestic) {
        new cn.com.privemex.util.SharedPrefs(screen, true).putInt("Domestic", domestic);
    }

    /** The message service (J77), which Android would have running: it takes the camera's pushed events. */
    public static void listen() {
        messages = Robolectric.buildService(NovaMessageService.class, new Intent()).create();
    }

    /** Waits until the screen has started another one, starts that the way Android would and lets it load. */
    public static Activity next(Activity screen) throws Exception {
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity next = Phone.next(screen);
        settle();
        return next;
    }

    private static long lastGuardedTap;

    /** Taps a view and lets the screen handle the camera's answers. */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Taps a button the screens guard against double taps (1.5 s), waiting out the guard first. */
    public static void tapGuarded(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastGuardedTap + 1600 - System.currentTimeMillis()));
        lastGuardedTap = System.currentTimeMillis();
        tap(view);
    }

    /** The services the app has stopped so far, by class name. */
    public static List<String> stoppedServices(Activity screen) {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(screen.getApplication()).getNextStoppedService(); i != null; i = shadowOf(screen.getApplication()).getNextStoppedService())
            names.add(i.getComponent().getClassName());
        return names;
    }

    /** The texts of the dialog or tip shown last. */
    public static List<String> dialog() {
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The requests the camera received from the n-th on. */
    public static List<String> since(CameraStandIn cam, int n) {
        List<String> all = cam.requests();
        return all.subList(n, all.size());
    }

    /** Runs the main looper until done holds (at most 5 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets replies arrive and the main looper run for 0.6 s. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}

package cn.com.jalnenor.azdome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.kongzue.dialog.v3.TipDialog;

/**
 * The Hi jobs' common steps: the phone on a Hi camera's Wi-Fi, screens opened as Android opens them (and closed after
 * each test, so that no screen of an earlier test still listens for events), waiting for the camera's answers.
 */
public final class HiCamera {
    private static final List<Runnable> closers = new ArrayList<>();
    private static CameraStandIn camera;

    /** Starts the Hi camera stand-in, as the phone's proxy, with the phone on its Wi-Fi. */
    public static CameraStandIn start() throws Exception {
        // the phone's clock starts near 0 under Robolectric: let it pass the screens' 1.5-s double-tap guard first
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        camera = CameraStandIn.start("hi");
        camera.useAsProxy();
        Phone.joinCameraWifi("hi");
        return camera;
    }

    /** Closes the tip still shown, the screens and the service the test opened, then the camera, and clears what the test downloaded. */
    public static void stop(CameraStandIn cam) {
        TipDialog.dismiss(); // the dialog stand-in keeps the open one across tests
        for (int i = closers.size() - 1; i >= 0; i--) {
            try {
                closers.get(i).run();
            } catch (RuntimeException e) {
                // a screen that can't close cleanly any more
            }
        }
        closers.clear();
        cam.stop();
        delete(new File(FileUtil.externalDir, "KONNECT"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        closers.add(() -> controller.pause().stop().destroy());
        return controller.get();
    }

    /** Starts the screen that the given screen started last, as Android would, or returns null. */
    public static Activity next(Activity screen) throws ClassNotFoundException {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** J3/J4: taps connect on home and returns the live view it opens (HiVideoActivity), once its first requests are answered. */
    public static Activity connect() throws Exception {
        DomesticMainActivity home = open(DomesticMainActivity.class, new Intent());
        home.findViewById(R.id.isonline).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity live = next(home);
        settle();
        return live;
    }

    /** The message service (J76), which Android would have running: it takes the camera's pushed events. */
    public static MessageService listen() {
        ServiceController<MessageService> controller = Robolectric.buildService(MessageService.class, new Intent()).create();
        closers.add(controller::destroy);
        return controller.get();
    }

    /** Runs the main looper until done holds (at most 5 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the camera has had no request for half a second (at most 5 s). */
    public static void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 5 && i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            int now = camera.requests().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** Taps a view and lets the screen handle the answers. */
    public static void tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        for (int i = 0; i < 12; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts of the dialog or tip shown last, if it is still up. */
    public static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Answers the confirmation shown last (a support AlertDialog) with its positive button. */
    public static void confirm() throws InterruptedException {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitSeconds(1);
    }
}

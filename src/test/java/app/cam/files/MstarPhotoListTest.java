package app.cam.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.camera.adapter.CameraFileAdapter;
import app.presenter.mstar.MstarPhotoView;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

import com.blackview.kapture.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Mstar photo list, paged 20 at a time (front page, then the rear page at the same offset), and deleting photos. */
@RunWith(RobolectricTestRunner.class)
public class MstarPhotoListTest {

    private CameraStandIn cam;
    private List<MstarCameraDevice> shown;
    /**
     * Incremented by both showItems and appendItems, so it counts the loads that have finished.
     */
    private int pages;
    private final List<String> messages = new ArrayList<>();

    private class Tab implements MstarPhotoView {
        /**
         * Both callbacks replace shown with a copy, so shown always holds the last full list
         * received.
         */
        public void showItems(List<MstarCameraDevice> items) { shown = new ArrayList<>(items); pages++; }
        public void appendItems(List<MstarCameraDevice> items) { shown = new ArrayList<>(items); pages++; }
        public void stopLoading() { }
        public void showError(String message) { messages.add(message); }
    }

    /**
     * Advances the main looper's clock by 10ms each round so delayed posts also run, for up to 500
     * rounds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text. It is used to find and
     * click the dialog's Yes button.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Before
    public void start() {
        cam = CameraStandIn.start("mstar");
        cam.useAsProxy();
    }

    @After
    public void stop() {
        cam.stop();
    }

    @Test
    public void photosComeInPagesOfTwentyAndOneIsDeleted() throws Exception {
        // 21 captures added to the camera's 2 front photos give 23 front photos, alongside 2 rear
        // ones.
        for (int i = 0; i < 21; i++) {
            new URL("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=capture").openStream().close();
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MstarPhotoPresenter presenter = MstarPhotoPresenter.newInstance(activity);
        presenter.attachMV(new Tab());
        presenter.refresh();
        // Page one holds 20 front photos plus the 2 rear photos at offset 0.
        await(() -> pages == 1);
        // 20 of the 23 front photos, then both rear photos at the same offset.
        assertEquals(22, shown.size());
        // Page two, at offset 20, adds the remaining 3 front photos, making 25 in total.
        // appendItems receives the whole list, not just the new part.
        presenter.loadPage(1);
        await(() -> pages == 2);
        assertEquals(cam.files("Photo/F").size() + cam.files("Photo/R").size(), shown.size());

        MstarCameraDevice first = shown.get(0);
        first.setSelect(true);
        // The adapter holds its own list from shown. Its size drops from 25 to 24 after the
        // delete.
        CameraFileAdapter adapter = new CameraFileAdapter(activity, shown, "photo");
        presenter.deleteFiles(adapter, activity);
        // Lets the confirm dialog show before the search looks for its Yes button.
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.Yes)).performClick();
        await(() -> adapter.getItems().size() == 24);
        assertFalse(cam.files("Photo/F").contains(first.getStrFileName()));
        String deleted = activity.getString(R.string.dash_del_success);
        // The success message can arrive after the list has already shrunk.
        await(() -> !messages.isEmpty());
        assertEquals(List.of(deleted), messages);

        // A second delete while the camera is slow to answer: nothing is reported before its reply.
        MstarCameraDevice second = adapter.getItems().get(0);
        second.setSelect(true);
        presenter.deleteFiles(adapter, activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The click and 20 rounds of sleep and idle, about two seconds, all run inside this block.
        // The second message is awaited only after the block ends.
        synchronized (cam) {
            find(activity.getWindow().getDecorView(), activity.getString(R.string.Yes)).performClick();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // Still only the first delete's message inside the block.
            assertEquals(List.of(deleted), messages);
        }
        await(() -> messages.size() == 2);
        assertEquals(List.of(deleted, deleted), messages);
        assertFalse(cam.files("Photo/F").contains(second.getStrFileName()));
    }
}

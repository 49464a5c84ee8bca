package app.cam.file.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.gallery.CalveRelFileAdapter;
import calverel.contract.CamFileView;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Nova file list (cmd 3015) as the photo tab loads it, and deleting one photo (cmd 4003). */
@RunWith(RobolectricTestRunner.class)
public class NovaFileListTest {

    private CameraStandIn cam;
    /**
     * Set by Tab.refresh and null until the first load finishes.
     */
    private List<CalveRelFile> refreshed;
    /**
     * Set by Tab.onSuccess. The test resets it before the second delete so the wait cannot pass on
     * the first one.
     */
    private boolean deleted;
    /**
     * Holds only the last message shown.
     */
    private String message;

    private class Tab implements CamFileView {
        public void showFiles(List<CalveRelFile> files) { }
        public void refresh(List<CalveRelFile> files) { refreshed = files; }
        public void reportError() { }
        public void onSuccess() { deleted = true; }
        public void showMessage(String message) { NovaFileListTest.this.message = message; }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10ms each time, about five
     * seconds. It returns quietly on timeout, so the assertions that follow are what fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Sorts the names so the presenter's list order does not affect the comparison.
     */
    private static List<String> names(List<CalveRelFile> files) {
        return files.stream().map(CalveRelFile::getFileName).sorted().collect(Collectors.toList());
    }

    @Before
    public void start() {
        cam = CameraStandIn.start("nova");
        cam.useAsProxy();
    }

    @After
    public void stop() {
        cam.stop();
    }

    @Test
    public void fileListIsSplitIntoPhotosMoviesAndLockedAndOnePhotoIsDeleted() throws InterruptedException {
        CalveRelFilePresenter presenter = CalveRelFilePresenter.create();
        presenter.attachMV(new Tab());
        presenter.loadFiles(RuntimeEnvironment.getApplication(), false);
        await(() -> refreshed != null);
        assertEquals(cam.files("PHOTO"), names(refreshed));
        // The load also fills these application-wide lists, from the MOVIE and MOVIE/RO folders.
        assertEquals(cam.files("MOVIE"), names(CalveRelApplication.videoList));
        assertEquals(cam.files("MOVIE/RO"), names(CalveRelApplication.eventList));

        // A mutable copy that the adapter deletes from, so its size shows the removal.
        List<CalveRelFile> screen = new ArrayList<>(refreshed);
        String first = screen.get(0).getFileName();
        // Only checked entries are deleted.
        screen.get(0).setChecked(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.deleteFiles(new CalveRelFileAdapter(activity, screen), activity);
        // Waits for both the success call and the removal from the list, since either can come
        // first.
        await(() -> deleted && screen.size() == 1);
        assertTrue(deleted);
        assertFalse(cam.files("PHOTO").contains(first));
        assertEquals(1, screen.size());
        assertEquals(activity.getString(R.string.dash_del_success), message);

        // Without a card the camera refuses the delete: the photo stays listed and the error shows.
        cam.cardInserted(false);
        // The wait below ends on onSuccess or after about five seconds. Either way, the assertions
        // then check the error message and that the photo was kept.
        deleted = false;
        screen.get(0).setChecked(true);
        presenter.deleteFiles(new CalveRelFileAdapter(activity, screen), activity);
        await(() -> deleted);
        assertEquals(activity.getString(R.string.dash_del_error), message);
        assertEquals(1, screen.size());
    }
}

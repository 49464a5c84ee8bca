package app.dash.settings.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.presenter.calverel.CalveRelApiFileView;
import app.presenter.calverel.FileView;
import app.ui.list.FileListHolder;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;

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

/** The Hi camera's file lists as the file screens load them, and deleting one photo. */
@RunWith(RobolectricTestRunner.class)
public class HiFileListsTest {

    private CameraStandIn cam;
    /**
     * Accumulates every item passed to any callback; it is never cleared within a test.
     */
    private final List<HiCameraDevice> shown = new ArrayList<>();

    /** Both Hi list views: records the last list shown. */
    private class Shown implements FileView, CalveRelApiFileView {
        public void showItems(List<HiCameraDevice> items) { shown.addAll(items); }
        public void appendItems(List<HiCameraDevice> items) { shown.addAll(items); }
        public void showAll(List<HiCameraDevice> items) { shown.addAll(items); }
        public void showSelected(List<HiCameraDevice> items) { shown.addAll(items); }
        public void dismissDialog() { }
        public void hideLoading() { }
        public void notifyDataChanged() { }
        public void stopLoading() { }
        public void showError(String message) { }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10ms each time. It returns
     * quietly on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Keeps arrival order, so the assertions check that front files come before back files.
     */
    private List<String> names() {
        return shown.stream().map(HiCameraDevice::getStrFileName).collect(Collectors.toList());
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    @Before
    public void start() {
        cam = CameraStandIn.start("hi");
        cam.useAsProxy();
        // As getdircapability reports them: front event, front normal, back event, back normal.
        AppConstants.capabilities = new String[]{"front_emr", "front_norm", "back_emr", "back_norm", "front_photo", "back_photo"};
    }

    @After
    public void stop() {
        cam.stop();
    }

    @Test
    public void recordingsListFrontThenBackVideos() throws InterruptedException {
        HiFilePresenter presenter = HiFilePresenter.newInstance();
        presenter.attachMV(new Shown());
        presenter.refresh();
        // Waits until four items in all have been added, whether in one call or several.
        await(() -> shown.size() == 4);
        assertEquals(concat(cam.files("front_norm"), cam.files("back_norm")), names());
    }

    @Test
    public void lockedListsBothEventFolders() throws InterruptedException {
        LockedPhotoListPresenter presenter = LockedPhotoListPresenter.create();
        presenter.attachMV(new Shown());
        presenter.refresh();
        // Two event files in all, from the front and back event folders.
        await(() -> shown.size() == 2);
        assertEquals(concat(cam.files("front_emr"), cam.files("back_emr")), names());
    }

    @Test
    public void photosListBothPhotoFoldersAndOneIsDeleted() throws InterruptedException {
        PhotoListPresenter presenter = PhotoListPresenter.create();
        presenter.attachMV(new Shown());
        presenter.refresh();
        await(() -> shown.size() == 4);
        List<String> photos = concat(cam.files("front_photo"), cam.files("back_photo"));
        assertEquals(photos, names());

        // The holder exposes this copy, so the presenter removes the deleted photo from it.
        List<HiCameraDevice> screen = new ArrayList<>(shown);
        screen.get(0).setSelect(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.deleteFiles(new FileListHolder() {
            public List<HiCameraDevice> getItems() { return screen; }
            public void notifyDataChanged() { }
        }, activity);
        // Four photos less the selected one leaves three.
        await(() -> screen.size() == 3);
        assertEquals(3, screen.size());
        // The first photo listed comes from front_photo, so it must be gone from that folder on
        // the camera.
        assertFalse(cam.files("front_photo").contains(photos.get(0)));
    }
}

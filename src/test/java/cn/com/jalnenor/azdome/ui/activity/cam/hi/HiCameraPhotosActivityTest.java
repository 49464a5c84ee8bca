/*
 * Tests the files screen opened from the live view: three pager tabs list photos, normal videos
 * and emergency clips, with selection, download, deletion and viewers for single files. Each test
 * opens the screen through the live view's gallery button and lets it settle. It switches tabs,
 * then reads the adapter of the tab's grid after a forced layout so that row views exist to tap.
 * Names in the adapter are checked against the camera object's per-folder file lists, and
 * downloads are checked as files under the app's photo and movie paths.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.HiCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiFileAdapter;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;

import com.blackview.kapture.R;

/** The Hi camera's files, opened from the live view (J39, J40, J44-J48, J50). */
@RunWith(RobolectricTestRunner.class)
public class HiCameraPhotosActivityTest {

    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = HiCamera.start();
    }

    @After
    public void stop() {
        HiCamera.stop(cam);
    }

    /**
     * Settles before returning so the tabs have loaded their lists from the camera.
     */
    private Activity openFiles() throws Exception {
        Activity live = HiCamera.connect();
        HiCamera.tap(live, R.id.ijk_gallery);
        Activity files = HiCamera.next(live);
        HiCamera.settle();
        return files;
    }

    /** Tab 0 photos, 1 videos, 2 emergency clips. */
    private Fragment tab(Activity files, int index) throws InterruptedException {
        ((ViewPager) files.findViewById(R.id.vp_fragment)).setCurrentItem(index);
        // Settling after the switch lets the chosen tab's fragment get created and fill its list.
        HiCamera.settle();
        // Takes the fragment at the same index as the tab, which holds as long as the manager
        // keeps them in tab order.
        return ((AppCompatActivity) files).getSupportFragmentManager().getFragments().get(index);
    }

    private static RecyclerView grid(Fragment tab) {
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.rv_ijk_camera);
        // An exact measure and layout pass is needed because, without it,
        // findViewHolderForAdapterPosition finds no view holder at any position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static List<String> names(Fragment tab) {
        List<String> names = new ArrayList<>();
        // Reads the adapter items instead of the views, so rows outside the laid-out area still
        // count.
        for (HiCameraDevice file : ((HiFileAdapter) grid(tab).getAdapter()).getItems()) names.add(file.getStrFileName());
        return names;
    }

    private static void tapRow(Fragment tab, int position) throws InterruptedException {
        grid(tab).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives the click's asynchronous work a second to finish before the caller checks.
        Phone.waitSeconds(1);
    }

    /**
     * Front files come first and back files after, in the order the tabs show them.
     */
    private static List<String> both(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    @Test
    public void tabsListPhotosVideosAndEmergencyClipsAndBackRestartsRecording() throws Exception {
        Activity files = openFiles();

        assertEquals(both(cam.files("front_photo"), cam.files("back_photo")), names(tab(files, 0)));
        assertEquals(both(cam.files("front_norm"), cam.files("back_norm")), names(tab(files, 1)));
        assertEquals(both(cam.files("front_emr"), cam.files("back_emr")), names(tab(files, 2)));

        // Back finishes the screen, restarts recording, sets APP_SET_PAGE to "0" and starts
        // HiVideoActivity.
        files.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HiCamera.until(files::isFinishing);
        assertTrue(cam.recording());
        assertEquals("0", cam.setting("APP_SET_PAGE"));
        assertEquals(HiVideoActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedPhotoIsDownloadedAndAllVideosAreDeleted() throws Exception {
        Activity files = openFiles();
        Fragment photos = tab(files, 0);
        // The name is taken before selecting, to find the downloaded file later.
        String first = names(photos).get(0);

        // re_select enters selection mode; tapping row 0 then selects it, so the counter reads
        // "1".
        HiCamera.tap(files, R.id.re_select);
        tapRow(photos, 0);
        assertEquals("1", ((TextView) files.findViewById(R.id.text_digital)).getText().toString());
        photos.getView().findViewById(R.id.lien_down).performClick();
        HiCamera.until(() -> files.getString(R.string.success_saved).equals(ShadowToast.getTextOfLatestToast()));
        // File.length is 0 for a missing file, so a positive length proves the download wrote
        // content.
        assertTrue(new File(AppConstants.CamPathConstants.photoPath + first).length() > 0);
        HiCamera.settle();
        // back in normal mode, the row is marked as downloaded
        assertEquals(View.VISIBLE, grid(photos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_rep).getVisibility());

        Fragment videos = tab(files, 1);
        HiCamera.tap(files, R.id.re_select);
        // Settles after entering selection mode so select all acts on the loaded grid.
        HiCamera.settle();
        HiCamera.tap(files, R.id.txt_select_all);
        // Select all must count every video the camera holds.
        assertEquals(String.valueOf(cam.files("video").size()), ((TextView) files.findViewById(R.id.text_digital)).getText().toString());
        videos.getView().findViewById(R.id.lien_del).performClick();
        HiCamera.until(() -> cam.files("video").isEmpty());
        // An extra second for the tab to refresh its list after the camera is empty.
        Phone.waitSeconds(1);

        assertTrue(cam.files("video").isEmpty());
        assertTrue(names(videos).isEmpty());
        // With no rows left, the empty placeholder shows.
        assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.rv_ijk_null).getVisibility());
        assertEquals(files.getString(R.string.dash_del_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoViewerDownloadsOnceAndDeletesThePhoto() throws Exception {
        Activity files = openFiles();
        Fragment photos = tab(files, 0);
        String second = names(photos).get(1);

        tapRow(photos, 1);
        // Tapping a photo row outside selection mode opens the single-photo viewer.
        Activity photo = HiCamera.next(files);
        assertTrue(photo instanceof NewCameraImageActivity);
        HiCamera.tap(photo, R.id.image_down);
        HiCamera.until(() -> new File(AppConstants.CamPathConstants.photoPath + second).exists());
        Phone.waitSeconds(1);
        assertEquals(photo.getString(R.string.success_saved), ShadowToast.getTextOfLatestToast());
        HiCamera.tap(photo, R.id.image_down);
        // A second download of the same file only toasts that it already exists.
        assertEquals(photo.getString(R.string.album_file_exist), ShadowToast.getTextOfLatestToast());

        HiCamera.tap(photo, R.id.image_del);
        // Accepts the delete confirmation dialog.
        HiCamera.confirm();
        HiCamera.until(photo::isFinishing);
        assertFalse(cam.files("photo").contains(second));
        // The viewer finishes with result code -8 after a delete, as the video player and the
        // Mstar viewer also do.
        assertEquals(-8, shadowOf(photo).getResultCode());
    }

    @Test
    public void videoPlaysFromTheCameraDownloadsAndIsDeleted() throws Exception {
        Activity files = openFiles();
        Fragment videos = tab(files, 1);
        String first = names(videos).get(0);

        tapRow(videos, 0);
        Activity player = HiCamera.next(files);
        assertTrue(player instanceof NewIjkPlayerActivity);
        // The player streams the clip straight from the camera's front_norm folder, not from a
        // local copy.
        assertEquals("http://192.168.0.1/sd//front_norm/" + first, player.getIntent().getStringExtra("arg_key_file_browse_url"));
        HiCamera.tap(player, R.id.video_down);
        // The file is polled for existence first; its length is checked only after it appears.
        HiCamera.until(() -> new File(AppConstants.CamPathConstants.moviePath + first).exists());
        assertTrue(new File(AppConstants.CamPathConstants.moviePath + first).length() > 0);

        Phone.waitSeconds(2);
        HiCamera.tap(player, R.id.video_del);
        HiCamera.confirm();
        HiCamera.until(player::isFinishing);
        assertFalse(cam.files("video").contains(first));
        assertEquals(-8, shadowOf(player).getResultCode());
    }
}

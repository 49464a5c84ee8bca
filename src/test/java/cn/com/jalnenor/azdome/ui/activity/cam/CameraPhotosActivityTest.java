/*
 * Drives the camera file browser against a simulated camera that NovaCamera.start brings up before
 * each test and NovaCamera.stop shuts down afterwards. open goes from the live view's gallery
 * button to the files activity and waits until the photo tab has loaded. The helpers find a tab by
 * its fragment class in the support fragment manager, take the RecyclerView inside it, and read
 * its rows or its non-header file names. Camera traffic is asynchronous, so every step that talks
 * to the camera is followed by until or settle before asserting. cam is queried for its files,
 * requests and mode to check what the app sent.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static cn.com.jalnenor.azdome.NovaCamera.NOVA;
import static cn.com.jalnenor.azdome.NovaCamera.since;
import static cn.com.jalnenor.azdome.NovaCamera.tap;
import static cn.com.jalnenor.azdome.NovaCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.gallery.CalveRelFileAdapter;
import app.gallery.GalleryAdapter;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.NovaCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashVideoFragment;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;

import com.blackview.kapture.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Nova camera's files, opened from the live view's gallery button: J43-J48 and J50. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotosActivityTest {
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = NovaCamera.start();
    }

    @After
    public void stop() {
        NovaCamera.stop(cam);
    }

    private Activity open() throws Exception {
        Activity live = NovaCamera.connect();
        NovaCamera.tapGuarded(live.findViewById(R.id.ijk_gallery));
        Activity files = NovaCamera.next(live);
        // Stops waiting either when the list has an adapter or when the tab hid the list, so a
        // card without files does not hang the wait.
        until(() -> list(files, DashCameraFragment.class).getAdapter() != null
                || list(files, DashCameraFragment.class).getVisibility() != View.VISIBLE);
        return files;
    }

    @Test
    public void theTabsListTheCardsPhotosMoviesAndLockedClips() throws Exception {
        Activity files = open();

        // The three tab titles must all appear on screen.
        assertTrue(Phone.texts(files).containsAll(List.of("Photos", "Videos", "Emergency videos")));
        // The camera's photo names, ordered the way the tab orders them, must match the tab with
        // date headers left out.
        assertEquals(sorted(cam.files("photo")), names(files, DashCameraFragment.class));
        assertTrue(Phone.texts(files).contains("2024-01-01"));
        // page also waits for that tab's adapter, since its files load only when the tab is shown.
        page(files, 1);
        assertEquals(sorted(cam.files("video")), names(files, DashVideoFragment.class));
        page(files, 2);
        assertEquals(sorted(cam.files("event")), names(files, DashEmerFragment.class));
    }

    @Test
    public void aCardWithoutFilesShowsTheEmptyView() throws Exception {
        Activity live = NovaCamera.connect();
        // The card is removed after connecting but before the gallery opens, so the photo tab
        // loads with no files.
        cam.cardInserted(false);
        NovaCamera.tapGuarded(live.findViewById(R.id.ijk_gallery));
        Activity files = NovaCamera.next(live);
        // Looked up before the wait, because the tab's view exists before its load finishes.
        View empty = tab(files, DashCameraFragment.class).getView().findViewById(R.id.rv_ijk_null);

        until(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void selectedPhotosDownloadToThePhoneAndDeleteFromTheCamera() throws Exception {
        Activity files = open();
        List<String> photos = cam.files("photo");
        View tab = tab(files, DashCameraFragment.class).getView();

        // Selection mode is entered first; select-all then sets the counter to every photo, and a
        // second tap clears it to "0".
        tap(files.findViewById(R.id.re_select));
        tap(files.findViewById(R.id.txt_select_all));
        assertEquals(String.valueOf(photos.size()), text(files, R.id.text_digital));
        tap(files.findViewById(R.id.txt_select_all));
        assertEquals("0", text(files, R.id.text_digital));
        // Child positions 1 and 2 are tapped one by one, and the counter reaches 2.
        tap(row(files, DashCameraFragment.class, 1));
        tap(row(files, DashCameraFragment.class, 2));
        assertEquals("2", text(files, R.id.text_digital));
        // Both photos picked one by one are all of them: select-all now clears.
        tap(files.findViewById(R.id.txt_select_all));
        assertEquals("0", text(files, R.id.text_digital));
        // The same two rows are picked again, because select-all just cleared them, so the
        // download has a selection.
        tap(row(files, DashCameraFragment.class, 1));
        tap(row(files, DashCameraFragment.class, 2));

        tap(tab.findViewById(R.id.lien_down));
        // The download is awaited by counting files in the phone's photo folder.
        until(() -> saved(AppConstants.CamPathConstants.photoPath).size() == 2);
        assertEquals(sorted(photos), saved(AppConstants.CamPathConstants.photoPath));

        // The request count before the delete, so since only looks at requests the delete made.
        int n = cam.requests().size();
        tap(tab.findViewById(R.id.lien_del));
        // Deleting runs one request per file; the wait ends when the camera lists no photos.
        until(() -> cam.files("photo").isEmpty());
        assertEquals(List.of(), cam.files("photo"));
        // The request for the first photo name must be among those sent by the delete.
        assertTrue(since(cam, n).contains(NOVA + "4003&str=A%3A%5CCARDV%5CPHOTO%5C" + photos.get(0)));
        until(() -> files.getString(R.string.dash_del_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files.getString(R.string.dash_del_success), ShadowToast.getTextOfLatestToast());
        // After a successful delete the selection label is back to its default text, so selection
        // mode has ended.
        assertEquals(files.getString(R.string.dash_select), text(files, R.id.txt_select));
    }

    @Test
    public void aMovieDownloadsToTheMovieFolderAndPlaysFromTheCamera() throws Exception {
        Activity files = open();
        page(files, 1);
        // The first listed movie, which the tab's ordering puts first.
        String movie = names(files, DashVideoFragment.class).get(0);

        tap(files.findViewById(R.id.re_select));
        tap(row(files, DashVideoFragment.class, 1));
        tap(tab(files, DashVideoFragment.class).getView().findViewById(R.id.lien_down));
        // Movies go to the movie folder, not the photo folder used above.
        until(() -> saved(AppConstants.CamPathConstants.moviePath).size() == 1);
        assertEquals(List.of(movie), saved(AppConstants.CamPathConstants.moviePath));

        tap(files.findViewById(R.id.re_select));
        // Tapping the row this time opens the player instead of adding to a selection.
        tap(row(files, DashVideoFragment.class, 1));
        Activity player = NovaCamera.next(files);
        assertTrue(player instanceof NewIjkPlayerActivity);
        // The player is handed the camera's movie folder URL plus the file name, so it streams
        // from the camera.
        assertEquals("http://192.168.1.254/CARDV/MOVIE/" + movie, player.getIntent().getStringExtra("arg_key_file_browse_url"));

        tap(player.findViewById(R.id.video_del));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs after the positive button, and the player finishes once the camera has
        // answered.
        until(player::isFinishing);
        assertTrue(!cam.files("video").contains(movie));
        // The result code is checked as the value the player sets after deleting.
        assertEquals(-8, shadowOf(player).getResultCode());
    }

    @Test
    public void aLockedClipPlaysAndDownloadsToTheRoFolder() throws Exception {
        Activity files = open();
        page(files, 2);
        String clip = cam.files("event").get(0);

        tap(row(files, DashEmerFragment.class, 1));
        Activity player = NovaCamera.next(files);
        // The locked clip's player hides its delete button, so only download is offered.
        assertEquals(View.GONE, player.findViewById(R.id.video_del).getVisibility());
        tap(player.findViewById(R.id.video_down));

        // Locked clips land in the ro folder, apart from photos and movies.
        until(() -> saved(AppConstants.CamPathConstants.roPath).size() == 1);
        assertEquals(List.of(clip), saved(AppConstants.CamPathConstants.roPath));

        tap(files.findViewById(R.id.re_select));
        tap(files.findViewById(R.id.txt_select_all));
        // Select-all in this tab counts every locked clip on the camera.
        assertEquals(String.valueOf(cam.files("event").size()), text(files, R.id.text_digital));
    }

    @Test
    public void aLockedTabThatFailedToLoadShowsOnlyItsClipsAfterAPull() throws Exception {
        Activity files = open();
        // Stopping the camera before showing the locked tab makes its first load fail.
        cam.stop();
        ((ViewPager) files.findViewById(R.id.vp_fragment)).setCurrentItem(2);
        View tab = tab(files, DashEmerFragment.class).getView();
        until(() -> tab.findViewById(R.id.rv_ijk_error).getVisibility() == View.VISIBLE);

        // A new camera is started and kept in cam so the rest of the test and @After use it.
        cam = CameraStandIn.start("nova");
        // Pulling the list down retries the load against the restarted camera.
        pull(tab.findViewById(R.id.rv_ijk_swipere));
        until(() -> list(files, DashEmerFragment.class).getAdapter() != null);

        // After the retry the tab lists exactly the camera's locked clips, with the error and
        // empty views both hidden.
        assertEquals(sorted(cam.files("event")), names(files, DashEmerFragment.class));
        assertEquals(View.VISIBLE, list(files, DashEmerFragment.class).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rv_ijk_error).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rv_ijk_null).getVisibility());
    }

    @Test
    public void deletingTheNewestDaysOnlyMovieLeavesTheOlderDayListed() throws Exception {
        cam.motion(true);
        cam.motion(false); // a movie recorded today, after the card's movies of 2024-01-01
        Activity files = open();
        page(files, 1);
        // The newest movie, listed first, is the one recorded by the two motion calls.
        String newest = names(files, DashVideoFragment.class).get(0);

        tap(files.findViewById(R.id.re_select));
        tap(row(files, DashVideoFragment.class, 1));
        tap(tab(files, DashVideoFragment.class).getView().findViewById(R.id.lien_del));
        // Waiting for the success toast ensures the list was rebuilt after the delete.
        until(() -> files.getString(R.string.dash_del_success).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(!cam.files("video").contains(newest));
        assertEquals(sorted(cam.files("video")), names(files, DashVideoFragment.class));
        assertEquals(View.VISIBLE, list(files, DashVideoFragment.class).getVisibility());
        List<?> rows = ((CalveRelFileAdapter) list(files, DashVideoFragment.class).getAdapter()).getFiles();
        // Only the card's older day is left as a header, so the header of the day that lost its
        // only movie is gone too.
        assertEquals(List.of("2024-01-01"), rows.stream().filter(r -> ((CalveRelFile) r).isHeader()).map(r -> ((CalveRelFile) r).getTitle()).toList());
    }

    @Test
    public void aPhotoOpensInTheViewerWhichDownloadsAndDeletesIt() throws Exception {
        Activity files = open();
        String photo = names(files, DashCameraFragment.class).get(0);

        tap(row(files, DashCameraFragment.class, 1));
        Activity viewer = NovaCamera.next(files);
        // A photo row opens the camera image viewer rather than a player.
        assertTrue(viewer instanceof NewCameraImageActivity);
        tap(viewer.findViewById(R.id.image_down));
        until(() -> saved(AppConstants.CamPathConstants.photoPath).size() == 1);
        assertEquals(List.of(photo), saved(AppConstants.CamPathConstants.photoPath));

        tap(viewer.findViewById(R.id.image_del));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(viewer::isFinishing);
        assertTrue(!cam.files("photo").contains(photo));
        assertEquals(-8, shadowOf(viewer).getResultCode());
        // The result carries index 1, the same position as the tapped row.
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void backLeavesSelectionFirstThenReturnsToTheLiveViewInMovieMode() throws Exception {
        Activity files = open();
        tap(files.findViewById(R.id.re_select));

        // The first back press only leaves selection mode: the label returns to its default and
        // the activity keeps running.
        files.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        NovaCamera.settle();
        assertEquals(files.getString(R.string.dash_select), text(files, R.id.txt_select));
        assertTrue(!files.isFinishing());

        // The on-screen back button leaves the browser for the live view and switches the camera
        // back to video mode.
        tap(files.findViewById(R.id.img_back));
        Activity live = NovaCamera.next(files);
        assertTrue(live instanceof NovaVideoActivity);
        assertEquals("http://192.168.1.254:8192", live.getIntent().getStringExtra("arg_key_file_browse_url"));
        assertEquals("video", cam.mode());
    }

    /** Pulls a refresh layout down past its refresh distance. */
    private static void pull(View layout) throws InterruptedException {
        // One gesture from a single start time: down at y 10, a move to y 400 after 50 ms and up
        // after 100 ms, a 390-pixel drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        NovaCamera.settle();
    }

    private static Fragment tab(Activity files, Class<?> type) {
        // Matches the exact class, not subclasses, and fails the test if no such tab is attached.
        for (Fragment f : ((FragmentActivity) files).getSupportFragmentManager().getFragments())
            if (f.getClass() == type) return f;
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(Activity files, Class<?> type) {
        return tab(files, type).getView().findViewById(R.id.rv_ijk_camera);
    }

    private static View row(Activity files, Class<?> type, int position) {
        // getChildAt counts attached child views, not adapter positions, so a header row takes a
        // position too.
        return list(files, type).getChildAt(position);
    }

    /** Shows a tab and waits for its list. */
    private static void page(Activity files, int index) throws InterruptedException {
        ((ViewPager) files.findViewById(R.id.vp_fragment)).setCurrentItem(index);
        // Only index 1 (videos) and 2 (locked clips) are handled; any other index waits on the
        // locked tab.
        Class<?> type = index == 1 ? DashVideoFragment.class : DashEmerFragment.class;
        until(() -> list(files, type).getAdapter() != null);
        NovaCamera.settle();
    }

    /** The file names a tab lists, in order, without the date headers. */
    private static List<String> names(Activity files, Class<?> type) {
        RecyclerView.Adapter<?> adapter = list(files, type).getAdapter();
        // The adapter's type depends on the tab, so both types are handled, and both rows are read
        // as CalveRelFile.
        List<?> rows = adapter instanceof GalleryAdapter ? ((GalleryAdapter) adapter).getFiles() : ((CalveRelFileAdapter) adapter).getFiles();
        List<String> names = new ArrayList<>();
        // Header rows stand for a day, so they are skipped and only file names are kept.
        for (Object row : rows) if (!((CalveRelFile) row).isHeader()) names.add(((CalveRelFile) row).getFileName());
        return names;
    }

    /** Newest first, as the tabs sort. */
    private static List<String> sorted(List<String> names) {
        // The caller's list is copied, not sorted in place, and put in descending string order.
        List<String> copy = new ArrayList<>(names);
        copy.sort(Collections.reverseOrder());
        return copy;
    }

    private static List<String> saved(String folder) {
        // File.list returns null when the folder is missing, which is treated as no files.
        String[] names = new File(folder).list();
        // A folder listing has no order, so it gets the same descending order as sorted.
        List<String> list = new ArrayList<>(names == null ? List.of() : List.of(names));
        list.sort(Collections.reverseOrder());
        return list;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

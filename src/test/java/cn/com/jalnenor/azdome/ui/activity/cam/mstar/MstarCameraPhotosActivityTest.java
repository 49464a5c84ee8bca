/*
 * Robolectric tests that drive the Mstar file browser against a camera started before each test.
 * They cover its three tabs, multi-select download and delete, back handling, and the photo viewer
 * and video player it opens. Each test opens the activity through open(), which waits until the
 * photo tab has rows, then switches tabs with showTab and taps rows or buttons. After each tap the
 * main looper is idled so posted UI work runs before the assertions. State shared across tests
 * lives in static app fields and in the phone folders that clearPhone empties around every test,
 * so the file-count waits always start from zero.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import static cn.com.jalnenor.azdome.MstarCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import camera.CameraStandIn;
import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamPathConstants;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashVideoFragment;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Mstar camera's files (J41, J42, J44-J48, J50): tabs, thumbnails, selection, download, delete, viewer and player, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MstarCameraPhotosActivityTest {
    /**
     * The three save folders plus the three thumbnail cache folders under konnectCacheDir;
     * clearPhone and the download assertions look only here.
     */
    private static final String[] PHONE_DIRS = {CamPathConstants.photoPath, CamPathConstants.moviePath, CamPathConstants.roPath,
            FileUtil.konnectCacheDir + "/Photo/", FileUtil.konnectCacheDir + "/Video/", FileUtil.konnectCacheDir + "/Event/"};
    /**
     * Created in start and stopped in stop; tests compare the screen with its file lists and with
     * the requests it received, in order.
     */
    private CameraStandIn cam;

    @Before
    public void start() throws Exception {
        cam = MstarCamera.start();
        AppConstants.cameraType = 3; // as the Mstar connect (J6) leaves it
        // Clearing before as well as after keeps files left by an aborted earlier run from
        // satisfying the "size() == 4" or "== 2" waits too early.
        clearPhone();
    }

    @After
    public void stop() {
        MstarCamera.stop(cam);
        clearPhone();
    }

    /** Removes the camera's files (named IMG..., FILE..., EMER...) this class copies to the phone, so each test starts without them. */
    private static void clearPhone() {
        // Only names matching the camera prefixes are deleted, so other files in these shared
        // folders are left alone.
        for (String dir : PHONE_DIRS)
            for (String name : names(dir)) new File(dir, name).delete();
    }

    private static List<File> phone(String dir) {
        // listFiles returns null for a folder that does not exist yet, which is mapped to an empty
        // list so names and clearPhone work before the app creates its folders.
        File[] files = new File(dir).listFiles();
        return files == null ? List.of() : Arrays.asList(files);
    }

    private static List<String> names(String dir) {
        // Sorted so that assertions can compare against a sorted copy of cam.files whatever order
        // the file system lists them in.
        return phone(dir).stream().map(File::getName).filter(n -> n.matches("(IMG|FILE|EMER).*")).sorted().toList();
    }

    /** The camera's files of one kind as the tabs list them, newest first. */
    private List<String> newestFirst(String kind) {
        // A new list is reversed, not the camera's own; with camera files A, B, C, D this gives D,
        // C, B, A, which is what rows 1 to 4 show.
        List<String> names = new ArrayList<>(cam.files(kind));
        Collections.reverse(names);
        return names;
    }

    private static MstarCameraPhotosActivity open() throws InterruptedException {
        // setup() runs create, start and resume, but the photo listing arrives asynchronously, so
        // the returned activity is only used once its grid has rows.
        MstarCameraPhotosActivity files = Robolectric.buildActivity(MstarCameraPhotosActivity.class).setup().get();
        until(() -> rows(tab(files, MstarDashCameraFragment.class)) > 0);
        return files;
    }

    private static View tab(MstarCameraPhotosActivity files, Class<? extends Fragment> type) {
        // Returns the root view of the first attached fragment of that type and fails with the
        // type's simple name if the ViewPager has not created it yet.
        for (Fragment f : files.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }

    private static View showTab(MstarCameraPhotosActivity files, int page, Class<? extends Fragment> type) throws InterruptedException {
        ((ViewPager) files.findViewById(R.id.vp_fragment)).setCurrentItem(page);
        // The fragment must already be attached for tab() to find it; each tab then loads its own
        // listing, hence the wait for rows.
        View tab = tab(files, type);
        until(() -> rows(tab) > 0);
        return tab;
    }

    /** Rows of a tab's grid: a date title per day, then that day's files. */
    private static int rows(View tab) {
        // The count includes date title rows, so four files from one day give 5, which is why the
        // tests expect 1 + the camera's file count.
        return ((RecyclerView) tab.findViewById(R.id.rv_ijk_camera)).getAdapter().getItemCount();
    }

    private static void tapRow(View tab, int position) {
        ((RecyclerView) tab.findViewById(R.id.rv_ijk_camera)).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Depth-first search for a TextView whose text equals the given string exactly;
        // contentEquals accepts any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tabsListPhotosVideosAndEventsWithThumbnails() throws Exception {
        MstarCameraPhotosActivity files = open();
        List<String> texts = Phone.texts(files);
        assertTrue(texts.containsAll(List.of("Photos", "Videos", "Emergency videos")));
        // One date title row plus one row per camera photo.
        assertEquals(1 + cam.files("photo").size(), rows(tab(files, MstarDashCameraFragment.class)));
        // Thumbnails are fetched in the background into the cache folder, one per photo named
        // after it, so the test waits for all four before comparing names.
        until(() -> names(FileUtil.konnectCacheDir + "/Photo/").size() == 4);
        assertEquals(cam.files("photo").stream().sorted().toList(), names(FileUtil.konnectCacheDir + "/Photo/"));

        View videos = showTab(files, 1, MstarDashVideoFragment.class);
        assertEquals(1 + cam.files("video").size(), rows(videos));
        until(() -> names(FileUtil.konnectCacheDir + "/Video/").size() == 4);
        assertEquals(cam.files("video").stream().sorted().toList(), names(FileUtil.konnectCacheDir + "/Video/"));

        View events = showTab(files, 2, MstarDashEmerFragment.class);
        assertEquals(1 + cam.files("event").size(), rows(events));
        assertEquals("events have no delete", View.GONE, events.findViewById(R.id.lien_del).getVisibility());
        // The first two requests are the front and rear Photo listings, 20 entries from offset 0,
        // in that order, before any thumbnail fetch.
        assertEquals(List.of("GET http://192.72.1.1/cgi-bin/Config.cgi?action=dir&property=Photo&format=all&count=20&from=0",
                "GET http://192.72.1.1/cgi-bin/Config.cgi?action=reardir&property=Photo&format=all&count=20&from=0"), cam.requests().subList(0, 2));
    }

    @Test
    public void withoutCardTheTabsShowNoFiles() throws Exception {
        // Set before the activity is built so its very first listing finds no card.
        cam.cardInserted(false);
        // Built directly rather than through open(), whose wait for rows would never end here.
        MstarCameraPhotosActivity files = Robolectric.buildActivity(MstarCameraPhotosActivity.class).setup().get();
        View photos = tab(files, MstarDashCameraFragment.class);
        // The empty-state view becoming visible is the sign that the listing has finished.
        until(() -> photos.findViewById(R.id.rv_ijk_null).getVisibility() == View.VISIBLE);

        assertEquals(0, rows(photos));
        assertTrue(Phone.texts(files).contains("No files"));
    }

    @Test
    public void selectedPhotosDownloadToThePhone() throws Exception {
        MstarCameraPhotosActivity files = open();
        View photos = tab(files, MstarDashCameraFragment.class);

        // Selection mode makes row taps toggle selection instead of opening the viewer.
        MstarCamera.click(files, R.id.re_select);
        tapRow(photos, 1);
        // Rows 1 and 3 hold the newest and third-newest photo, since row 0 is the date title.
        tapRow(photos, 3);
        assertEquals("2", ((TextView) files.findViewById(R.id.text_digital)).getText().toString());
        click(photos, R.id.lien_down);
        until(() -> names(CamPathConstants.photoPath).size() == 2);

        List<String> shown = newestFirst("photo");
        // Index 0 and 2 of the newest-first list are the files behind rows 1 and 3.
        assertEquals(List.of(shown.get(0), shown.get(2)).stream().sorted().toList(), names(CamPathConstants.photoPath));
        until(() -> files.getString(R.string.success_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files.getString(R.string.success_saved), ShadowToast.getTextOfLatestToast());
        // Advances a simulated second so the adapter refresh that marks saved rows has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only rows 1 and 3, the two saved photos, show the downloaded mark.
        assertEquals("rows marked downloaded", List.of(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
                List.of(downloaded(photos, 1), downloaded(photos, 2), downloaded(photos, 3), downloaded(photos, 4)));

        MstarCamera.click(files, R.id.txt_select_all);
        // Select all counts every photo, including the two already saved.
        assertEquals(String.valueOf(cam.files("photo").size()), ((TextView) files.findViewById(R.id.text_digital)).getText().toString());
    }

    private static int downloaded(View tab, int position) {
        // gallery_rep is the per-row mark checked above; the row must be laid out or the holder
        // lookup returns null.
        return ((RecyclerView) tab.findViewById(R.id.rv_ijk_camera)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gallery_rep).getVisibility();
    }

    private static void click(View tab, int id) {
        // A simulated second passes first so delayed posts, such as the action bar appearing after
        // selection, have run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tab.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectedVideosAreDeletedOnTheCamera() throws Exception {
        MstarCameraPhotosActivity files = open();
        View videos = showTab(files, 1, MstarDashVideoFragment.class);

        MstarCamera.click(files, R.id.re_select);
        MstarCamera.click(files, R.id.txt_select_all);
        // All four videos are selected.
        assertEquals("4", ((TextView) files.findViewById(R.id.text_digital)).getText().toString());
        click(videos, R.id.lien_del);
        synchronized (cam) { // the camera slow to answer: nothing is reported before its replies
            // The Yes button is found by its text in the activity's own window rather than through
            // ShadowDialog.
            find(files.getWindow().getDecorView(), files.getString(R.string.Yes)).performClick();
            Phone.waitSeconds(2);
            // Two real seconds pass while the lock is held, and the success toast must still not
            // have appeared.
            assertNotEquals(files.getString(R.string.dash_del_success), ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released, the replies' posted UI work runs here.
        ShadowLooper.idleMainLooper();
        until(() -> videos.findViewById(R.id.rv_ijk_null).getVisibility() == View.VISIBLE);
        assertEquals(files.getString(R.string.dash_del_success), ShadowToast.getTextOfLatestToast());

        assertEquals(List.of(), cam.files("video"));
        assertEquals(0, rows(videos));
        // The select label is back to its normal text, so selection mode has ended after the
        // delete.
        assertEquals(files.getString(R.string.dash_select), ((TextView) files.findViewById(R.id.txt_select)).getText().toString());
        // The delete touched only the video tab; the camera still holds its four photos.
        assertEquals(4, cam.files("photo").size());
    }

    @Test
    public void dynamicModelLoadsLaterVideoPagesFromTheVideoListing() throws Exception {
        // Kept so the finally block can restore the static field for later tests.
        String deviceName = AppConstants.deviceName;
        AppConstants.deviceName = "KPT1024_Dynamic"; // as the connect leaves it for this model
        try {
            MstarCameraPhotosActivity files = open();
            View videos = showTab(files, 1, MstarDashVideoFragment.class);
            ((RecyclerView) videos.findViewById(R.id.rv_ijk_camera)).smoothScrollBy(0, 1000); // to the end: the next page
            // Scrolling to the end requests the next page; the first page held 20, so the next
            // listing starts at offset 20.
            until(() -> cam.requests().stream().anyMatch(r -> r.contains("action=dir&") && r.contains("from=20")));

            String next = cam.requests().stream().filter(r -> r.contains("action=dir&") && r.contains("from=20")).findFirst().get();
            // This model asks for the next page with property=video rather than the Photo property
            // of the first listing.
            assertTrue(next, next.contains("property=video"));
            until(() -> names(FileUtil.konnectCacheDir + "/Video/").size() == 4); // thumbnails done before the next test
        } finally {
            AppConstants.deviceName = deviceName;
        }
    }

    @Test
    public void backLeavesSelectionFirstThenOpensTheLiveView() throws Exception {
        MstarCameraPhotosActivity files = open();
        MstarCamera.click(files, R.id.re_select);
        // line_display is the selection bar shown in selection mode.
        assertEquals(View.VISIBLE, files.findViewById(R.id.line_display).getVisibility());

        // In selection mode, Back only leaves selection; the activity keeps running.
        files.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, files.findViewById(R.id.line_display).getVisibility());
        assertFalse(files.isFinishing());

        MstarCamera.click(files, R.id.img_back);
        // The back arrow, unlike the Back key here, finishes the browser and starts the live view.
        assertTrue(files.isFinishing());
        Activity live = Phone.next(files);
        assertEquals(LiveMStarActivity.class, live.getClass());
        // The live view is handed the camera's RTSP stream URL in this extra.
        assertEquals("rtsp://192.72.1.1/liveRTSP/v1", live.getIntent().getStringExtra("arg_key_file_browse_url"));
    }

    @Test
    public void photoViewerSavesAndDeletesThePhotoShown() throws Exception {
        MstarCameraPhotosActivity files = open();
        View photos = tab(files, MstarDashCameraFragment.class);
        // The second-newest photo sits at row 2, right after the date title and the newest photo.
        String second = newestFirst("photo").get(1);

        tapRow(photos, 2);
        Activity viewer = Phone.next(files);
        // The viewer opens at the tapped photo, shown as its 1-based index out of the four photos.
        assertTrue(Phone.texts(viewer).contains("2 / 4"));
        MstarCamera.click(viewer, R.id.image_down);
        until(() -> names(CamPathConstants.photoPath).contains(second));
        // Saving from the viewer copies only the photo shown, under its camera name.
        assertEquals(List.of(second), names(CamPathConstants.photoPath));

        MstarCamera.click(viewer, R.id.image_del);
        confirm();
        until(viewer::isFinishing);
        assertFalse(cam.files("photo").contains(second));
        // The viewer reports the delete through this result code.
        assertEquals(-8, shadowOf(viewer).getResultCode());

        // Hands the viewer's result back to the browser, as the framework would, using the intent
        // the browser started it with.
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivityForResult().intent, -8, shadowOf(viewer).getResultIntent());
        // Four rows: the date title plus the three photos left on the camera.
        until(() -> rows(photos) == 4);
        assertEquals(1 + cam.files("photo").size(), rows(photos));
    }

    @Test
    public void videoPlayerStreamsSavesAndDeletesTheVideo() throws Exception {
        MstarCameraPhotosActivity files = open();
        View videos = showTab(files, 1, MstarDashVideoFragment.class);
        // The newest video is row 1, the first file row.
        String newest = newestFirst("video").get(0);

        tapRow(videos, 1);
        Activity player = Phone.next(files);
        assertEquals(NewIjkPlayerActivity.class, player.getClass());
        // The player shows the file name of the video it streams.
        assertTrue(Phone.texts(player).contains(newest));
        MstarCamera.click(player, R.id.video_down);
        until(() -> names(CamPathConstants.moviePath).contains(newest));
        assertEquals(List.of(newest), names(CamPathConstants.moviePath));

        MstarCamera.click(player, R.id.video_del);
        confirm();
        until(player::isFinishing);
        assertFalse(cam.files("video").contains(newest));
        // The player reports the delete with the same result code the photo viewer uses.
        assertEquals(-8, shadowOf(player).getResultCode());
    }
}

/*
 * Tests LocalVideoActivity and the player and trim screens it opens, using real video files
 * written into the phone's Movie and Ro folders. video makes one sample per length with ffmpeg,
 * caches it, and copies it under the given name. It then sets the copy's modification day and
 * registers its duration with ShadowMediaMetadataRetriever. grid finds a tab's RecyclerView, and
 * rows lays the grid out so every position has a view holder before reading each row's text. Tests
 * select, delete, play, share and trim through the UI, then check the files on disk, the views and
 * the started intents; ffprobe measures a trimmed clip. emptyAlbum clears the album folders before
 * every test.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Gallery;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalVideoFragment;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.fragment.video.VideoShareActivity;
import cn.com.privemex.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/** The phone's album (J7, J65-J68): what downloads left in KONNECT/Movie and KONNECT/Ro, listed, selected, deleted, played, trimmed and shared. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    /**
     * Samples keyed by length in seconds. The map is static, so within one run ffmpeg makes each
     * length only once, for every test in the class.
     */
    private static final Map<Integer, File> samples = new HashMap<>();

    /** A real video of the given seconds, made by ffmpeg, dated on the given day of January 2024. */
    private static File video(String folder, String name, int day, int seconds) throws IOException, InterruptedException {
        // A cache hit skips ffmpeg and reuses the earlier temp file.
        File sample = samples.get(seconds);
        if (sample == null) {
            sample = File.createTempFile("sample", ".MOV");
            // lavfi's testsrc generates a pattern of the given length at 160x120 and 5 frames per
            // second, encoded as mpeg4. inheritIO sends ffmpeg's errors to the test output, and a
            // non-zero exit fails the test at once.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "testsrc=duration=" + seconds + ":size=160x120:rate=5", "-c:v", "mpeg4", sample.getPath()).inheritIO().start();
            assertEquals(0, ffmpeg.waitFor());
            samples.put(seconds, sample);
        }
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if the target exists; emptyAlbum deletes the
        // folders, so each name is new in its test.
        Files.copy(sample.toPath(), file.toPath());
        // GregorianCalendar months count from 0, so month 0 is January; day 16 gives noon on
        // 2024/01/16, the header the album shows.
        file.setLastModified(new GregorianCalendar(2024, 0, day, 12, 0).getTimeInMillis());
        // A phone's decoder reads the length from the file; Robolectric's decodes nothing.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return file;
    }

    /**
     * The 20 second default matters to the trim test, which expects a 10 second clip cut from it.
     */
    private static File video(String folder, String name, int day) throws IOException, InterruptedException {
        return video(folder, name, day, 20);
    }

    /**
     * ffprobe with csv=p=0 prints only the duration, such as "10.000000", which is parsed as
     * seconds. Empty output makes parseDouble throw.
     */
    private static double seconds(File video) throws IOException, InterruptedException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()).start();
        String out = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        return Double.parseDouble(out);
    }

    @Before
    public void emptyAlbum() {
        Gallery.install();
        FileUtil.deleteFileOrDir(new File(AppConstants.CamPathConstants.moviePath));
        FileUtil.deleteFileOrDir(new File(AppConstants.CamPathConstants.roPath));
        FileUtil.deleteFileOrDir(new File(AppConstants.CamPathConstants.VIDEO_CLIP_PATH));
        // The app makes this folder through the current Application, while FileUtil keeps the paths of the first
        // test's one (Robolectric gives each test its own storage; a phone has one).
        new File(AppConstants.CamPathConstants.VIDEO_CLIP_PATH).mkdirs();
    }

    private static LocalVideoActivity openAlbum() {
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // Idling runs what the activity posted to the main thread while loading, so the grids are
        // filled before tests read them.
        ShadowLooper.idleMainLooper();
        return album;
    }

    @After
    public void idle() {
        // Runs any main thread work a test left pending.
        ShadowLooper.idleMainLooper();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted.
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Fragment> RecyclerView grid(Activity album, Class<T> tab) {
        for (Fragment f : ((LocalVideoActivity) album).getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the given class; a tab that was never
            // attached fails with an AssertionError.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.rv_local);
        }
        throw new AssertionError(tab + " not shown");
    }

    /** The texts of the grid's rows: a date for a header, the file name for a video. */
    private static List<String> rows(RecyclerView grid) {
        // Measuring and laying out at 480x4000 gives every adapter position a view holder here; a
        // position that is not laid out has no holder, and itemView would then throw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.item_title_time);
            // Header rows have item_title_time; any other row is recorded as the literal "video".
            rows.add(title != null ? title.getText().toString() : "video");
        }
        return rows;
    }

    /** The album tab that holds the grid (its delete bar, its grid, its empty placeholder). */
    private static View tab(RecyclerView grid) {
        // Relies on the grid sitting two levels below the tab's root view, where lien_del and
        // rv_ijk_preview are looked up.
        return (View) grid.getParent().getParent();
    }

    private static View row(RecyclerView grid, int position) {
        // Laying the grid out first makes sure the holder at the position exists.
        rows(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the positive button of the newest dialog; click then idles so the deletion runs.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void albumListsVideosAndEventClipsUnderTheirDaysNewestFirst() throws Exception {
        // Two videos on day 16 and one on day 15 give the header/video order below. The Ro clip on
        // day 3 shows only in the second tab.
        video(AppConstants.CamPathConstants.moviePath, "2024_01_15_120000_F.MOV", 15);
        video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MOV", 16);
        video(AppConstants.CamPathConstants.moviePath, "2024_01_16_090000_F.MOV", 16);
        video(AppConstants.CamPathConstants.roPath, "EMER0001.MOV", 3);

        LocalVideoActivity album = openAlbum();

        assertEquals(Arrays.asList("2024/01/16", "video", "video", "2024/01/15", "video"), rows(grid(album, LocalVideoFragment.class)));
        // Tab 1 of tl_tabs is the tab showing LocalEmerFragment.
        click(((ViewGroup) album.findViewById(R.id.tl_tabs)).getChildAt(1));
        assertEquals(Arrays.asList("2024/01/03", "video"), rows(grid(album, LocalEmerFragment.class)));
    }

    @Test
    public void longPressAndTapSelectTwoVideosThatDeleteRemovesFromThePhone() throws Exception {
        File kept = video(AppConstants.CamPathConstants.moviePath, "2024_01_15_120000_F.MOV", 15);
        File first = video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MOV", 16);
        File second = video(AppConstants.CamPathConstants.moviePath, "2024_01_16_090000_F.MOV", 16);
        LocalVideoActivity album = openAlbum();
        RecyclerView grid = grid(album, LocalVideoFragment.class);

        // Position 1 is the first video under the 2024/01/16 header. A long press starts selecting
        // it, and a tap on position 2 adds the second one, so the counter reads "2".
        row(grid, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        click(row(grid, 2));
        assertEquals("2", ((TextView) album.findViewById(R.id.text_digital)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.line_display).getVisibility());
        // lien_del asks for confirmation; only the two selected files are deleted, and the bar
        // line_display hides again.
        click(tab(grid).findViewById(R.id.lien_del));
        confirm();

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(kept.exists());
        assertEquals(Arrays.asList("2024/01/15", "video"), rows(grid(album, LocalVideoFragment.class)));
        assertEquals(View.GONE, album.findViewById(R.id.line_display).getVisibility());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheTabAndShowsThePlaceholder() throws Exception {
        File a = video(AppConstants.CamPathConstants.moviePath, "2024_01_15_120000_F.MOV", 15);
        File b = video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MOV", 16);
        LocalVideoActivity album = openAlbum();

        // txt_select enters edit mode and txt_select_all selects both videos.
        click(album.findViewById(R.id.txt_select));
        click(album.findViewById(R.id.txt_select_all));
        assertEquals("2", ((TextView) album.findViewById(R.id.text_digital)).getText().toString());
        View tab = tab(grid(album, LocalVideoFragment.class));
        click(tab.findViewById(R.id.lien_del));
        confirm();

        assertFalse(a.exists());
        assertFalse(b.exists());
        // With nothing left, the tab shows rv_ijk_preview as its empty placeholder.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rv_ijk_preview).getVisibility());
    }

    @Test
    public void selectAllOnTheEventTabCountsItsClipsNotItsDays() throws Exception {
        // Clips on days 3 and 4 make two headers and two videos; a count of "2" shows headers are
        // not counted.
        video(AppConstants.CamPathConstants.roPath, "EMER0001.MOV", 3);
        video(AppConstants.CamPathConstants.roPath, "EMER0002.MOV", 4);
        LocalVideoActivity album = openAlbum();
        click(((ViewGroup) album.findViewById(R.id.tl_tabs)).getChildAt(1));

        // The video tab, which has no clips, hears the edit mode too.
        click(album.findViewById(R.id.txt_select));
        click(album.findViewById(R.id.txt_select_all));

        assertEquals("2", ((TextView) album.findViewById(R.id.text_digital)).getText().toString());
    }

    @Test
    public void tappedVideoPlaysAndIsSharedThenDeleted() throws Exception {
        // This 12 second MP4 is shared straight from the player; the 20 second MOV in the next
        // test goes through the trim screen instead.
        File clip = video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MP4", 16, 12);
        LocalVideoActivity album = openAlbum();
        click(row(grid(album, LocalVideoFragment.class), 1));
        NewIjkPlayerActivity player = (NewIjkPlayerActivity) Phone.next(album);
        assertTrue(Phone.texts(player).contains("2024_01_16_080000_F.MP4"));

        click(player.findViewById(R.id.ijk_share));
        // The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with
        // the file as EXTRA_STREAM.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(player.findViewById(R.id.video_del));
        confirm();
        assertFalse(clip.exists());
        assertTrue(player.isFinishing());
        // After the player finishes, a second of idling lets the album refresh and show its empty
        // placeholder.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, tab(grid(album, LocalVideoFragment.class)).findViewById(R.id.rv_ijk_preview).getVisibility());
    }

    @Test
    public void longMovIsTrimmedByFfmpegToTheTenSecondWindowAndShared() throws Exception {
        video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MOV", 16);
        LocalVideoActivity album = openAlbum();
        click(row(grid(album, LocalVideoFragment.class), 1));
        NewIjkPlayerActivity player = (NewIjkPlayerActivity) Phone.next(album);
        click(player.findViewById(R.id.ijk_share));
        VideoShareActivity trim = (VideoShareActivity) Phone.next(player);

        // The phone's player prepares the file and reports its length (Robolectric's decodes nothing).
        ShadowVideoView video = shadowOf((VideoView) trim.findViewById(R.id.video_loader));
        // The duration matches the 20 second file, so the trim range can reach the 10 second
        // window.
        video.setDuration(20000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        click(trim.findViewById(R.id.ijk_complete));
        // The trim runs ffmpeg off the main thread; the test polls for up to 20 seconds until the
        // share activity starts.
        for (int i = 0; i < 20 && shadowOf(trim).peekNextStartedActivity() == null; i++) {
            Phone.waitSeconds(1);
        }

        File[] clips = new File(AppConstants.CamPathConstants.VIDEO_CLIP_PATH).listFiles();
        assertEquals(1, clips.length);
        // Clips are named t_, then eight digits, an underscore, six digits and .MOV.
        assertTrue(clips[0].getName().matches("t_\\d{8}_\\d{6}\\.MOV"));
        // The clip must be 10 seconds long, give or take half a second.
        assertEquals(10, seconds(clips[0]), 0.5);
        Intent send = shadowOf(trim).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(clips[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Runs what the main thread has due now (at most 100 tasks) and tells whether nothing is left due. */
    private static boolean mainThreadSettles() {
        // The cap of 100 stops the loop when a task keeps posting itself; the method then returns
        // false, and the trim test fails.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        return main.isIdle();
    }

    @Test
    public void trimScreenStopsFollowingPlaybackWhenAHandlePausesItAndWhenClosed() throws Exception {
        File clip = video(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MOV", 16);
        ActivityController<VideoShareActivity> screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent().putExtra("arg_key_file_browse_url", clip.getPath())).setup();
        VideoView player = screen.get().findViewById(R.id.video_loader);
        ShadowVideoView video = shadowOf(player);
        video.setDuration(20000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());

        try {
            // Dragging a range handle pauses the clip.
            screen.get().pausePlayback();
            // Settling means no task keeps following playback after the pause.
            assertTrue(mainThreadSettles());

            // Preparing again restarts playback, so closing the screen must stop it too.
            video.getOnPreparedListener().onPrepared(new MediaPlayer());
            screen.pause().stop().destroy();
            assertTrue(mainThreadSettles());
        } finally {
            player.seekTo(20000); // a play head still following the clip stops at its end
        }
    }
}

/*
 * Starts a "nova" CameraStandIn as the proxy, installs Gallery, and opens NewIjkPlayerActivity
 * with the extras for the first MOVIE file on the card. Tapping video_down must write that file
 * under AppConstants.CamPathConstants.moviePath and add exactly one gallery row whose bytes match
 * it. A second tap must only show the album_file_exist toast and add no row.
 */
package cn.com.jalnenor.azdome.ui.fragment.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Gallery;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A camera video downloaded from the player lands in the phone's gallery (J70). */
@RunWith(RobolectricTestRunner.class)
public class NewIjkPlayerActivityTest {

    private CameraStandIn cam;

    /**
     * cam is assigned in the test body, and stopping it here means no camera answers once the test
     * ends.
     */
    @After
    public void idle() {
        cam.stop();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadedCameraVideoIsCopiedIntoTheGalleryOnce() throws Exception {
        cam = CameraStandIn.start("nova");
        cam.useAsProxy();
        Phone.joinCameraWifi("nova");
        Gallery gallery = Gallery.install();
        String name = cam.files("MOVIE").get(0);
        // Removing any earlier copy makes the first tap a real download, so only the second tap
        // can find the file already present.
        new File(AppConstants.CamPathConstants.moviePath, name).delete();
        // The extras name one card file three ways: the HTTP URL, the card path in the camera's
        // A:\CARDV form, and the bare name. The URL's host is sent through the proxy to
        // CameraStandIn.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), NewIjkPlayerActivity.class)
                .putExtra("arg_key_device", 0)
                .putExtra("arg_key_file_browse_url", "http://192.168.1.254/CARDV/MOVIE/" + name)
                .putExtra("arg_key_file_browse_file", "Movie")
                .putExtra("arg_key_file_browse_local_file", "A:\\CARDV\\MOVIE\\" + name)
                .putExtra("arg_key_file_browse_name", name);
        NewIjkPlayerActivity player = Robolectric.buildActivity(NewIjkPlayerActivity.class, intent).setup().get();

        player.findViewById(R.id.video_down).performClick();
        Phone.waitSeconds(3);

        File saved = new File(AppConstants.CamPathConstants.moviePath, name);
        assertTrue(saved.length() > 0);
        assertEquals(1, gallery.rows.size());
        ContentValues row = gallery.rows.get(0);
        // The row records which MediaStore table it was inserted into. An IS_PENDING of 0 means
        // the item was left published rather than pending.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(), row.getAsString("table"));
        assertEquals(name, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(0, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The gallery copy must equal the downloaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(gallery.contents.get(0).toPath()));

        // The file now exists, so this tap must stop at the toast; the row count below stays at 1.
        player.findViewById(R.id.video_down).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(player.getString(R.string.album_file_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.rows.size());
    }
}

/*
 * Robolectric tests for the photo viewer of a Nova camera, opened on the second of the camera's
 * photos. Before each test the camera is started, used as proxy, the phone joins its Wi-Fi, and
 * the static photoList is refilled from the camera's PHOTO listing. openSecondPhoto builds the
 * viewer with file position 1 and idles the looper. The tests then tap save or delete and wait
 * real seconds for the camera's replies before checking the phone folder, the camera's listing,
 * the toast and the viewer's result.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import static cn.com.jalnenor.azdome.Phone.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A Nova camera's photos, one at a time (J49): "n / total", saved to the phone, deleted on the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraImageBrowseActivityTest {

    private CameraStandIn cam;
    /**
     * The camera's PHOTO names as read at setup, used to fill photoList and for the expected names
     * and totals.
     */
    private List<String> photos;

    @Before
    public void novaCameraWithPhotos() throws Exception {
        cam = CameraStandIn.start("nova");
        cam.useAsProxy();
        Phone.joinCameraWifi("nova");
        photos = cam.files("PHOTO");
        // Cleared first so entries from earlier tests cannot shift positions or totals.
        CalveRelApplication.photoList.clear();
        for (String name : photos) {
            // Each entry gets a camera path built from its name and the same fixed timestamp.
            CalveRelApplication.photoList.add(new CalveRelFile(name, "A:\\CARDV\\PHOTO\\" + name, 1, "2024-01-16 08:00:00", "Photo", false));
        }
    }

    @After
    public void idle() {
        cam.stop();
        // Lets work posted by the stopping viewer run before the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Opened on the second photo, as the photo tab does for a tapped thumbnail. */
    private static CameraImageBrowseActivity openSecondPhoto() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), CameraImageBrowseActivity.class)
                .putExtra("arg_key_file_browse_file_pos", 1);
        CameraImageBrowseActivity viewer = Robolectric.buildActivity(CameraImageBrowseActivity.class, intent).setup().get();
        // Lets the first page's posted loading run before the test looks at it.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void secondPhotoIsSavedToThePhoneThenDeletedOnTheCamera() throws Exception {
        // The test needs at least two photos for position 1 to exist.
        assertTrue(photos.size() > 1);
        CameraImageBrowseActivity viewer = openSecondPhoto();
        assertEquals("2 / " + photos.size(), ((TextView) viewer.findViewById(R.id.image_hint)).getText().toString());

        // page(viewer) is the page currently shown, which carries its own save button.
        click(page(viewer).findViewById(R.id.save_browse));
        Phone.waitSeconds(2);
        File saved = new File(AppConstants.CamPathConstants.photoPath, photos.get(1));
        // A non-zero length shows the photo's bytes were downloaded, not just an empty file
        // created.
        assertTrue(saved.length() > 0);
        assertEquals(viewer.getString(R.string.success_saved), ShadowToast.getTextOfLatestToast());

        click(viewer.findViewById(R.id.image_del));
        // Confirms the delete in the dialog that the toolbar delete opened.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Phone.waitSeconds(2);
        assertFalse(cam.files("PHOTO").contains(photos.get(1)));
        // Exactly one photo is gone from the camera.
        assertEquals(photos.size() - 1, cam.files("PHOTO").size());
        assertEquals(-8, shadowOf(viewer).getResultCode());
        // The result names the deleted position, 1, for the caller to drop from its list.
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("index", 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteWithNoCameraAnsweringKeepsTheViewerOpen() throws Exception {
        CameraImageBrowseActivity viewer = openSecondPhoto();
        // Stopped after the viewer is open, so only the delete request goes unanswered.
        cam.stop();

        // The page's own delete button takes the same confirm path as the toolbar one.
        click(page(viewer).findViewById(R.id.dele_browse));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Phone.waitSeconds(2);

        assertEquals(viewer.getString(R.string.dash_del_error), ShadowToast.getTextOfLatestToast());
        // On a failed delete the viewer shows an error toast and stays open.
        assertFalse(viewer.isFinishing());
    }
}

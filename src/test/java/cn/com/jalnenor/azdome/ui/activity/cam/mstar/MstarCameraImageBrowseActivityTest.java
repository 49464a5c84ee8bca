/*
 * Checks the viewer that shows camera photos one at a time: it opens on the second front photo,
 * saves it to the phone and then deletes it from the camera. The viewer reads its list from the
 * static MstarPhotoPresenter.photos, so the test clears and refills that list before launching.
 * Both buttons are found through page(viewer), so they act on the photo on screen.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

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

import app.cam.files.MstarPhotoPresenter;

import camera.CameraStandIn;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** An Mstar camera's photos, one at a time (J49): the page's Save and Delete buttons act on the photo on screen. */
@RunWith(RobolectricTestRunner.class)
public class MstarCameraImageBrowseActivityTest {

    private CameraStandIn cam;

    @After
    public void idle() {
        cam.stop();
        // Idling after the stop runs callbacks still queued on the main looper before the next
        // test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageButtonsSaveThenDeleteTheSecondPhoto() throws Exception {
        cam = MstarCamera.start();
        List<String> photos = cam.files("Photo/F");
        // The list is static, so it is cleared to drop entries left by earlier tests.
        MstarPhotoPresenter.photos.clear();
        for (String name : photos) {
            // Each path is built from the same folder that was listed; the other fields are fixed
            // values.
            MstarPhotoPresenter.photos.add(new MstarCameraDevice("Photo", "/SD/Photo/F/" + name, "1", "2024-01-16 08:00:00"));
        }
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), MstarCameraImageBrowseActivity.class)
                .putExtra("arg_key_file_browse_file_pos", 1);
        MstarCameraImageBrowseActivity viewer = Robolectric.buildActivity(MstarCameraImageBrowseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2 / " + photos.size(), ((TextView) viewer.findViewById(R.id.image_hint)).getText().toString());

        page(viewer).findViewById(R.id.save_browse).performClick();
        // Waits for the download to finish before checking the saved file.
        Phone.waitSeconds(2);
        assertTrue(new File(AppConstants.CamPathConstants.photoPath, photos.get(1)).length() > 0);

        page(viewer).findViewById(R.id.dele_browse).performClick();
        // Idling lets the confirm dialog show before its button is clicked.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitSeconds(2);
        assertFalse(cam.files("Photo/F").contains(photos.get(1)));
        assertEquals(-8, shadowOf(viewer).getResultCode());
        // After a delete the viewer sets result code -8 and finishes.
        assertTrue(viewer.isFinishing());
    }
}

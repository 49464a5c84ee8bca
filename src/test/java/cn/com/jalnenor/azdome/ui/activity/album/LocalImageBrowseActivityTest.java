/*
 * Checks the phone-side photo viewers against real files written into the photo folder, with
 * Robolectric running the activities. Most tests go through openSecondPhoto, which fills the
 * application's static imageList and mediaList with the same three files and starts
 * LocalImageBrowseActivity on index 1. The last test builds NewLocalImageBrowseActivity directly
 * for one file. Gallery.install runs before each test so saved photos land in gallery.rows and
 * gallery.contents. The main looper is drained after each test, and click does the same after
 * every tap, so dialogs and posted work have run before anything is asserted.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import static cn.com.jalnenor.azdome.Phone.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Gallery;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Local photos (J69, J70): paged from the album's photo list, deleted, shared and saved into the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
public class LocalImageBrowseActivityTest {

    /**
     * Three names with indexes 0 to 2: openSecondPhoto opens index 1, and the first test swipes to
     * index 2.
     */
    private static final String[] NAMES = {"2024_01_15_120000_F.JPG", "2024_01_16_080000_F.JPG", "2024_01_16_090000_R.JPG"};

    /**
     * Reinstalled before every test, so rows and contents only hold what the current test saved.
     */
    private Gallery gallery;

    @Before
    public void phoneGallery() {
        gallery = Gallery.install();
    }

    @After
    public void idle() {
        // Runs whatever the test left queued so it cannot run during the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Photos that downloads left in KONNECT/Photo, as the album hands them to the viewer, which opens on the second. */
    private static LocalImageBrowseActivity openSecondPhoto() throws Exception {
        // Both lists are statics shared by every test, so they must be emptied first or old
        // entries would shift the positions used below.
        CalveRelApplication.imageList.clear();
        CalveRelApplication.mediaList.clear();
        for (String name : NAMES) {
            File photo = new File(AppConstants.CamPathConstants.photoPath, name);
            // mkdirs is needed because Files.write fails when the folder does not exist yet.
            photo.getParentFile().mkdirs();
            // Each file gets its own contents, such as "jpeg of " plus its name, so the save test
            // can compare bytes and tell which photo was copied.
            Files.write(photo.toPath(), ("jpeg of " + name).getBytes());
            // Both lists get the same paths in the same order, so position 1 names the same photo
            // in either list.
            CalveRelApplication.imageList.add(new CalveRelFile(name, photo.getAbsolutePath(), photo.length(), "2024-01-16", "Photo", false));
            CalveRelApplication.mediaList.add(new CalveRelFileLocal(photo.getAbsolutePath(), "2024/01/16", 0));
        }
        // The index extra and the path extra agree here (position 1 and imageList entry 1), which
        // opensOnTheTappedPhoto... deliberately breaks.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(org.robolectric.RuntimeEnvironment.getApplication(), LocalImageBrowseActivity.class)
                .putExtra("arg_key_file_browse_sele", 1)
                .putExtra("arg_key_file_browse_local", CalveRelApplication.imageList.get(1).getFilePath());
        LocalImageBrowseActivity viewer = Robolectric.buildActivity(LocalImageBrowseActivity.class, intent).setup().get();
        // Posted work such as filling the pager and the name label only runs once the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        // getLatestDialog returns the most recently shown dialog, so confirm must directly follow
        // the click that opened it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void swipedToPhotoIsSharedThenDeletedFromThePhone() throws Exception {
        LocalImageBrowseActivity viewer = openSecondPhoto();
        TextView name = viewer.findViewById(R.id.local_file_name);
        assertEquals(NAMES[1], name.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The page-change callback that rewrites the name label only runs after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(NAMES[2], name.getText().toString());
        click(viewer.findViewById(R.id.line_all));
        // The started activity is a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        File third = new File(AppConstants.CamPathConstants.photoPath, NAMES[2]);
        // The stream is the third file, not the one the viewer opened on, so sharing follows the
        // page on screen.
        assertEquals(Uri.fromFile(third), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer.findViewById(R.id.local_file_del));
        confirm();
        // Only the swiped-to photo is removed, and the viewer closes after the delete.
        assertFalse(third.exists());
        assertTrue(new File(AppConstants.CamPathConstants.photoPath, NAMES[1]).exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void opensOnTheTappedPhotoWhenTheAlbumListsThePhotosNewestFirst() throws Exception {
        openSecondPhoto();
        // Only mediaList is reversed, to [NAMES[2], NAMES[1], NAMES[0]], so index 2 and its path
        // now name NAMES[0], which sits at position 0 in imageList.
        java.util.Collections.reverse(CalveRelApplication.mediaList);
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), LocalImageBrowseActivity.class)
                .putExtra("arg_key_file_browse_sele", 2)
                .putExtra("arg_key_file_browse_local", CalveRelApplication.mediaList.get(2).getPath());
        LocalImageBrowseActivity viewer = Robolectric.buildActivity(LocalImageBrowseActivity.class, intent).setup().get();

        // Page 0 is expected rather than the passed index 2, so the viewer has to open on the
        // photo at that path.
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void pageSaveButtonCopiesThePhotoIntoTheGallery() throws Exception {
        LocalImageBrowseActivity viewer = openSecondPhoto();

        // page comes from Phone and gives the view of the pager page, whose own save button is
        // tapped.
        click(page(viewer).findViewById(R.id.save_browse));

        // Exactly one insert, into the external images table, with the photo's name and a Pictures
        // subfolder as its relative path.
        assertEquals(1, gallery.rows.size());
        ContentValues row = gallery.rows.get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), row.getAsString("table"));
        assertEquals(NAMES[1], row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Pictures/kkone", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // IS_PENDING 0 means the row was released after writing, so other apps can see it.
        assertEquals(0, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The copied bytes must match the second file's contents written in openSecondPhoto.
        assertArrayEquals(("jpeg of " + NAMES[1]).getBytes(), Files.readAllBytes(gallery.contents.get(0).toPath()));
        // After saving, the page's button bar is hidden.
        assertEquals(View.GONE, page(viewer).findViewById(R.id.linear_browse).getVisibility());
    }

    @Test
    public void pageDeleteButtonAsksThenDeletesThePhotoOnScreen() throws Exception {
        LocalImageBrowseActivity viewer = openSecondPhoto();

        click(page(viewer).findViewById(R.id.dele_browse));
        confirm();

        assertFalse(new File(AppConstants.CamPathConstants.photoPath, NAMES[1]).exists());
        // A neighbouring photo is untouched, so the delete hits only the page on screen.
        assertTrue(new File(AppConstants.CamPathConstants.photoPath, NAMES[0]).exists());
    }

    @Test
    public void singlePhotoViewerDeletesItsPhotoAfterConfirming() throws Exception {
        File photo = new File(AppConstants.CamPathConstants.photoPath, NAMES[0]);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), NewLocalImageBrowseActivity.class)
                .putExtra("arg_key_file_browse_local", photo.getAbsolutePath());
        NewLocalImageBrowseActivity viewer = Robolectric.buildActivity(NewLocalImageBrowseActivity.class, intent).setup().get();

        click(viewer.findViewById(R.id.lien_del));
        // Cancelling the dialog first shows the file survives a negative answer.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(photo.exists());
        click(viewer.findViewById(R.id.lien_del));
        confirm();
        assertFalse(photo.exists());
        // After a confirmed delete the single-photo viewer closes itself.
        assertTrue(viewer.isFinishing());
    }
}

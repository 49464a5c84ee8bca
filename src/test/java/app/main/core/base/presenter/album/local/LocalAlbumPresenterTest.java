/*
 * Writes empty files into the folders named by AppConstants.CamPathConstants and checks that the
 * video and locked-file presenters list them, with their paths and dates. Each presenter hands its
 * list to a lambda view that collects into a local list. The date shown comes from the file's
 * modification time, which download sets.
 */
package app.main.core.base.presenter.album.local;

import static org.junit.Assert.assertEquals;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album tabs list what downloads left in the phone's Movie and Ro folders, dated by day. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPresenterTest {

    /**
     * Creates an empty file, making parent folders as needed. It sets the modification time to
     * noon on the given day of one fixed month, so getDate has a known day to format.
     */
    private static File download(String folder, String name, int day) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(new GregorianCalendar(2024, 0, day, 12, 0).getTimeInMillis());
        return file;
    }

    @Test
    public void videoAndLockedTabsListTheirFolders() throws IOException {
        // Two files go in the movie folder and one in the locked folder, so each tab must keep to
        // its own folder.
        File movie = download(AppConstants.CamPathConstants.moviePath, "2024_01_15_120000_F.MP4", 15);
        download(AppConstants.CamPathConstants.moviePath, "2024_01_16_080000_F.MP4", 16);
        File locked = download(AppConstants.CamPathConstants.roPath, "EMER0001.MP4", 3);

        List<CalveRelFileLocal> videos = new ArrayList<>();
        VideoPresenterFactory videoPresenter = VideoPresenterFactory.newInstance();
        videoPresenter.attachMV(videos::addAll);
        videoPresenter.loadFiles();
        assertEquals(2, videos.size());
        // Picks the entry by path, since the test does not rely on list order.
        CalveRelFileLocal first = videos.get(videos.get(0).getPath().equals(movie.getAbsolutePath()) ? 0 : 1);
        // The day comes from the modification time set by download, formatted with slashes.
        assertEquals("2024/01/15", first.getDate());

        List<CalveRelFileLocal> events = new ArrayList<>();
        EmerPresenterFactory emerPresenter = EmerPresenterFactory.newInstance();
        emerPresenter.attachMV(events::addAll);
        emerPresenter.loadFiles();
        assertEquals(1, events.size());
        assertEquals(locked.getAbsolutePath(), events.get(0).getPath());
        // The locked file carries its own modification day, set by download.
        assertEquals("2024/01/03", events.get(0).getDate());
    }
}

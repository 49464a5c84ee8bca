package app.main.core.base.presenter.album.local;

import android.media.MediaMetadataRetriever;

import app.main.core.base.mvp.contract.album.VideoFilePresenter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos that downloads left in the Movie folder, each dated by its last change, with its length.
 */
public class VideoPresenterFactory extends VideoFilePresenter {

    public static VideoPresenterFactory newInstance() {
        return new VideoPresenterFactory();
    }

    @Override
    public File createModel() {
        return new File(AppConstants.CamPathConstants.moviePath);
    }

    @Override
    public void loadFiles() {
        view.showFileList(listFiles(model));
    }

    /**
     * Files of dir as album rows dated yyyy/MM/dd; a missing folder gives an empty list.
     */
    static List<CalveRelFileLocal> listFiles(File dir) {
        List<CalveRelFileLocal> files = new ArrayList<>();
        File[] found = dir.listFiles(File::isFile);
        if (found != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            for (File file : found) {
                files.add(new CalveRelFileLocal(file.getAbsolutePath(), format.format(new Date(file.lastModified())), seconds(file)));
            }
        }
        return files;
    }

    /** The video's length in whole seconds, 0 when the phone can't read it. */
    private static int seconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return ms == null ? 0 : Integer.parseInt(ms) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}

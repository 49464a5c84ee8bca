/*
 * Downloads one file at a time, chaining on its own callbacks. onCreateDialog builds a status line
 * and a 0–100 progress bar and starts the first file. Each completion advances index and starts
 * the next file. setDataFiles must be called before the dialog is shown; the adapter and listener
 * are optional. finish is the single exit: it redraws the adapter, reports to the listener and
 * dismisses the dialog.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.privemex.download.DownloadListener;
import cn.com.privemex.download.FileDownloader;

import com.blackview.kapture.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads camera files one after the other into the phone folder of their type ("Photo"/"photo",
 * "Movie", "Ro"), showing which file and how far; Cancel stops the transfer. The listener hears
 * onSuccess once every file is saved, onFailure when one fails or the user cancels.
 */
public class Fragmentdialog_Downloading extends DialogFragment {
    private List<DataFile> files = new ArrayList<>();
    private String type;
    private RecyclerView.Adapter<?> adapter;
    private OnDownloadListener downloadListener;
    /**
     * Position of the file now downloading, which also equals the number of files already saved.
     */
    private int index;
    /**
     * Set by Cancel and read when a transfer completes, so a file that finishes after Cancel still
     * ends the run as a failure.
     */
    private boolean cancelled;
    private TextView messageView;
    private ProgressBar progressBar;

    public interface OnDownloadListener {
        void onSuccess();

        void onFailure();
    }

    public void setDataFiles(List<DataFile> files, String type) {
        this.files = files;
        this.type = type;
    }

    /**
     * The list whose rows mark files already on the phone; it is redrawn when the dialog ends.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches are ignored; only Cancel, an error or the last file end
        // the dialog.
        setCancelable(false);
        messageView = new TextView(getContext());
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 0);
        layout.addView(messageView);
        layout.addView(progressBar);
        // Runs once messageView and progressBar exist, because downloadNext writes to both. With
        // an empty list this calls finish(true) at once, so the listener hears onSuccess with
        // nothing downloaded.
        downloadNext();
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.Downloading)
                .setView(layout)
                .setNegativeButton(R.string.Cancel, (dialog, which) -> cancel())
                .create();
    }

    private void downloadNext() {
        // Example with three files: index 0 shows "1 / 3  name". After the third completion index
        // is 3, which equals size, so the run succeeds.
        if (index == files.size()) {
            finish(true);
            return;
        }
        DataFile file = files.get(index);
        messageView.setText((index + 1) + " / " + files.size() + "  " + file.getFileName());
        progressBar.setProgress(0);
        FileDownloader.download(file.getUrl(), folderOf(type), file.getFileName(), new DownloadListener() {
            @Override
            public void onProgress(int progress, long downloadLength, long totalLength) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onComplete(File saved) {
                if (cancelled) {
                    finish(false);
                    return;
                }
                index++;
                downloadNext();
            }

            @Override
            public void onError(Throwable e) {
                // One failed file ends the run; later files are not tried, and files already saved
                // stay.
                finish(false);
            }
        });
    }

    private void cancel() {
        cancelled = true;
        // Asks FileDownloader to stop; whichever callback arrives next reports failure.
        FileDownloader.cancel();
    }

    private void finish(boolean success) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (downloadListener != null) {
            if (success) {
                downloadListener.onSuccess();
            } else {
                downloadListener.onFailure();
            }
        }
        dismissAllowingStateLoss();
    }

    private static String folderOf(String type) {
        // "photo" in any case picks the photo folder and exactly "Movie" the movie folder.
        // Anything else, null included, picks the Ro folder.
        if ("photo".equalsIgnoreCase(type)) {
            return AppConstants.CamPathConstants.photoPath;
        }
        return "Movie".equals(type) ? AppConstants.CamPathConstants.moviePath : AppConstants.CamPathConstants.roPath;
    }
}

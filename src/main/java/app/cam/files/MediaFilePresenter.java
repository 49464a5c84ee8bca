/*
 * Lists the camera's recordings 20 at a time for the view, caches a thumbnail for each one in a
 * local Video folder, and downloads or deletes the entries selected in the adapter. loadPage
 * chooses a chain by device name: either the front video listing, which drops zero-size files, or
 * the front DCIM listing, which keeps them all. Each front page is followed by the matching rear
 * listing at the same offset until reachedEnd is set, and publishResult then sorts the shared
 * static list and reports it as a refresh or a further page. Deleting needs a confirmation, then a
 * worker thread sends one request per selected file, waits for every reply and refreshes on the
 * main thread.
 */
package app.cam.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import app.camera.adapter.CameraFileAdapter;
import app.presenter.mstar.MStarSource;
import app.presenter.mstar.MStarSourcePresenter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamPathConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.util.ToastUtil;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.rxbus.RxBus;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.TipDialog;

import calverel.remote.mstar.MStarQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class MediaFilePresenter extends MStarSourcePresenter {

    /**
     * Static, so shared by every instance; refresh() clears it, pages append to it, and the view
     * receives this same list object.
     */
    private static List<MstarCameraDevice> devices = new ArrayList<>();
    private Context context;
    private File videoDir;
    private boolean refreshing;
    /**
     * Main-looper handler through which the worker thread gets onDeleteSuccess run on the main
     * thread.
     */
    private Handler handler;
    /**
     * Set by a rear listing shorter than 20 entries or by a rear error; it stops rear requests
     * until refresh() resets it.
     */
    private boolean reachedEnd;
    /**
     * Cleared by confirmDelete before each run and set by any failed request, so the success toast
     * appears only when every delete worked.
     */
    private boolean deleteFailed;

    /**
     * Creates the local Video folder for thumbnails if it is missing; create() always passes the
     * application context.
     */
    private MediaFilePresenter(Context context) {
        this.context = context;
        String path = FileUtil.konnectCacheDir + "/Video";
        videoDir = new File(path);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
    }

    /**
     * reachedEnd is set first, so later pages skip the rear folder. A RuntimeException or
     * SocketTimeoutException (an IOException, hence its own branch) still publishes the front
     * entries, and anything else only toasts.
     */
    private void onDcimRearLoadError(Throwable throwable) {
        reachedEnd = true;
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    /**
     * A reported amount under 20 marks the rear DCIM folder as exhausted; every entry, of any
     * size, is stored under the "DCIM" label and the page is published once.
     */
    private void onDcimRearPageLoaded(MStarCamBean model) {
        if (model.getAmount() < 20) {
            reachedEnd = true;
        }
        MstarCameraDevice mstarCameraDevice;
        for (MStarCamItemBean item : model.getFile()) {
            mstarCameraDevice = new MstarCameraDevice("DCIM", item.getName_(), item.getSize_(), item.getTime_());
            cacheThumbnail(item.getName_());
            devices.add(mstarCameraDevice);
        }
        publishResult();
    }

    /**
     * Called once per failed request, so three failures show three toasts.
     */
    private void onDeleteError(Activity activity, Throwable throwable) {
        deleteFailed = true;
        view.showToast(activity.getResources().getString(R.string.dash_del_error));
    }

    /**
     * Runs on the main thread after every reply. refresh() reloads from page 0, so the view ends
     * up with the camera's listing rather than only the adapter's local removals.
     */
    private void onDeleteSuccess(Activity activity) {
        RxBus.getDefault().post(10004, 996);
        TipDialog.dismiss();
        if (!deleteFailed) view.showToast(activity.getResources().getString(R.string.dash_del_success));
        refresh();
    }

    // Sends one delete request per selected file, pausing between requests
    private void deleteFilesInBackground(CameraFileAdapter adapter, Activity activity) {
        // Runs on the worker thread from confirmDelete, so the sleeps and the final wait stay off
        // the main thread.
        int size = adapter.getItems().size();
        // Starts with no permits; doFinally releases one per finished request, whether it
        // succeeded or failed, so acquiring sent permits waits for all of them.
        Semaphore replies = new Semaphore(0);
        int sent = 0;
        // Walked from last to first: with ten items and items 2, 5 and 7 selected, requests go out
        // for 7, 5 and 2, sent reaches 3, and about 600 ms is spent sleeping.
        while (size > 0) {
            MstarCameraDevice mCameraDevice = adapter.getItems().get(size - 1);
            if (mCameraDevice.getSelect()) {
                if (adapter.getItems().get(size - 1).getSelect()) {
                    disposableRegistry.add(model.setMstarConfig("del", mCameraDevice.getStrNamePath())
                            .doFinally(replies::release)
                            .subscribe(
                                    res -> {
                                        // On success the entry is removed by object rather than by
                                        // index, and the adapter is redrawn.
                                        adapter.getItems().remove(mCameraDevice);
                                        adapter.notifyDataSetChanged();
                                    },
                                    throwable -> onDeleteError(activity, throwable)
                            ));
                    sent++;
                    // The selection is cleared as soon as the request is sent, before its result
                    // is known.
                    adapter.getItems().get(size - 1).setSelect(false);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            size--;
        }
        // This is posted 200 ms after the last response has arrived, so the reload sees every
        // delete done. handler is only created in refresh(), which must have run before a delete
        // starts.
        replies.acquireUninterruptibly(sent);
        handler.postDelayed(() -> onDeleteSuccess(activity), 200);
    }

    /**
     * Reached from the toast's Yes action. The activity must be an AppCompatActivity or the cast
     * throws; deleteFailed is reset for this run and the blocking work moves to a new thread.
     */
    private void confirmDelete(Activity activity, CameraFileAdapter adapter) {
        com.kongzue.dialog.v3.WaitDialog.show(
                (AppCompatActivity) activity,
                R.string.dash_cam_del
        );
        deleteFailed = false;
        new Thread(() -> deleteFilesInBackground(adapter, activity)).start();
    }

    /**
     * Front "video" listing for the device matched in loadPage; start is kept so the rear request
     * covers the same window.
     */
    private void requestVideoFiles(final int start) {
        disposableRegistry.add(model.getMstarConfig("dir", "video", "all", 20, start, 0)
                .subscribe(
                        model -> onVideoPageLoaded(start, model),
                        throwable -> onVideoLoadError(throwable)
                ));
    }

    private void requestRearVideoFiles(final int start) {
        if (reachedEnd) return;
        disposableRegistry.add(model.getMstarConfig("reardir", "video", "all", 20, start, 0)
                .subscribe(
                        model -> onRearVideoPageLoaded(model),
                        throwable -> onRearVideoLoadError(throwable)
                ));
    }

    /**
     * Front DCIM listing for every other device; its handlers keep zero-size entries.
     */
    private void requestDcimFiles(int start) {
        disposableRegistry.add(model.getMstarConfigPage("dir", "DCIM", "all", 20, start)
                .subscribe(
                        model -> onDcimPageLoadedUnfiltered(start, model),
                        throwable -> onDcimLoadError(throwable)
                ));
    }

    private void requestRearDcimFiles(final int start) {
        if (reachedEnd) return;
        disposableRegistry.add(model.getMstarConfigPage("reardir", "DCIM", "all", 20, start)
                .subscribe(
                        model -> onDcimRearPageLoaded(model),
                        throwable -> onDcimRearLoadError(throwable)
                ));
    }

    public static MediaFilePresenter create(Context context) {
        return new MediaFilePresenter(context.getApplicationContext());
    }

    // Fetches the camera's thumbnail for the file in the background and stores it in the video folder.
    private void cacheThumbnail(String fileName) {
        // For "/SD/Video/FILE0001.MP4" the URL suffix is "Video/FILE0001.MP4", and since both
        // indexes give 10 the saved name is "FILE0001.MP4".
        String url = "http://192.72.1.1/thumb" + "/" + fileName.substring(4);
        // The saved name starts at "FILE", or at the last path part for a name without "FILE". A
        // name shorter than four characters makes substring throw before any task is queued.
        String savedName = fileName.substring(Math.max(fileName.indexOf("FILE"), fileName.lastIndexOf('/') + 1));
        app.executor.TaskExecutor.getInstance().execute(() -> downloadThumbnail(url, savedName));
    }

    private void downloadThumbnail(String url, String fileName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File videoFile = new File(videoDir, fileName);
            // Checked before the fetch, so a name resolving outside videoDir ends the task without
            // a download.
            if (!isInsideDir(videoDir, videoFile)) {
                return;
            }
            // get() blocks until Glide finishes; a failed fetch arrives as ExecutionException.
            File file = Glide.with(context).download(url).submit().get();
            fis = new FileInputStream(file);
            fos = new FileOutputStream(videoFile);
            byte[] buf = new byte[8192];
            int ch = -1;
            while ((ch = fis.read(buf)) > 0) {
                fos.write(buf, 0, ch);
            }
        } catch (ExecutionException | InterruptedException | FileNotFoundException e) {
            // Errors are printed and dropped, leaving the thumbnail missing or partly written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The appended separator keeps a sibling such as "Video2", and videoDir itself, from
        // passing.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A reported amount under 20 calls finishLoading, zero-size entries are dropped, and the rest
     * are stored under the "DCIM" label. The page waits for the rear video listing unless
     * reachedEnd is already set, in which case it is published here.
     */
    private void onVideoPageLoaded(int start, MStarCamBean model) {
        if (model.getAmount() < 20) {
            view.finishLoading();
        }
        MstarCameraDevice mstarCameraDevice;
        for (MStarCamItemBean item : model.getFile()) {
            if (Long.parseLong(item.getSize_()) == 0L) continue;
            mstarCameraDevice = new MstarCameraDevice("DCIM", item.getName_(), item.getSize_(), item.getTime_());
            cacheThumbnail(item.getName_());
            devices.add(mstarCameraDevice);
        }
        if (reachedEnd) {
            publishResult();
        } else {
            requestRearVideoFiles(start);
        }
    }

    /**
     * A RuntimeException or SocketTimeoutException still publishes what earlier pages collected;
     * any other error only toasts, and no rear request follows.
     */
    private void onVideoLoadError(Throwable throwable) {
        view.finishLoading();
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    /**
     * Filtered like the front page; a short page sets reachedEnd, and the combined page is
     * published once.
     */
    private void onRearVideoPageLoaded(MStarCamBean model) {
        if (model.getAmount() < 20) {
            reachedEnd = true;
        }
        MstarCameraDevice mstarCameraDevice;
        for (MStarCamItemBean item : model.getFile()) {
            if (Long.parseLong(item.getSize_()) == 0L) continue;
            mstarCameraDevice = new MstarCameraDevice("DCIM", item.getName_(), item.getSize_(), item.getTime_());
            cacheThumbnail(item.getName_());
            devices.add(mstarCameraDevice);
        }
        publishResult();
    }

    private void onRearVideoLoadError(Throwable throwable) {
        reachedEnd = true;
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    /**
     * Unlike onVideoPageLoaded, keeps entries of any size before continuing with the rear DCIM
     * listing at the same offset.
     */
    private void onDcimPageLoadedUnfiltered(int start, MStarCamBean model) {
        if (model.getAmount() < 20) {
            view.finishLoading();
        }
        MstarCameraDevice mstarCameraDevice;
        for (MStarCamItemBean item : model.getFile()) {
            mstarCameraDevice = new MstarCameraDevice("DCIM", item.getName_(), item.getSize_(), item.getTime_());
            cacheThumbnail(item.getName_());
            devices.add(mstarCameraDevice);
        }
        if (reachedEnd) {
            publishResult();
        } else {
            requestRearDcimFiles(start);
        }
    }

    private void onDcimLoadError(Throwable throwable) {
        view.finishLoading();
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    @Override
    public void publishResult() {
        // Asks the media scanner to scan the Video folder, then sorts the shared list in place
        // when it has two or more entries.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(videoDir)));

        if (devices != null && devices.size() > 1) {
            MStarSortClass sortClass = new MStarSortClass();
            Collections.sort(devices, sortClass);
        }

        // The first result after refresh() goes to onRefreshed, and later pages go to onLoaded.
        if (refreshing) {
            refreshing = false;
            view.onRefreshed(devices);
        } else {
            view.onLoaded(devices);
        }
    }

    @Override
    public void refresh() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Resetting before page 0 makes the listing start empty and lets the rear folder be asked
        // again.
        devices.clear();
        refreshing = true;
        reachedEnd = false;
        loadPage(0);
    }

    @Override
    public void loadPage(int page) {
        // The offset is page times 20, so page 3 starts at 60. This model lists only files
        // with a non-zero size, on every page.
        if ("KPT1024_Dynamic".equals(AppConstants.deviceName)) {
            // A matching device uses the video chain; any other name, including null, uses the
            // DCIM chain.
            requestVideoFiles(page * 20);
            return;
        }
        requestDcimFiles(page * 20);
    }

    @Override
    public void downloadFiles(FragmentManager fragmentManager, CameraFileAdapter adapter) {
        List<DataFile> files = new ArrayList<>();
        int size = adapter.getItems().size();
        MstarCameraDevice camera;
        while (size > 0) {
            camera = adapter.getItems().get(size - 1);
            // Selected entries already saved under moviePath are skipped, and the dialog opens
            // with the "Movie" label only when one or more remain.
            if (camera.getSelect() && !FileUtil.fileExists(CamPathConstants.moviePath + camera.getStrFileName())) {
                files.add(new DataFile(camera.getStrFileName(), camera.getStrUrlPath()));
            }
            size--;
        }
        if (files.size() >= 1) {
            Fragmentdialog_Downloading fragmentdialog_downloading = new Fragmentdialog_Downloading();
            fragmentdialog_downloading.setDataFiles(files, "Movie");
            fragmentdialog_downloading.setAdapter(adapter);
            fragmentdialog_downloading.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.showShortRes(R.string.success_saved);
                }

                @Override
                public void onFailure() {
                }
            });
            fragmentdialog_downloading.show(fragmentManager, "dialog");
        }
    }

    @Override
    public void deleteFiles(CameraFileAdapter adapter, Activity activity) {
        // Nothing is deleted here; only the toast's Yes action starts confirmDelete.
        TipToast.Builder mipantoast = new TipToast.Builder(activity);
        mipantoast.setIcon(R.mipmap.snack_bar_warning);
        mipantoast.setText(R.string.x_snack_delete);
        mipantoast.setDuration(5000L);
        mipantoast.setBackgroundColor(R.color.domestic_main_red);
        mipantoast.setGravity(80);
        mipantoast.setAction(R.string.Yes, () -> confirmDelete(activity, adapter));
        mipantoast.show();
    }

    @Override
    public MStarSource createModel() {
        return MStarQuery.create();
    }

    @Override
    public void release() {

    }
}

/*
 * Builds the camera's file lists for the combined file screen and runs its delete and download
 * actions. loadFiles asks the model for the full file list. onFileListLoaded sorts each entry into
 * photos, movies or locked files by keywords in its path, stores the sorted lists in the
 * application object, and then refreshView draws the application's static photo list. A socket
 * timeout on that request goes to reloadAll, whose onReloadFiles files the same entries with a
 * slightly different keyword order. refreshFiles rebuilds and shows only the photo list, and
 * deleteFiles hands deleteChecked a worker thread that sends one camera command per checked file
 * and reports back on the UI thread.
 */
package app.cam.file.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import calverel.contract.CamFilePresenter;
import calverel.contract.CamFileService;
import app.cam.net.nova.CamFileRepositoryImpl;
import app.gallery.CalveRelFileAdapter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CalveRelFilePresenter extends CamFilePresenter {

    /**
     * Set by loadFiles from the context's application. It stays null until then, and both
     * onFileListLoaded and onReloadFiles store their lists through it.
     */
    private CalveRelApplication app;

    /**
     * Replaced by a new list in loadFiles (all three) or refreshFiles (photos only), then filled
     * by whichever load callback answers.
     */
    private List<CalveRelFile> photos;
    private List<CalveRelFile> movies;
    private List<CalveRelFile> roFiles;

    /**
     * Set on the worker thread as soon as any delete command is sent. It decides which UI step
     * ends deleteChecked.
     */
    private boolean deleting = false;
    /** Set when the camera refuses or does not answer a delete of the current run. */
    private boolean deleteFailed;
    /**
     * A single comparator instance reused by every sort in this class, so all three lists follow
     * the same order.
     */
    private SortClass sorter = new SortClass();

    /**
     * Loads only photo entries into the current photos list, then sorts and shows them. Entries
     * are appended, so photos must be emptied first, as refreshFiles does.
     */
    private void loadPhotos(CamFileBean camFileBean) {
        for (CamFileALLFileBean an : camFileBean.getALLFile()) {
            CalveRelFileBean calveRelFileBean = an.getFile();
            // A case-insensitive substring test on the whole path, so "photo" anywhere matches,
            // e.g. "\DCIM\PHOTO\a.jpg". Entries without it are skipped here.
            if (calveRelFileBean.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Photo",
                        false
                );
                photos.add(dcf);
            }
        }
        // The list is sorted before it is shown. It is passed straight to the view and is not
        // stored in the application.
        Collections.sort(photos, sorter);
        view.showFiles(photos);
    }

    private void onLoadPhotosError(Throwable t) {
        // A NullPointerException falls back to refreshView, which draws the application's static
        // photo list. Any other error is shown as a load error.
        if (t instanceof NullPointerException) {
            refreshView();
        } else {
            view.reportError();
        }
    }

    //====================// ctor. //===============================//
    public static CalveRelFilePresenter create() {
        return new CalveRelFilePresenter();
    }

    /**
     * Sorts the camera's file list into photos, movies and locked files and caches them in the application.
     */
    private void onFileListLoaded(CamFileBean camFileBean) {
        // Logs the whole response bean before it is split up.
        Log.d("ltnq file", camFileBean.toString());
        for (CamFileALLFileBean an : camFileBean.getALLFile()) {
            CalveRelFileBean calveRelFileBean = an.getFile();
            // The checks run in order and the first match wins: photo, then movie, then video. A
            // path such as "\Movie\Photo\a.jpg" lands in photos, and a path with none of the three
            // words is dropped.
            if (calveRelFileBean.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Photo",
                        false
                );

                photos.add(dcf);
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                // Within movie paths, any path whose lowercase form has an "\ro\" folder becomes
                // a locked file.
                if (calveRelFileBean.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Ro",
                            false
                    );

                    roFiles.add(dcf);
                } else {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Movie",
                            false
                    );

                    movies.add(dcf);
                }
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                // Within video paths, "emergency" in any case makes the entry a locked file
                // labeled "Emergency". For example, "\Video\Emergency\a.mp4" goes to roFiles,
                // while "\Video\a.mp4" goes to movies.
                if (calveRelFileBean.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Emergency",
                            false
                    );

                    roFiles.add(dcf);
                } else {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Video",
                            false
                    );

                    movies.add(dcf);
                }
            }
        }

        // Each list is sorted on its own with the shared comparator before the three are stored in
        // the application.
        Collections.sort(photos, sorter);
        Collections.sort(movies, sorter);
        Collections.sort(roFiles, sorter);

        app.setPhotos(photos);
        app.setMovies(movies);
        app.setRoFiles(roFiles);

        // Draws CalveRelApplication.photoList, not the fields built above.
        refreshView();
    }

    private void onFileListError(Throwable t) {
        Log.e("ltnq file", t.toString());
        // A timeout starts one reloadAll request. A NullPointerException only redraws, and
        // anything else reports an error.
        if (t instanceof NullPointerException) {
            refreshView();
        } else if (t instanceof SocketTimeoutException) {
            reloadAll();
        } else {
            view.reportError();
        }
    }

    /**
     * Appends to the lists loadFiles created. After a timeout those lists are still empty, because
     * onFileListLoaded did not run. Unlike onFileListLoaded, every video path goes to movies, and
     * "emergency" is only tested when the path has none of the other three words. So
     * "\Video\Emergency\a.mp4" lands in movies here but in roFiles after a normal load.
     */
    private void onReloadFiles(CamFileBean camFileBean) {
        for (CamFileALLFileBean an : camFileBean.getALLFile()) {
            CalveRelFileBean calveRelFileBean = an.getFile();
            if (calveRelFileBean.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Photo",
                        false
                );

                photos.add(dcf);
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                if (calveRelFileBean.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Ro",
                            false
                    );

                    roFiles.add(dcf);
                } else {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Movie",
                            false
                    );

                    movies.add(dcf);
                }
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Video",
                        false
                );

                movies.add(dcf);
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Emergency",
                        false
                );

                roFiles.add(dcf);
            }
        }

        Collections.sort(photos, sorter);
        Collections.sort(movies, sorter);
        Collections.sort(roFiles, sorter);

        app.setPhotos(photos);
        app.setMovies(movies);
        app.setRoFiles(roFiles);

        refreshView();
    }

    /**
     * A timeout here calls reloadAll again, so the request repeats after each timeout until it
     * answers or fails in another way.
     */
    private void onReloadError(Throwable t) {
        if (t instanceof NullPointerException) {
            refreshView();
        } else if (t instanceof SocketTimeoutException) {
            reloadAll();
        } else {
            view.reportError();
        }
    }


    /**
     * Runs on the worker thread started by deleteFiles. It sends one delete command per checked file,
     * last index first, each after the previous one's reply. An entry is removed from the adapter
     * only when its command succeeds. Failures leave the entry in place and end in the delete error.
     */
    private void deleteChecked(final CalveRelFileAdapter adapter, final Activity activity) {
        deleteFailed = false;
        // Walks from the last index to the first, so removing a visited entry does not shift the
        // ones still to come. With three files, i runs 3, 2, 1 and reads indices 2, 1, 0.
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            CalveRelFile dcf = adapter.getFiles().get(i - 1);

            if (dcf.isChecked()) {
                if (adapter.getFiles().get(i - 1).isChecked()) {
                    deleting = true;
                    // One latch per command. Both callbacks count it down, so await returns
                    // whether the camera answers or the request fails.
                    CountDownLatch replied = new CountDownLatch(1);
                    // Sends queryCmdList with 1, 4003 and the file's path. doOnDispose also
                    // releases the latch, so a subscription disposed before any reply does not
                    // leave the worker blocked in await.
                    disposableRegistry.add(
                            model.queryCmdList(
                                    1, 4003, dcf.getFilePath()
                            ).doOnDispose(replied::countDown).subscribe(
                                    listBaseDataBean -> {
                                        // Any status but 0 is the camera refusing: the file stays.
                                        if (listBaseDataBean.getStatus() == 0) {
                                            // Removes by object rather than index, so the entry
                                            // that was sent is the one taken out.
                                            adapter.getFiles().remove(dcf);
                                        } else {
                                            deleteFailed = true;
                                        }
                                        adapter.notifyDataSetChanged();
                                        replied.countDown();
                                    },
                                    throwable -> {
                                        deleteFailed = true;
                                        replied.countDown();
                                    }
                            )
                    );

                    adapter.getFiles().get(i - 1).setChecked(false);

                    try {
                        Thread.sleep(100);
                        // The reply is in before the next command and before the final message.
                        replied.await();
                    } catch (InterruptedException e) {
                        // On interruption the trace is printed, and the loop moves to the next
                        // file without waiting for this reply.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached once every command has been answered. deleting is never
        // reset in this class, so after one delete, later calls with nothing checked also take
        // this branch. UI work goes through runOnUiThread because this runs off the main thread.
        if (deleting) {
            activity.runOnUiThread(() -> onDeleteFinished(activity));
        } else {
            activity.runOnUiThread(() -> LoadingDialog.dismissLoading());
        }
    }

    /**
     * Runs on the UI thread once the loop has ended. It closes the dialog, tells the view, posts
     * an RxBus event, then shows one message. For example, if three files were checked and one was
     * refused, two leave the list, deleteFailed is true, and dash_del_error is shown.
     */
    private void onDeleteFinished(Activity activity) {
        LoadingDialog.dismissLoading();
        view.onSuccess();
        RxBus.getDefault().post(10004, 996);
        view.showMessage(activity.getResources().getString(deleteFailed ? R.string.dash_del_error : R.string.dash_del_success));
    }

    //========================// rootView / model. //======================//
    @Override
    public void refreshView() {
        // Shows the static photo list held by CalveRelApplication.
        view.refresh(CalveRelApplication.photoList);
    }

    //========================// biz
    @SuppressLint("CheckResult")
    @Override
    public void loadFiles(Context context, boolean gridMode) {
        // The cast throws ClassCastException if the application is not a CalveRelApplication.
        this.app = (CalveRelApplication) context.getApplicationContext();
        // Fresh lists, so every full load starts empty.
        photos = new ArrayList<>();
        movies = new ArrayList<>();
        roFiles = new ArrayList<>();
        photos.clear();
        movies.clear();
        roFiles.clear();

        // The reply goes to onFileListLoaded or onFileListError, and the subscription is kept in
        // disposableRegistry.
        disposableRegistry.add(
                model.queryFile(1, 3015).subscribe(
                        this::onFileListLoaded,
                        this::onFileListError
                )
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteFiles(final CalveRelFileAdapter adapter, final Activity activity) {
        // The non-cancelable loading dialog opens on the calling thread before the worker starts.
        // Both branches at the end of deleteChecked close it.
        LoadingDialog.showInternal(activity, activity.getResources().getString(R.string.dash_cam_del), false);

        // start deleting
        new Thread(() -> deleteChecked(adapter, activity)).start();
    }

    @Override
    public void downloadFiles(FragmentManager fm, CalveRelFileAdapter adapter) {
        List<DataFile> files = new ArrayList<>();

        // Walks from the end, so files holds the checked entries in reverse adapter order.
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            CalveRelFile dcf = adapter.getFiles().get(i - 1);

            // Skips checked files already saved under photoPath with the same name. If a.jpg is
            // there, it is not fetched again.
            if (dcf.isChecked() && !FileUtil.fileExists(AppConstants.CamPathConstants.photoPath + dcf.getFileName())) {
                files.add(new DataFile(dcf.getFileName(), dcf.getUrl()));
            }
        }

        // With nothing left to fetch, no dialog and no message appear.
        if (files.size() >= 1) {
            Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
            // Every file collected here is handed over with the "Photo" type.
            dialog.setDataFiles(files, "Photo");
            dialog.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.showShortRes(R.string.success_saved);
                }

                // A failed download shows nothing.
                @Override
                public void onFailure() {

                }
            });

            dialog.show(fm, "dialog");
        }
    }

    @Override
    public void refreshFiles(Context context) {
        // Only the photo list is replaced. movies, roFiles and the application's stored lists are
        // left as they were.
        photos = new ArrayList<>();
        photos.clear();

        disposableRegistry.add(
                model.queryFile(1, 3015).subscribe(
                        this::loadPhotos,
                        this::onLoadPhotosError
                )
        );
    }

    protected void reloadAll() {
        disposableRegistry.add(
                model.queryFile(1, 3015).subscribe(
                        this::onReloadFiles,
                        this::onReloadError
                )
        );
    }

    //========================// model
    @Override
    public CamFileService createModel() {
        // Supplies the repository whose queryFile and queryCmdList calls this presenter uses.
        return CamFileRepositoryImpl.newInstance();
    }

    /**
     * Nothing is released here beyond what the base class does.
     */
    @Override
    public void release() {

    }
}

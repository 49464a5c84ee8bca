/*
 * Lists the camera's movie and video files for the movie screen and runs delete and download on
 * them. refreshFiles, which loadFiles also calls, creates a new movieFiles list and requests the
 * full file list. loadMovieFiles keeps movie paths outside an "\ro\" folder and every video path,
 * then sorts and shows them. deleteFiles runs deleteChecked on a worker thread that sends one
 * command per checked file and waits for each reply before the next. downloadFiles passes checked
 * files that are not yet saved to a download dialog.
 */
package app.cam.file.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import calverel.contract.CamFileService;
import calverel.contract.CamFilePresenter;
import app.cam.net.nova.CamFileRepositoryImpl;
import app.gallery.CalveRelFileAdapter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MovieFilePresenter extends CamFilePresenter {
    /**
     * Null until refreshFiles creates it. Each refresh starts a new, empty list.
     */
    private List<CalveRelFile> movieFiles;
    /**
     * The type label the download dialog receives for every file.
     */
    private String fileType = "Movie";
    private boolean deleting = false;
    /** Set when the camera refuses or does not answer a delete of the current run. */
    private boolean deleteFailed;

    private void loadMovieFiles(CamFileBean camFileBean) {
        for (CamFileALLFileBean an : camFileBean.getALLFile()) {
            CalveRelFileBean calveRelFileBean = an.getFile();

            if (calveRelFileBean.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                // Movie paths with an "\ro\" folder, in any case, are left out. RoFilePresenter
                // lists those.
                if (!calveRelFileBean.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                    CalveRelFile dcf = new CalveRelFile(
                            calveRelFileBean.getName(),
                            calveRelFileBean.getFPATH(),
                            Long.parseLong(calveRelFileBean.getSIZE()),
                            calveRelFileBean.getTIME(),
                            "Movie",
                            false
                    );

                    movieFiles.add(dcf);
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

                movieFiles.add(dcf);
            }
        }
        // A new comparator is created for each load.
        SortClass sort = new SortClass();
        Collections.sort(movieFiles, sort);
        // Shown directly and not stored in the application.
        view.showFiles(movieFiles);
    }

    /**
     * Errors other than NullPointerException are reported only after refreshFiles has created movieFiles.
     * Before that they are dropped.
     */
    private void onMovieError(Throwable t) {
        if (t instanceof NullPointerException) {
            refreshView();
        } else if (movieFiles != null) {
            view.reportError();
        }
    }

    /**
     * Runs on the UI thread once every command has been answered. The message is chosen by
     * deleteFailed, so one refused file among several shows dash_del_error.
     */
    private void onDeleteFinished(Activity activity) {
        LoadingDialog.dismissLoading();
        RxBus.getDefault().post(10004, 996);
        view.showMessage(activity.getResources().getString(deleteFailed ? R.string.dash_del_error : R.string.dash_del_success));
        view.onSuccess();
    }

    /**
     * Runs on the worker thread started by deleteFiles. It sends one delete command per checked file,
     * last index first, each after the previous one's reply. An entry leaves the adapter only when
     * its command succeeds, and failures end in the delete error.
     */
    private void deleteChecked(final CalveRelFileAdapter adapter, final Activity activity) {
        deleteFailed = false;
        // Walks from the last index down, so a removal does not shift the entries still to be
        // visited.
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            CalveRelFile dcf = adapter.getFiles().get(i - 1);

            if (dcf.isChecked()) {
                if (adapter.getFiles().get(i - 1).isChecked()) {
                    deleting = true;
                    CountDownLatch replied = new CountDownLatch(1);
                    // Sends queryCmdList with 1, 4003 and the path. doOnDispose releases the
                    // latch, so a disposed subscription does not leave the worker waiting.
                    disposableRegistry.add(
                            model.queryCmdList(
                                    1, 4003, dcf.getFilePath()
                            ).doOnDispose(replied::countDown).subscribe(
                                    listBaseDataBean -> {
                                        // Any status but 0 is the camera refusing: the file stays.
                                        if (listBaseDataBean.getStatus() == 0) {
                                            // Removes by object, so the entry sent is the one
                                            // taken out.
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
                        // If interrupted, the loop moves on without waiting for this reply.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached once all commands are answered. deleting is never reset in
        // this class, so later calls with nothing checked also report success. runOnUiThread is
        // needed because this runs off the main thread.
        if (deleting) {
            activity.runOnUiThread(() -> onDeleteFinished(activity));
        } else {
            activity.runOnUiThread(() -> LoadingDialog.dismissLoading());
        }
    }

    //=============// ctor. //=============//
    public static MovieFilePresenter create() {
        return new MovieFilePresenter();
    }

    /**
     * Sends the given string with 1 and 4003 through CamApiClient, outside disposableRegistry.
     * Both the result and any failure are only logged.
     */
    public void sendCommand(String command) {
        new CamApiClient().fetchCamListByName(
                1, 4003, command, new ApiCallback<CamListCmdBean>() {
                    @Override
                    protected void onFailure(Throwable t) {
                        Logger.error("nq", String.valueOf(t));
                    }

                    @Override
                    protected void onSuccess(CamListCmdBean data) {
                        Logger.error("nq", String.valueOf(data));
                    }
                }
        );
    }

    //===============================// rootView / model. //=================================//
    @Override
    public void refreshView() {
        // Shows the static video list held by CalveRelApplication.
        view.refresh(CalveRelApplication.videoList);
    }

    //===============================// biz
    @Override
    public void downloadFiles(FragmentManager fm, CalveRelFileAdapter adapter) {
        List<DataFile> files = new ArrayList<>();

        // Collects checked files in reverse adapter order.
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            CalveRelFile dcf = adapter.getFiles().get(i - 1);

            // Skips files already saved under moviePath with the same name.
            if (dcf.isChecked() && !FileUtil.fileExists(AppConstants.CamPathConstants.moviePath + dcf.getFileName())) {
                files.add(new DataFile(dcf.getFileName(), dcf.getUrl()));
            }
        }

        // With nothing to fetch, no dialog opens.
        if (files.size() >= 1) {
            Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
            dialog.setDataFiles(files, fileType);
            dialog.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.showShortRes(R.string.success_saved);
                }

                @Override
                public void onFailure() {

                }
            });

            dialog.show(fm, "dialog");
        }
    }

    @Override
    public void refreshFiles(Context context) {
        // The previous list is dropped so the new result is not added to old entries.
        movieFiles = new ArrayList<>();
        movieFiles.clear();

        disposableRegistry.add(
                model.queryFile(1, 3015).subscribe(
                        this::loadMovieFiles,
                        this::onMovieError
                )
        );
    }

    // The movie tab's first load is the same request as its reload
    @Override
    public void loadFiles(Context context, boolean gridMode) {
        refreshFiles(context);
    }

    /**
     * Delete selected file videos.
     *
     * @param adapter   ViewAdapter.
     * @param activity  Activity
     */
    @Override
    public void deleteFiles(final CalveRelFileAdapter adapter, final Activity activity) {
        // The non-cancelable dialog opens before the worker starts. deleteChecked closes it on the
        // UI thread.
        LoadingDialog.showInternal(
                activity,
                activity.getResources().getString(R.string.dash_cam_del),
                false
        );

        // start deleting
        new Thread(() -> deleteChecked(adapter, activity)).start();
    }

    //===============================// Model
    @Override
    public CamFileService createModel() {
        // Supplies the repository behind queryFile and queryCmdList.
        return CamFileRepositoryImpl.newInstance();
    }

    /**
     * Nothing is released here beyond what the base class does.
     */
    @Override
    public void release() {

    }
}

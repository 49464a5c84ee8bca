/*
 * Builds a dash cam's file list from its movie folder and its event folder. refresh() loads the
 * movie folder and, on success, the event folder. Each folder is loaded by first asking for its
 * file count and then for names 0 to count − 1. Both folders feed the static devices list, which
 * reaches the view in one step after the event reply. Selected items can be downloaded through a
 * dialog or deleted with one request each, and sendCamCommand() sends a standalone command whose
 * reply is only logged.
 */
package app.dash.settings.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentManager;

import app.net.CamApi;
import app.util.HiFileParser;
import calverel.remote.hisnet.HisnetCgiQuery;
import app.presenter.calverel.CalveRelFileSource;
import app.presenter.calverel.CalveRelFileSourcePresenter;
import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.rxbus.RxBus;

import com.blackview.kapture.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HiFilePresenter extends CalveRelFileSourcePresenter {
    /**
     * Written by each count reply and read by the flatMap that follows it. It is static, so every
     * instance shares it.
     */
    private static String fileCount;
    /**
     * Static list shared by all instances. refresh() clears it, and both parsers append to it.
     */
    private static List<HiCameraDevice> devices = new ArrayList<>();
    /**
     * Set through setEditable(). When it is true the final list is appended to the view instead of
     * replacing it.
     */
    private boolean appendMode = false;

    public static HiFilePresenter newInstance() {
        return new HiFilePresenter();
    }

    private void parseMovieList(String result) {
        if (result != null) {
            String movieDirPrefix = "sd//" + AppConstants.DirNames.movieDir + "/";
            List<String> movieDirs = new ArrayList<>();
            HiFileParser.parseList(result, movieDirs);
            for (String name : movieDirs) {
                HiCameraDevice hiCameraDevice = new HiCameraDevice();
                hiCameraDevice.setStrFileName(name.substring(movieDirPrefix.length()));
                hiCameraDevice.setStrUrlPath("http://192.168.0.1/" + name);
                // Replaces the last four characters with ".THM", e.g. ".../a.MP4" becomes
                // ".../a.THM".
                hiCameraDevice.setStrUrlImg("http://192.168.0.1/" + name.substring(0, name.length() - 4) + ".THM");
                hiCameraDevice.setStrNamePath(name);
                hiCameraDevice.setStrNameTime(hiCameraDevice.getStrFileName().substring(0, 10));
                hiCameraDevice.setFolderKind(0);
                hiCameraDevice.setLock(false);
                // HHmmss from the file name, shown as HH:mm:ss
                StringBuilder sb = new StringBuilder(hiCameraDevice.getStrFileName().substring(11, 17));
                // Inserting at 4 before 2 keeps the second index valid: "123456" becomes
                // "1234:56", then "12:34:56".
                sb.insert(4, ":");
                sb.insert(2, ":");
                hiCameraDevice.setStrLiveTime(sb.toString());
                devices.add(hiCameraDevice);
            }
            loadEventList();
        }
    }

    /**
     * Dismissing the dialog ends the load, and the event list is never requested after a movie
     * failure.
     */
    private void onMovieListError(Throwable throwable) {
        ToastUtil.showShortRes(R.string.dash_setting_error);
        Logger.error("ltnq", throwable.toString());

        view.dismissDialog();
    }

    /**
     * Same parsing as parseMovieList(), but with folder kind 1. Afterwards it shows the whole
     * devices list, movie and event entries together, even when the event reply is null.
     */
    private void parseEventList(String result) {
        if (result != null) {
            String dirPrefix = "sd//" + AppConstants.DirNames.eventDir + "/";
            List<String> dirs = new ArrayList<>();
            HiFileParser.parseList(result, dirs);
            for (String name : dirs) {
                HiCameraDevice hiCameraDevice = new HiCameraDevice();
                hiCameraDevice.setStrFileName(name.substring(dirPrefix.length()));
                hiCameraDevice.setStrUrlPath("http://192.168.0.1/" + name);
                hiCameraDevice.setStrUrlImg("http://192.168.0.1/" + name.substring(0, name.length() - 4) + ".THM");
                hiCameraDevice.setStrNamePath(name);
                hiCameraDevice.setStrNameTime(hiCameraDevice.getStrFileName().substring(0, 10));
                hiCameraDevice.setFolderKind(1);
                hiCameraDevice.setLock(false);
                // HHmmss from the file name, shown as HH:mm:ss
                StringBuilder sb = new StringBuilder(hiCameraDevice.getStrFileName().substring(11, 17));
                sb.insert(4, ":");
                sb.insert(2, ":");
                hiCameraDevice.setStrLiveTime(sb.toString());
                devices.add(hiCameraDevice);
            }
        }
        if (appendMode) {
            view.appendItems(devices);
        } else {
            view.showItems(devices);
        }
    }

    private void onEventListError(Throwable throwable) {
        ToastUtil.showShortRes(R.string.dash_setting_error);
        Logger.error("ltnq error", throwable.toString());

        view.dismissDialog();
    }

    // 远程命令
    @Override
    @SuppressLint("CheckResult")
    public void sendCamCommand(String command) {
        // Fire-and-forget: the reply is only logged, and the returned Disposable is dropped, which
        // the CheckResult suppression permits.
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByStr(1, 4003, command)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(reply -> {
                            Logger.debug("ltnq", String.valueOf(reply));
                        },
                        throwable -> Logger.error("ltnq error", String.valueOf(throwable)));
    }

    private void showDeleteError(Activity activity, Throwable throwable) {
        view.showError(activity.getResources().getString(R.string.dash_del_error));
    }

    @Override
    public void loadEventList() {
        String folder = AppConstants.capabilities[3];
        // The folder is stored in AppConstants.DirNames before the request because the flatMap
        // reads it back from there, not from folder.
        AppConstants.DirNames.eventDir = folder;
        // the first reply holds the file count, the second the file names
        disposableRegistry.add(model.getDirFileCount(folder).doOnNext(reply -> {
                    TreeMap<String, String> maps = new TreeMap<>();
                    HiFileParser.parse(reply, maps);
                    // Stored before flatMap runs. A count of "12" requests indexes 0 to 11, and a
                    // missing count makes parseInt throw, which ends in onEventListError().
                    fileCount = maps.get("count");
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(f ->
                        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class).getDirFileList(AppConstants.DirNames.eventDir, 0, Integer.parseInt(fileCount) - 1)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    parseEventList(res);
                }, this::onEventListError));
    }

    @Override
    public void refresh() {
        // Cleared first because the movie and event parsers only append.
        devices.clear();
        String folder = AppConstants.capabilities[1];
        AppConstants.DirNames.movieDir = folder;

        disposableRegistry.add(model.getDirFileCount(folder).doOnNext(reply -> {
            TreeMap<String, String> maps = new TreeMap<>();
            HiFileParser.parse(reply, maps);
            fileCount = maps.get("count");
        })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(f ->
                        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class).getDirFileList(AppConstants.DirNames.movieDir, 0, Integer.parseInt(fileCount) - 1)
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    parseMovieList(res);
                }, this::onMovieListError));
    }

    @Override
    public void release() {

    }

    @Override
    public void downloadFiles(FragmentManager manager, FileListHolder holder) {
        List<DataFile> list = new ArrayList<>();
        for (int i = holder.getItems().size(); i > 0; i--) {
            HiCameraDevice device = holder.getItems().get(i - 1);
            if (device.getSelect()) {
                if (!FileUtil.fileExists(AppConstants.CamPathConstants.moviePath + device.getStrFileName()))
                    list.add(new DataFile(device.getStrFileName(), device.getStrUrlPath()));
            }
        }
        if (list.size() >= 1) {
            Fragmentdialog_Downloading fragmentdialog_downloading = new Fragmentdialog_Downloading();
            fragmentdialog_downloading.setDataFiles(list, "Movie");
            fragmentdialog_downloading.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    RxBus.getDefault().post(10004, 996);
                    ToastUtil.showShortRes(R.string.success_saved);
                }
            });
            fragmentdialog_downloading.show(manager, "dialog");
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.appendMode = editable;
        refresh();
    }

    @Override
    public void deleteFiles(FileListHolder holder, Activity a) {
        for (int i = holder.getItems().size(); i > 0; i--) {
            HiCameraDevice device = holder.getItems().get(i - 1);
            if (device.getSelect()) {
                if (holder.getItems().get(i - 1).getSelect()) {
                    disposableRegistry.add(model.deleteFile(device.getStrNamePath()).subscribe(res -> {
                        holder.getItems().remove(device);
                        holder.notifyDataChanged();
                    }, ee -> showDeleteError(a, ee)));
                    holder.getItems().get(i - 1).setSelect(false);
                }
            }
        }
        RxBus.getDefault().post(10004, 996);

        view.hideLoading();
        view.showError(a.getResources().getString(R.string.dash_del_success));
    }

    @Override
    public CalveRelFileSource createModel() {
        return HisnetCgiQuery.create();
    }
}

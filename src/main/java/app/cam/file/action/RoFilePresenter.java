/*
 * Builds the list of locked files and lets the user download selected ones. refreshFiles makes a
 * new roList and asks its model for the full file list through queryFileBean. loadRoFiles keeps
 * entries whose path has an "\ro\" folder or contains "emergency", then sorts and shows them. On
 * NullPointerException it falls back to the application's static event list and reports any other
 * error. downloadFiles skips checked files already saved in the locked-file folder.
 */
package app.cam.file.action;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import calverel.contract.CamFileQuery;
import calverel.contract.CamListPresenter;
import app.cam.net.nova.CamSingleFileRepository;
import app.gallery.GalleryAdapter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the locked-file screen. It lists entries in an "RO" folder or whose path contains "emergency".
 */
public class RoFilePresenter extends CamListPresenter {

    /**
     * Null until refreshFiles creates it. Each refresh starts a new, empty list.
     */
    private List<CalveRelFile> roList;

    private void loadRoFiles(CamFileBean camFileBean) {
        for (CamFileALLFileBean an : camFileBean.getALLFile()) {
            CalveRelFileBean calveRelFileBean = an.getFile();

            // Case-insensitive match on the whole path, with no photo or movie check. Any path with
            // an "\ro\" folder is included, and a path containing both keywords is labeled "Ro".
            if (calveRelFileBean.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Ro",
                        false
                );

                roList.add(dcf);
            } else if (calveRelFileBean.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                CalveRelFile dcf = new CalveRelFile(
                        calveRelFileBean.getName(),
                        calveRelFileBean.getFPATH(),
                        Long.parseLong(calveRelFileBean.getSIZE()),
                        calveRelFileBean.getTIME(),
                        "Emergency",
                        false
                );

                roList.add(dcf);
            }
        }
        // A new comparator is created for each load. The list is sorted before it is shown.
        SortClass sort = new SortClass();
        Collections.sort(roList, sort);
        view.showFiles(roList);
    }

    private void onRoError(Throwable t) {
        // A NullPointerException redraws the static event list. Other errors are logged and then
        // reported.
        if (t instanceof NullPointerException) {
            refreshView();
        } else {
            Logger.error("ltnq", String.valueOf(t));
            view.reportError();
        }
    }

    //=================// ctor. //=================//
    public static RoFilePresenter create() {
        return new RoFilePresenter();
    }

    //=======================// rootView / model. //=======================//
    @Override
    public void refreshView() {
        // Shows the static event list held by CalveRelApplication.
        view.refresh(CalveRelApplication.eventList);
    }

    //=======================// biz
    @Override
    public void downloadFiles(FragmentManager fm, GalleryAdapter adapter) {
        List<DataFile> files = new ArrayList<>();

        // Collects checked files in reverse adapter order.
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            CalveRelFile dcf = adapter.getFiles().get(i - 1);

            // Skips files already saved under roPath with the same name.
            if (dcf.isChecked() && !FileUtil.fileExists(AppConstants.CamPathConstants.roPath + dcf.getFileName())) {
                files.add(new DataFile(dcf.getFileName(), dcf.getUrl()));
            }
        }

        // With nothing to fetch, no dialog opens.
        if (files.size() >= 1) {
            Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
            // Every file collected here is handed over with the "Ro" type.
            dialog.setDataFiles(files, "Ro");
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
        // The previous list is dropped so results are not appended to old entries.
        roList = new ArrayList<>();
        roList.clear();

        disposableRegistry.add(
                model.queryFileBean(1, 3015).subscribe(
                        this::loadRoFiles,
                        this::onRoError
                )
        );
    }

    //=======================// Model
    @Override
    public CamFileQuery createModel() {
        // Uses a different repository from the other presenters, one that serves queryFileBean.
        return CamSingleFileRepository.newInstance();
    }

    /**
     * Nothing is released here beyond what the base class does.
     */
    @Override
    public void release() {

    }
}

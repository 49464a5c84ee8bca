package cn.com.jalnenor.azdome.ui.widgets;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;

import java.util.Collections;

/**
 * The download dialog for the one file on screen (the photo viewers).
 */
public class Windialog_Downloading extends Fragmentdialog_Downloading {

    public void setDownloadInfo(String url, String name, String type) {
        setDataFiles(Collections.singletonList(new DataFile(name, url)), type);
    }
}

/*
 * Abstract presenter binding BaseFilePresenter to CamFileAndListService and CamFileView over
 * CalveRelFile items.
 */
package calverel.contract;

import android.app.Activity;
import android.content.Context;

import app.gallery.CalveRelFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

public abstract class CamSettingPresenter extends BaseFilePresenter<CamFileAndListService, CamFileView, CalveRelFile> {

    public abstract void refreshFiles(Context context);

    public abstract void deleteFiles(CalveRelFileAdapter adapter, Activity activity);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CalveRelFileAdapter adapter);

    /**
     * Adds a free-form command string on top of the refresh, delete and download actions that
     * CamFilePresenter also declares.
     */
    public abstract void sendCommand(String command);
}

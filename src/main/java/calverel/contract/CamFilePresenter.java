package calverel.contract;

import android.app.Activity;
import android.content.Context;

import app.gallery.CalveRelFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Abstract contract tying the file service and view to CalveRelFile items. Concrete presenters must
 * supply every action below.
 */
public abstract class CamFilePresenter extends BaseFilePresenter<CamFileService, CamFileView, CalveRelFile>{
    public abstract void refreshFiles(Context context);

    public abstract void deleteFiles(CalveRelFileAdapter adapter, Activity activity);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CalveRelFileAdapter adapter);

    public abstract void loadFiles(Context context, boolean gridMode);
}

package calverel.contract;

import android.app.Activity;
import android.content.Context;

import app.gallery.CamSettingAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Settings contract over CamFileAndListService, which offers both the file query and the
 * parameterised list query.
 */
public abstract class CamSettingPresenter extends BaseFilePresenter<CamFileAndListService, CamSettingView, CalveRelFile> {

    public abstract void resetSetting(Context context);

    public abstract void openSetting(CamSettingAdapter adapter, Activity activity);

    public abstract void applySetting(android.support.v4.app.h fragment, CamSettingAdapter adapter);
}

/*
 * Abstract contract for a presenter whose model is a NovaCamApi and whose view is a NovaView.
 * Subclasses supply init with a Context, release, the settings load from a HiViewModel, and the
 * query and command methods, which take category, value and length numbers.
 */
package app.model.nova;

import android.content.Context;

import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.privemex.mvp.BasePresenter;

/**
 * Presenter of the live-view screens: reads the camera's settings and sends setting commands.
 */
public abstract class BaseSettingsPresenter extends BasePresenter<NovaCamApi, NovaView> {

    public abstract void init(Context context);

    public abstract void release();

    public abstract void loadSettings(HiViewModel hiViewModel);

    public abstract void setVideoParams(int category, int value, int length);

    public abstract void queryConfig(int length, int category);

    public abstract void sendCommandSilently(int mode, int resolution, int fps);

    public abstract void sendCommandWithAck(int category, int value, int length);
}

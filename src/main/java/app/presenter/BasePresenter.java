package app.presenter;

import app.model.nova.tabs.NovaTabsContract;

/**
 * Presenter of a settings tab: loads one Nova setting list and shows the tab titles.
 */
public abstract class BasePresenter extends cn.com.privemex.mvp.BasePresenter<NovaTabsContract, SettingView> {

    public abstract void loadSetting(int settingId, int firstItemId, int secondItemId);

    public abstract void refreshView();

    public abstract void release();
}

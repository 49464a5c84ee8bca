/*
 * Loads one setting through the model from createModel and keeps the subscription in
 * disposableRegistry. Success only hides the progress indicator. Failure logs the error, closes
 * the dialog and shows a localized error text.
 */
package app.dash.settings;

import app.presenter.BasePresenter;
import app.model.nova.tabs.NovaTabsContract;

import logging.DebugLog;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

import calverel.tabs.setting.NovaTabsProvider;

public class DashSettingPresenter extends BasePresenter {

	@Override
	public NovaTabsContract createModel() {
		return NovaTabsProvider.create();
	}

	@Override
	public void loadSetting(int settingId, int firstItemId, int secondItemId) {
		disposableRegistry.add(model.getCamList(settingId, firstItemId, secondItemId)
				.subscribe(obj -> onSettingLoaded(obj), obj -> onSettingFailed(obj)));
	}

	@Override
	public void refreshView() {
		// Either may still be unset, so the titles are drawn only once both exist.
		if (view != null && model != null) {
			view.showTabTitles(model.getTabTitles());
		}
	}

	@Override
	public void release() {

	}

	private void onSettingLoaded(Object obj) {
		view.hideProgress();
	}

	private void onSettingFailed(Object obj) {
		DebugLog.log(String.valueOf(obj));
		view.hideDialog();
		view.showError(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_error));
	}

	public static DashSettingPresenter create() {
		return new DashSettingPresenter();
	}
}

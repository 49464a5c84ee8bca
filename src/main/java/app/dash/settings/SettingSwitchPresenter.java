package app.dash.settings;

import app.dash.cam.core.contract.cam.photos.CameraPhotosPresenter;
import app.model.dash.TabsProvider;

import calverel.tabs.setting.NovaTabsQuery;

/**
 * Switch presenter backed by NovaTabsQuery. loadTitles draws nothing until both view and model
 * are set.
 */
public class SettingSwitchPresenter extends CameraPhotosPresenter {

	public static SettingSwitchPresenter newInstance() {
		return new SettingSwitchPresenter();
	}

	@Override
	public void loadTitles() {
		if (view != null && model != null) {
			view.showTabTitles(model.getTabTitles());
		}
	}

	@Override
	public void release() {

	}

	@Override
	public TabsProvider createModel() {
		return NovaTabsQuery.create();
	}
}

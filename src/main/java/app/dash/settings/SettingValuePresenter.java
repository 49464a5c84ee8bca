package app.dash.settings;

import app.dash.cam.core.contract.cam.photos.CameraPhotosPresenter;
import app.model.dash.TabsProvider;

import calverel.tabs.setting.NovaTabsSource;

/**
 * Value presenter backed by NovaTabsSource. loadTitles draws nothing until both view and model
 * are set.
 */
public class SettingValuePresenter extends CameraPhotosPresenter {

	public static SettingValuePresenter create() {
		return new SettingValuePresenter();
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
		return NovaTabsSource.create();
	}
}

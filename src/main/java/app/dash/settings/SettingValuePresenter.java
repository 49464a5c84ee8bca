package app.dash.settings;

import app.presenter.BaseValuePresenter;
import app.presenter.ValueModel;

import calverel.tabs.setting.NovaTabsSource;

/**
 * Value presenter backed by NovaTabsSource. refreshView draws nothing until both view and model
 * are set.
 */
public class SettingValuePresenter extends BaseValuePresenter {

	public static SettingValuePresenter create() {
		return new SettingValuePresenter();
	}

	@Override
	public void refreshView() {
		if (view != null && model != null) {
			view.showValue(model.getValue());
		}
	}

	@Override
	public void release() {

	}

	@Override
	public ValueModel createModel() {
		return NovaTabsSource.create();
	}
}

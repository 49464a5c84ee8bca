package app.dash.settings;

import app.presenter.BaseSwitchPresenter;
import app.presenter.SwitchModel;

import calverel.tabs.setting.NovaTabsQuery;

/**
 * Switch presenter backed by NovaTabsQuery. refreshView draws nothing until both view and model
 * are set.
 */
public class SettingSwitchPresenter extends BaseSwitchPresenter {

	public static SettingSwitchPresenter create() {
		return new SettingSwitchPresenter();
	}

	@Override
	public void refreshView() {
		if (view != null && model != null) {
			view.showState(model.getState());
		}
	}

	@Override
	public void release() {

	}

	@Override
	public SwitchModel createModel() {
		return NovaTabsQuery.create();
	}
}

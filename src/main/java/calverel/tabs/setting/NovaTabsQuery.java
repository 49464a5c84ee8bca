/*
 * A TabsProvider whose titles come from the dash_tabs string array, read through the application
 * context each time getTabTitles runs.
 */
package calverel.tabs.setting;

import app.model.dash.TabsProvider;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

public class NovaTabsQuery implements TabsProvider {

    public static NovaTabsQuery create() {
        return new NovaTabsQuery();
    }

    @Override
    public String[] getTabTitles() {
        return CalveRelApplication.getContext().getResources().getStringArray(R.array.dash_tabs);
    }
}

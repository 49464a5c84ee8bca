/*
 * Returns the dash_tabs string array as tab titles, looked up from the application context's
 * resources on each getTabTitles call.
 */
package calverel.tabs.setting;

import app.model.dash.TabsProvider;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

public class NovaTabsSource implements TabsProvider {

    public static NovaTabsSource create() {
        return new NovaTabsSource();
    }

    @Override
    public String[] getTabTitles() {
        return CalveRelApplication.getContext().getResources().getStringArray(R.array.dash_tabs);
    }
}

/*
 * Supplies dashboard tab titles by reading the dash_tabs string array from the application
 * context's resources on every call.
 */
package calverel.tabs;

import app.model.dash.TabsProvider;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

public class DashTabsProvider implements TabsProvider {

    public static DashTabsProvider create() {

        return new DashTabsProvider();
    }

    @Override
    public String[] getTabTitles() {
        return CalveRelApplication.getContext().getResources().getStringArray(R.array.dash_tabs);
    }
}

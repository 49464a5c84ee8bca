/*
 * Empty BaseModel for CamSettingTabsContract; create() returns a new instance each time.
 */
package calverel.tabs.model;

import app.model.dash.tabs.CamSettingTabsContract;

import cn.com.privemex.base.BaseModel;

public class CamSettingTabsModel extends BaseModel implements CamSettingTabsContract{

    public static CamSettingTabsModel create() {
        return new CamSettingTabsModel();
    }
}

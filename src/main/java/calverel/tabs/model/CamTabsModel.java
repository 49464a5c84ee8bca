/*
 * Empty BaseModel implementing CamTabsContract, built through its static factory.
 */
package calverel.tabs.model;

import app.model.dash.tabs.CamTabsContract;

import cn.com.privemex.base.BaseModel;

public class CamTabsModel extends BaseModel implements CamTabsContract {

    public static CamTabsModel create() {
        return new CamTabsModel();
    }
}

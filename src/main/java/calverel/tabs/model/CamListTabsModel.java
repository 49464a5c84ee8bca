/*
 * A BaseModel that implements CamListTabsContract, with only a factory and no added members.
 */
package calverel.tabs.model;

import app.model.dash.tabs.CamListTabsContract;

import cn.com.privemex.base.BaseModel;

public class CamListTabsModel extends BaseModel implements CamListTabsContract{

    public static CamListTabsModel create() {
        return new CamListTabsModel();
    }
}

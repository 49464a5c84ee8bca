/*
 * Provides MstarCamApi on top of BaseModel; newInstance builds a new object on each call.
 */
package app.cam.net.mstar;

import app.contract.MstarCamApi;

import cn.com.privemex.base.BaseModel;

public class MstarCamService extends BaseModel implements MstarCamApi {
    public static MstarCamService newInstance() {
        return new MstarCamService();
    }
}

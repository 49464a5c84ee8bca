/*
 * Read-only MStar config queries with CamApi's argument order for getMstarConfig and
 * getMstarConfigPage. Unlike MStarApi and MStarSource, it declares no setMstarConfig.
 */
package app.presenter.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;

public interface MStarRemote {
    Observable<MStarCamBean> getMstarConfig(String action, String property,
                                   String format, int count,
                                   int from, int backward);

    Observable<MStarCamBean> getMstarConfigPage(String action, String property,
                                       String format, int count,
                                       int from);
}

package app.presenter.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;

/**
 * Mirrors CamApi's getMstarConfig and getMstarConfigPage with the same argument order. It also
 * adds a setter taking only an action and a property.
 */
public interface MStarApi {
    Observable<MStarCamBean> getMstarConfig(String action, String property,
                                   String format, int count,
                                   int from, int backward);

    Observable<String> setMstarConfig(String action, String property);

    Observable<MStarCamBean> getMstarConfigPage(String action, String property,
                                       String format, int count,
                                       int from);
}

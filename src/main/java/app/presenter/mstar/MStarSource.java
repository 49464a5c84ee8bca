/*
 * Same three signatures as MStarApi: two config reads returning MStarCamBean, in CamApi's argument
 * order, plus setMstarConfig, which takes only an action and a property and returns a String.
 */
package app.presenter.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;

public interface MStarSource {
    Observable<MStarCamBean> getMstarConfig(String action, String property,
                                   String format, int count,
                                   int from, int backward);

    Observable<String> setMstarConfig(String action, String property);

    Observable<MStarCamBean> getMstarConfigPage(String action, String property,
                                       String format, int count,
                                       int from);
}

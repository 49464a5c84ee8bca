package app.presenter.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.m;

/**
 * Mirrors CamApi's getMstarConfig and getMstarConfigPage with the same argument order. It also
 * adds a setter taking only property and value.
 */
public interface MStarApi {
    m<MStarCamBean> getMstarConfig(String action, String property,
                                   String format, int count,
                                   int from, int backward);

    m<String> setMstarConfig(String property, String value);

    m<MStarCamBean> getMstarConfigPage(String action, String property,
                                       String format, int count,
                                       int from);
}

package app.presenter.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.m;

/**
 * Same three signatures as MStarApi, so one implementation can serve both interfaces.
 */
public interface MStarSource {
    m<MStarCamBean> getMstarConfig(String action, String property,
                                   String format, int count,
                                   int from, int backward);

    m<String> setMstarConfig(String property, String value);

    m<MStarCamBean> getMstarConfigPage(String action, String property,
                                       String format, int count,
                                       int from);
}

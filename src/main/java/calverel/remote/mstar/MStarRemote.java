/*
 * Implements MStarApi by forwarding each call to CamApi on a Retrofit service built for that call,
 * composed with RxSchedulers.applySchedulers() before it is returned.
 */
package calverel.remote.mstar;

import app.net.CamApi;
import app.presenter.mstar.MStarApi;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * All calls share one CGI base path. The two config calls parse XML into MStarCamBean, while
 * setMstarConfig does not.
 */
public class MStarRemote extends BaseModel implements MStarApi {

    /**
     * Factory returning a new instance each time.
     */
    public static MStarRemote create() {
        return new MStarRemote();
    }

    /**
     * All six arguments go to CamApi.getMstarConfig unchanged and in the same order.
     */
    @Override
    public Observable<MStarCamBean> getMstarConfig(final String action, final String property, final String format, int count, int from, int backward) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfig(action,property,format,count,from,backward)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Same request shape as getMstarConfig minus the backward argument, sent to
     * CamApi.getMstarConfigPage.
     */
    @Override
    public Observable<MStarCamBean> getMstarConfigPage(String action, String property, String format, int count, int from) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfigPage(action, property, format, count, from)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Action and property are forwarded as given to CamApi.getConfigValue, and the reply is handed
     * back as plain text.
     */
    @Override
    public Observable<String> setMstarConfig(String action, String property) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getConfigValue(action,property)
                .compose(RxSchedulers.applySchedulers());
    }
}

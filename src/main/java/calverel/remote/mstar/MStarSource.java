/*
 * Exposes the two XML-parsed MStar config reads as an MStarRemote. Each read builds a CamApi
 * service for that call and composes RxSchedulers.applySchedulers() before returning.
 */
package calverel.remote.mstar;

import app.net.CamApi;
import app.presenter.mstar.MStarRemote;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * Same base path and config calls as MStarRemote, but without setMstarConfig.
 */
public class MStarSource extends BaseModel implements MStarRemote {

    /**
     * Factory returning a new instance per call.
     */
    public static MStarSource create() {
        return new MStarSource();
    }

    /**
     * Arguments go to CamApi.getMstarConfig unchanged and in the same order.
     */
    @Override
    public Observable<MStarCamBean> getMstarConfig(String action, String property, String format, int count, int from, int backward) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfig(action,property,format,count,from,backward)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Paged read: it passes count and from only, with no backward argument.
     */
    @Override
    public Observable<MStarCamBean> getMstarConfigPage(String action, String property, String format, int count, int from) {
         RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfigPage(action,property,format,count,from)
                .compose(RxSchedulers.applySchedulers());
    }
}

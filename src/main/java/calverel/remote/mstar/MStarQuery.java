/*
 * Reads and writes MStar camera settings over the camera's CGI path as an MStarSource. The two
 * read calls use an XML converter, so responses arrive parsed as MStarCamBean, while
 * setMstarConfig uses a scalars converter and returns the raw reply string. Each call builds its
 * own CamApi service and composes RxSchedulers.applySchedulers() before returning.
 */
package calverel.remote.mstar;

import app.net.CamApi;
import app.presenter.mstar.MStarSource;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class MStarQuery extends BaseModel implements MStarSource {

    /**
     * Factory returning a new instance per call.
     */
    public static MStarQuery create() {
        return new MStarQuery();
    }

    @Override
    public Observable<MStarCamBean> getMstarConfig(final String action, final String property, final String format, int count, int from, int backward) {
        RetrofitHelper.getInstance();
        // count, from and backward are forwarded by position as the last three values.
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfig(action,property,format,count,from,backward)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Paged variant of getMstarConfig: it takes count and from but no backward value.
     */
    @Override
    public Observable<MStarCamBean> getMstarConfigPage(String action, String property, String format, int count, int from) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfigPage(action,property,format,count,from)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends only action and property, through CamApi.getConfigValue; the String result is the
     * unparsed reply, not a bean.
     */
    @Override
    public Observable<String> setMstarConfig(String action, String property) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getConfigValue(action,property)
                .compose(RxSchedulers.applySchedulers());
    }
}

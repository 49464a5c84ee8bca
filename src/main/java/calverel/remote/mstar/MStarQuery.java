package calverel.remote.mstar;

import app.net.CamApi;
import app.presenter.mstar.MStarSource;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * Offers the same three calls as MStarRemote against the same base path.
 */
public class MStarQuery extends BaseModel implements MStarSource {

    public static MStarQuery create() {
        return new MStarQuery();
    }

    @Override
    public Observable<MStarCamBean> getMstarConfig(final String pro, final String act, final String param, int ca, int pa, int va) {
        RetrofitHelper.getInstance();
        // ca, pa and va are forwarded by position as the last three values.
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfig(pro,act,param,ca,pa,va)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<MStarCamBean> getMstarConfigPage(String params, String pro, String act, int type, int res) {
        RetrofitHelper.getInstance();
        // A new XML service is built on every call.
        return RetrofitHelper.createXmlService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getMstarConfigPage(params,pro,act,type,res)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> setMstarConfig(String p, String s) {
        RetrofitHelper.getInstance();
        // Scalars service, so the reply stays a String rather than a bean.
        return RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getConfigValue(p,s)
                .compose(RxSchedulers.applySchedulers());
    }
}

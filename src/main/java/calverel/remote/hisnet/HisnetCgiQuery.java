package calverel.remote.hisnet;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileSource;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.m;

/**
 * Makes exactly the same two calls as HisnetCgiRemote and HisnetCgiSource, so changes must be
 * applied in all three.
 */
public class HisnetCgiQuery extends BaseModel implements CalveRelFileSource{

    public static HisnetCgiQuery create() {
        return new HisnetCgiQuery();
    }

    @Override
    public m<String> requestCgi(String params) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .requestHisnetCgi(params)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public m<String> sendCgi(String params) {
        RetrofitHelper.getInstance();
        // sendCgi goes through getDirFileCount, not requestHisnetCgi.
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirFileCount(params)
                .compose(RxSchedulers.applySchedulers());
    }
}

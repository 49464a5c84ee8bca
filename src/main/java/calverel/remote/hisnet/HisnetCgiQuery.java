package calverel.remote.hisnet;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileSource;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * Makes exactly the same two calls as HisnetCgiRemote and HisnetCgiSource, so changes must be
 * applied in all three.
 */
public class HisnetCgiQuery extends BaseModel implements CalveRelFileSource{

    public static HisnetCgiQuery create() {
        return new HisnetCgiQuery();
    }

    @Override
    public Observable<String> getFileInfo(String params) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .deleteFile(params)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> getFileUrl(String params) {
        RetrofitHelper.getInstance();
        // getFileUrl goes through getDirFileCount, not deleteFile.
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirFileCount(params)
                .compose(RxSchedulers.applySchedulers());
    }
}

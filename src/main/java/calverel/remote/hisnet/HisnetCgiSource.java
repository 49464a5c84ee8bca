package calverel.remote.hisnet;

import app.presenter.calverel.CalveRelFileRemote;
import app.net.CamApi;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * Both calls use one CGI base path and build a scalars service per request, so replies are typed
 * as plain strings.
 */
public class HisnetCgiSource extends BaseModel implements CalveRelFileRemote {

    public static HisnetCgiSource create() {
        return new HisnetCgiSource();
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
        // getFileUrl goes through getDirFileCount, not deleteFile, and passes params unchanged.
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirFileCount(params)
                .compose(RxSchedulers.applySchedulers());
    }
}

/*
 * Implements CalveRelFileApi by forwarding file deletion and directory file-count requests to the
 * camera's hisnet CGI path. Each method builds its own scalars Retrofit service for CamApi, so
 * replies stay raw Strings, and composes RxSchedulers.applySchedulers() before returning.
 */
package calverel.remote.hisnet;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileApi;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class HisnetCgiRemote extends BaseModel implements CalveRelFileApi {

    /**
     * Factory returning a new instance per call.
     */
    public static HisnetCgiRemote create() {
        return new HisnetCgiRemote();
    }

    @Override
    public Observable<String> deleteFile(String path) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .deleteFile(path)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<String> getDirFileCount(String dir) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirFileCount(dir)
                .compose(RxSchedulers.applySchedulers());
    }
}

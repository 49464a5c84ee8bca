/*
 * Sends file deletion and directory file-count requests to the camera's hisnet CGI path and
 * returns each raw response body as a String Observable, making it a CalveRelFileSource. Both
 * methods build a scalars Retrofit service for CamApi on every call and compose
 * RxSchedulers.applySchedulers() before returning.
 */
package calverel.remote.hisnet;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileSource;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class HisnetCgiQuery extends BaseModel implements CalveRelFileSource{

    /**
     * Plain factory; each call yields a new instance.
     */
    public static HisnetCgiQuery create() {
        return new HisnetCgiQuery();
    }

    @Override
    public Observable<String> deleteFile(String path) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .deleteFile(path)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The directory name is forwarded to CamApi.getDirFileCount unchanged, and the count comes
     * back as unparsed text.
     */
    @Override
    public Observable<String> getDirFileCount(String dir) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirFileCount(dir)
                .compose(RxSchedulers.applySchedulers());
    }
}

/*
 * Builds one XML getCamFile request for each call, composes RxSchedulers.applySchedulers() and
 * returns the Observable without subscribing it. Subscribing and disposing stay with the caller.
 * newInstance returns a new object each time, and the class holds no fields.
 */
package app.cam.net.nova;

import calverel.contract.CamFileQuery;

import app.net.CamApi;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

/**
 * Sends the same file-page request as CamFileRepositoryImpl.queryFile, for callers that need only
 * CamFileQuery and no list query.
 */
public class CamSingleFileRepository extends BaseModel implements CamFileQuery {

    public static CamSingleFileRepository newInstance() {
        return new CamSingleFileRepository();
    }

    /**
     * Passes the folder type and page number to getCamFile and parses the reply into CamFileBean.
     */
    @Override
    public Observable<CamFileBean> queryFileBean(final int folderType, final int filePage) {
        return RetrofitHelper.getInstance()
                .createXmlService("http://192.168.1.254", CamApi.class)
                .getCamFile(folderType, filePage)
                .compose(RxSchedulers.applySchedulers());
    }
}

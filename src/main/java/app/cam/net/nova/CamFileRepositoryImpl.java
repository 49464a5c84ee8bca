/*
 * Serves CamFileService with two XML requests to the camera's numeric base. One reads a file page
 * and the other lists files by a type string. Each call builds its service through the
 * RetrofitHelper instance and composes RxSchedulers.applySchedulers(). It returns the Observable
 * without subscribing, so the caller handles subscribing and disposal. The class keeps no state of
 * its own.
 */
package app.cam.net.nova;

import calverel.contract.CamFileService;

import app.net.CamApi;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class CamFileRepositoryImpl extends BaseModel implements CamFileService {

    public static CamFileRepositoryImpl newInstance() {
        return new CamFileRepositoryImpl();
    }

    /**
     * Sends getCamFile with the folder type and page number and parses the reply into CamFileBean.
     */
    @Override
    public Observable<CamFileBean> queryFile(final int folderType, final int filePage) {
        return RetrofitHelper.getInstance()
                .createXmlService("http://192.168.1.254", CamApi.class)
                .getCamFile(folderType, filePage)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Passes types as the string argument of getCamListByStr and parses the reply into
     * CamListCmdBean.
     */
    @Override
    public Observable<CamListCmdBean> queryCmdList(final int folderType, final int fileType, final String types) {
        return RetrofitHelper.getInstance()
                .createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByStr(folderType, fileType, types)
                .compose(RxSchedulers.applySchedulers());
    }
}

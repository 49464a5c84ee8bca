/*
 * Provides the same two XML requests as CamFileRepositoryImpl under the method names of
 * CamFileAndListService: a file page read and a list request filtered by a type string. Each call
 * builds a new service, composes RxSchedulers.applySchedulers() and returns the Observable without
 * subscribing. The caller subscribes and disposes. No fields are kept between calls.
 */
package app.cam.net.nova;

import calverel.contract.CamFileAndListService;

import app.net.CamApi;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class CamFullFileRepository extends BaseModel implements CamFileAndListService {
    public static CamFullFileRepository newInstance() {
        return new CamFullFileRepository();
    }

    /**
     * Sends getCamFile with the folder type and page number and parses the XML into CamFileBean.
     */
    @Override
    public Observable<CamFileBean> queryFileInfo(final int folderType, final int filePage) {
        return RetrofitHelper.getInstance()
                             .createXmlService("http://192.168.1.254", CamApi.class)
                             .getCamFile(folderType, filePage)
                             .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends getCamListByStr with the types string as its third argument and parses the reply into
     * CamListCmdBean.
     */
    @Override
    public Observable<CamListCmdBean> queryListInfo(final int folderType, final int fileType, final String types) {
        return RetrofitHelper.getInstance()
                             .createXmlService("http://192.168.1.254", CamApi.class)
                             .getCamListByStr(folderType, fileType, types)
                             .compose(RxSchedulers.applySchedulers());
    }
}

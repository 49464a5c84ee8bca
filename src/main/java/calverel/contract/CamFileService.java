/*
 * Declares the file lookup and list command queries that CamFilePresenter is bound to, each
 * returned as an Observable.
 */
package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import io.reactivex.Observable;

public interface CamFileService {

    Observable<CamFileBean> queryFile(final int type, final int index);
    Observable<CamListCmdBean> queryCmdList(int type, int index, String param);

}

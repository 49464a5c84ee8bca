/*
 * Declares the two Rx queries that CamSettingPresenter is bound to: one file lookup by type and
 * index, and one list command that also takes a string parameter.
 */
package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import io.reactivex.Observable;

public interface CamFileAndListService {
    Observable<CamFileBean> queryFileInfo(final int type, final int index);
    Observable<CamListCmdBean> queryListInfo(int type, int index, String param);


}

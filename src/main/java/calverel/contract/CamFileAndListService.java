package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import io.reactivex.m;

/**
 * The same two queries as CamFileService, under different method names.
 */
public interface CamFileAndListService {
    m<CamFileBean> queryFileInfo(final int type, final int index);
    m<CamListCmdBean> queryListInfo(int type, int index, String param);


}

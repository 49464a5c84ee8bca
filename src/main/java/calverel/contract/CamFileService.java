package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import io.reactivex.m;

/**
 * File query and command-list query, both keyed by type and index. Only the list query takes an
 * extra string parameter.
 */
public interface CamFileService {

    m<CamFileBean> queryFile(final int type, final int index);
    m<CamListCmdBean> queryCmdList(int type, int index, String param);

}

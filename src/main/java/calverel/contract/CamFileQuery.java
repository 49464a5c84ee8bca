package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;

import io.reactivex.m;

/**
 * One query keyed by type and index, with no string parameter.
 */
public interface CamFileQuery {

    m<CamFileBean> queryFileBean(final int type, final int index);
}

/*
 * Declares a single Rx lookup of one CamFileBean by type and index.
 */
package calverel.contract;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;

import io.reactivex.Observable;

public interface CamFileQuery {

    Observable<CamFileBean> queryFileBean(final int type, final int index);
}

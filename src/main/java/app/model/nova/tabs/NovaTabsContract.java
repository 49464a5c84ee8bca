package app.model.nova.tabs;

import app.model.dash.TabsProvider;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import io.reactivex.Observable;

/**
 * Tab titles plus the Nova list query with a numeric parameter.
 */
public interface NovaTabsContract extends TabsProvider {
    Observable<CamListCmdBean> getCamList(int types, int index, int start);
}

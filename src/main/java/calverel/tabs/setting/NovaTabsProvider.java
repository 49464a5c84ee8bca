/*
 * Serves both halves of NovaTabsContract: tab titles from the dash_tabs string array and a paged
 * Nova camera list. The list request matches NovaCamRemote.getCamListByPar and returns an
 * XML-parsed CamListCmdBean with RxSchedulers.applySchedulers() applied.
 */
package calverel.tabs.setting;

import app.model.nova.tabs.NovaTabsContract;
import app.net.CamApi;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import com.blackview.kapture.R;

import io.reactivex.Observable;

public class NovaTabsProvider implements NovaTabsContract {

    public static NovaTabsProvider create() {
        return new NovaTabsProvider();
    }

    @Override
    public String[] getTabTitles() {
        return CalveRelApplication.getContext().getResources().getStringArray(R.array.dash_tabs);
    }

    /**
     * The types, index and start arguments pass to CamApi.getCamListByPar unchanged and in order.
     */
    @Override
    public Observable<CamListCmdBean> getCamList(int types, int index, int start) {
        RetrofitHelper.getInstance();
        return RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByPar(types, index, start)
                .compose(RxSchedulers.applySchedulers());
    }
}

/*
 * Queries a Nova camera over its HTTP command interface as a NovaCamApi. All four calls build a
 * CamApi service with an XML converter, so replies come back parsed into CamListCmdBean,
 * NovaCamBean or NovaCamGetBean, and each composes RxSchedulers.applySchedulers() before
 * returning.
 */
package calverel.remote.nova;

import app.model.nova.NovaCamApi;
import app.net.CamApi;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.privemex.base.BaseModel;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

import io.reactivex.Observable;

public class NovaCamRemote extends BaseModel implements NovaCamApi {

    /**
     * Factory returning a new instance per call.
     */
    public static NovaCamRemote create(){
        return new NovaCamRemote();
    }
    /**
     * Sends type, index and a numeric start to CamApi.getCamListByPar, the same request that
     * NovaTabsProvider.getCamList makes.
     */
    @Override
    public Observable<CamListCmdBean> getCamListByPar(int type, int index, int start) {
        return RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByPar(type, index, start)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The string param is the third argument here, where getCamListByPar takes an int start; the
     * request goes to CamApi.getNovaCam.
     */
    @Override
    public Observable<NovaCamBean> getNovaCamByStr(int type, int index, String param) {
        return RetrofitHelper.createXmlService("http://192.168.1.254",CamApi.class)
                .getNovaCam(type,index,param)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends only type and index, and the reply parses as NovaCamGetBean, a separate bean from
     * NovaCamBean.
     */
    @Override
    public Observable<NovaCamGetBean> getNovaCamGet(int type, int index) {
        return RetrofitHelper.createXmlService("http://192.168.1.254",CamApi.class)
                .getNovaCamGet(type,index)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CamListCmdBean> getCamListCmd(int type, int index) {
        // Unlike getCamListByPar, this sends no start value, only type and index.
        return  RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class).getCamListCmd(type, index)
                .compose(RxSchedulers.applySchedulers());
    }
}

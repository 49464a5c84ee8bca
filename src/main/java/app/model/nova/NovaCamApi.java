/*
 * Declares RxJava queries against a Nova camera, keyed by custom and cmd numbers, optionally with
 * a str or par value, shaped like the matching CamApi Retrofit methods.
 */
package app.model.nova;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;

import io.reactivex.Observable;

public interface NovaCamApi {
    Observable<NovaCamBean> getNovaCamByStr(int custom, int cmd, String str);

    Observable<NovaCamGetBean> getNovaCamGet(int custom, int cmd);

    Observable<CamListCmdBean> getCamListCmd(int custom, int cmd);

    Observable<CamListCmdBean> getCamListByPar(int custom, int cmd, int par);
}

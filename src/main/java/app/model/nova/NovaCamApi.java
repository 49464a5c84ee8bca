package app.model.nova;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;

import io.reactivex.m;

/**
 * Argument-only counterpart of the matching CamApi calls. Each takes the same custom and cmd pair,
 * with str or a count added where CamApi has one.
 */
public interface NovaCamApi {
    m<NovaCamBean> getNovaCamByStr(int custom, int cmd, String str);

    m<NovaCamGetBean> getNovaCamGet(int custom, int cmd);

    m<CamListCmdBean> getCamListCmd(int custom, int cmd);

    m<CamListCmdBean> getCamListByPar(int custom, int cmd, int ccnt);
}

/*
 * Wraps one CamApi interface and sends camera requests to three base URLs: the hisnet base, read
 * as plain strings or as Gson-parsed beans; the numeric XML base, parsed into beans; and the
 * cgi-bin and cdv base, read as strings or as an XML menu. Each public method builds a new service
 * through RetrofitHelper, composes RxSchedulers.applySchedulers(), and subscribes the caller's
 * ApiCallback, which receives the result or the error. Only fetchMstarMenu and postCgiPairTracked
 * put their subscription into the shared DisposableManager, so clearSubscriptions reaches only
 * those two requests. Requests from every other method are not held there and run until they
 * finish.
 */
package app.cam.api;

import app.net.CamApi;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamResolutionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersion58Bean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamWiFiCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCamMenu;
import cn.com.privemex.DisposableManager;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;

/**
 * Sends requests to the camera's HTTP interfaces and delivers the results to the given callbacks.
 */
public class CamApiClient {
    /**
     * Holds only the subscriptions added through track, which are the ones from fetchMstarMenu and
     * postCgiPairTracked.
     */
    private DisposableManager subscriptions = new DisposableManager();

    /**
     * Called from doOnSubscribe, so the disposable is stored as soon as the request is subscribed
     * and before any result arrives.
     */
    private void track(io.reactivex.disposables.Disposable disposable) {
        subscriptions.add(disposable);
    }

    /**
     * Sends getCamParam with one key and value on the hisnet base; the scalars service hands the
     * response body to the callback as a String.
     */
    public void postPairCommand(String key, String value, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getCamParam(key, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamChannel with the channel number and returns the raw text reply.
     */
    public void requestByIndex(int channel, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getCamChannel(channel)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);}

    /**
     * Sends getVoiceSwitch with no arguments and delivers the raw reply string.
     */
    public void fetchStatus(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getVoiceSwitch()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getPreviewCamId with no arguments and delivers the raw reply string.
     */
    public void fetchInfo(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getPreviewCamId()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamListByPar to the XML base and parses the reply into a CamListCmdBean.
     */
    public void fetchCamList(int folderType, int fileType, int cardIndex, ApiCallback<CamListCmdBean> callback ) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByPar(folderType, fileType, cardIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends the same getCamListByPar request as fetchCamList; pageSize goes into the third
     * parameter, the one fetchCamList fills with cardIndex.
     */
    public void fetchCamListPaged(int folderType, int fileType, int pageSize, ApiCallback<CamListCmdBean> callback ) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByPar(folderType, fileType, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getWifiCmd with a type and value pair and parses the XML reply into CamWiFiCmdBean.
     */
    public void fetchWifiCmd(int paramType, int paramValue, ApiCallback<CamWiFiCmdBean> callback ) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getWifiCmd(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getWorkState on the hisnet base and delivers the raw reply text.
     */
    public void fetchStatusText(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getWorkState()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Reads the menu from the cdv path as XML into MstarCamMenu; this is one of two requests that
     * clearSubscriptions can reach.
     */
    public void fetchMstarMenu(ApiCallback<MstarCamMenu> callback) {

        RetrofitHelper.createXmlService("http://192.72.1.1/cdv/", CamApi.class)
                .getMstarMenu()
                .doOnSubscribe(disposable -> track(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setCommParam with a key and value and returns the camera's text reply.
     */
    public void updateSetting(String key, String value, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setCommParam(key, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Same as updateSetting but calls setCamParam, which takes a third value.
     */
    public void updateSettingTriple(String key, String value, String extra, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setCamParam(key, value, extra)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setSysTime with the given key and value.
     */
    public void setSysTime(String key, String value, ApiCallback<String> callback) {
        // Uses the hisnet scalars service, so the callback gets the reply body as a String.
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setSysTime(key,value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setWifi with a key and value on the hisnet base and delivers the raw text reply.
     */
    public void setWifi(String key, String value, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setWifi(key,value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends runWorkModeCmd with the given command.
     */
    public void queryByKey(String key, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .runWorkModeCmd(key)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setWorkMode with the mode string and delivers the raw reply.
     */
    public void setWorkMode(String workMode, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setWorkMode(workMode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Clears the shared manager; requests made by methods that do not call track are not in it and
     * are not affected.
     */
    public void clearSubscriptions() { subscriptions.clear(); }


    /**
     * Sends getDeviceAttr and delivers the attribute reply as raw text, leaving parsing to the
     * caller.
     */
    public void fetchVersion(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDeviceAttr()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamVersion to the XML base and parses the reply into CamVersionBean.
     */
    public void fetchCamVersion(int paramType, int paramValue, ApiCallback<CamVersionBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamVersion(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Same arguments as fetchCamVersion but calls getCamVersion58, which is parsed into
     * CamVersion58Bean.
     */
    public void fetchCamVersion58(int paramType, int paramValue, ApiCallback<CamVersion58Bean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamVersion58(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Uses the Gson service on the hisnet base, so the getHiCapability reply is parsed as JSON
     * into HiSettingListBean and not returned as text.
     */
    public void fetchHiSettingList(ApiCallback<HiSettingListBean> callback ) {
        RetrofitHelper.createGsonClientService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getHiCapability()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getHiSettings through the Gson service and delivers a HiGetSettingBean.
     */
    public void fetchHiSetting(ApiCallback<HiGetSettingBean> callback ) {
        RetrofitHelper.createGsonClientService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getHiSettings()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamParamCapability with a key and value and delivers the reply as a string.
     */
    public void fetchCamParamCapability(String key, String value, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getCamParamCapability(key, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getNovaPhoto to the XML base and parses the reply into NovaCamPhotoBean.
     */
    public void fetchPhoto(int paramType, int paramValue, ApiCallback<NovaCamPhotoBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getNovaPhoto(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends startClient with the key and value on the hisnet base and delivers the text reply.
     */
    public void setHiValue(String key, String value, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .startClient(key, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Lists files by a string argument through getCamListByStr; fetchCamList sends an int in that
     * position.
     */
    public void fetchCamListByName(int folderType, int fileType, String name, ApiCallback<CamListCmdBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListByStr(folderType, fileType, name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getDirCapability and delivers the raw reply string.
     */
    public void fetchHiInfo(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getDirCapability()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamListCmd with the lens and folder type and parses the XML into CamListCmdBean.
     */
    public void fetchCamCommandList(int lens, int folderType, ApiCallback<CamListCmdBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamListCmd(lens, folderType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Uses the cgi-bin base, not hisnet, and sends getConfigValue with one key and value pair.
     */
    public void postCgiPair(String key, String value, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getConfigValue(key, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setConfig on the cgi-bin base with three string values.
     */
    public void postCgiTriple(String key, String value, String extra, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .setConfig(key, value, extra)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends setConfigValues with an action and two property and value pairs in one request.
     */
    public void postCgiFive(String action, String property, String value, String property2, String value2, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .setConfigValues(action, property, value, property2, value2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Like postCgiPair but calls getConfig and tracks the subscription, so clearSubscriptions can
     * stop it.
     */
    public void postCgiPairTracked(String key, String value, ApiCallback<String> callback) {
        RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                .getConfig(key, value)
                .doOnSubscribe(disposable -> track(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getRecordTimeCounter and delivers the raw counter reply.
     */
    public void fetchHiStatus(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getRecordTimeCounter()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getCamResolution with lens and folder and parses the XML into CamResolutionBean.
     */
    public void fetchResolution(int lens, int folder, ApiCallback<CamResolutionBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getCamResolution(lens, folder)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getRtspInfo to the XML base and parses the reply into CamRtspBean.
     */
    public void fetchRtsp(int paramType, int paramValue, ApiCallback<CamRtspBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getRtspInfo(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getNovaSd to the XML base and parses the reply into NovaCamSDBean.
     */
    public void fetchSdCard(int paramType, int paramValue, ApiCallback<NovaCamSDBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getNovaSd(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends formatSd on the hisnet base with no arguments; the callback receives only the camera's
     * text reply.
     */
    public void formatSd(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .formatSd()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends queryCamCmd with a type and value pair and parses the reply into CamCmdBean.
     */
    public void fetchCamCmd(int paramType, int paramValue, ApiCallback<CamCmdBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .queryCamCmd(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getSdStatus and delivers the raw status text.
     */
    public void fetchHiSummary(ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getSdStatus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getNovaCamGet and parses the reply into NovaCamGetBean.
     */
    public void fetchCamGet(int paramType, int paramValue, ApiCallback<NovaCamGetBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getNovaCamGet(paramType, paramValue)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sends getNovaCam with a type, a value and a name string and parses the reply into
     * NovaCamBean.
     */
    public void fetchNovaCam(int paramType, int paramValue, String name, ApiCallback<NovaCamBean> callback) {
        RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                .getNovaCam(paramType, paramValue,name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);

    }

    /**
     * Sends getCommParam with one name and delivers the raw reply string.
     */
    public void fetchHiByName(String name, ApiCallback<String> callback ) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .getCommParam(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback);
    }
}

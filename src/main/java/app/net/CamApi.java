/*
 * Retrofit declarations for HTTP calls to a dash camera and to an account service, each returning
 * an RxJava Observable. Three request styles appear: root-path requests picked by custom and cmd
 * query numbers and parsed into typed beans, .cgi endpoints with dash-prefixed parameters mostly
 * returned as raw String bodies, and Config.cgi action and property requests. Which host a call
 * reaches is set by the base URL of the Retrofit instance that creates this interface, so camera
 * calls and account calls only work through instances pointed at the matching server.
 */
package app.net;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileBean;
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
import cn.com.jalnenor.azdome.test.model.ApiModel;
import cn.com.jalnenor.azdome.test.model.ApiPhoneModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * With Retrofit's RxJava2 call adapter, each returned Observable is cold: no request goes out
 * until it is subscribed, and each new subscription sends the request again.
 */
public interface CamApi {
    /**
     * A path of "/" resolves to the root of the base URL's host, so every cmd-style call hits the
     * same URL and differs only in its query string. The declared return type picks the bean the
     * reply is parsed into, so a cmd must be paired with the method whose bean matches that reply.
     */
    @GET("/")
    Observable<CamWiFiCmdBean> getWifiCmd(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<NovaCamSDBean> getNovaSd(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<NovaCamGetBean> getNovaCamGet(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamFileBean> getCamFile(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamVersionBean> getCamVersion(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamVersion58Bean> getCamVersion58(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<NovaCamPhotoBean> getNovaPhoto(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<NovaCamBean> getNovaCam(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    @GET("/")
    Observable<CamCmdBean> queryCamCmd(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamListCmdBean> getCamListCmd(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamListCmdBean> getCamListByStr(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    /**
     * The Java parameter named cnt is sent under the query key par.
     */
    @GET("/")
    Observable<CamListCmdBean> getCamListByPar(@Query("custom") int custom, @Query("cmd") int cmd, @Query("par") int cnt);

    @GET("/")
    Observable<CamResolutionBean> getCamResolution(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<CamRtspBean> getRtspInfo(@Query("custom") int custom, @Query("cmd") int cmd);

    /**
     * Paths without a leading slash resolve under the base URL's path, so the base URL must point
     * at the directory that serves these .cgi files.
     */
    @GET("getcameravalues.cgi")
    Observable<HiGetSettingBean> getHiSettings();

    @GET("getcameracapability.cgi")
    Observable<HiSettingListBean> getHiCapability();

    /**
     * Sets one menu setting of a menu-driven Hi camera, by its menu cmd (see getHiCapability).
     */
    @GET("setcameravalue.cgi")
    Observable<String> setHiValue(@Query("-cmd") int cmd, @Query("-value") String value);

    /**
     * getConfigValue and getConfig build identical requests; only the method name differs.
     */
    @GET("Config.cgi")
    Observable<String> getConfigValue(@Query("action") String action, @Query("property") String property);

    @GET("Config.cgi")
    Observable<String> getConfig(@Query("action") String action, @Query("property") String property);

    @GET("Config.cgi")
    Observable<String> setConfig(@Query("action") String action, @Query("property") String property,
                        @Query("value") String value);

    /**
     * property and value each appear twice, and Retrofit appends repeated query names in parameter
     * order, giving property=..&value=..&property=..&value=.., so the camera receives two pairs in
     * one request.
     */
    @GET("Config.cgi")
    Observable<String> setConfigValues(@Query("action") String action, @Query("property") String property,
                              @Query("value") String value,
                              @Query("property") String property1, @Query("value") String value1);

    @GET("getsdstatus.cgi")
    Observable<String> getSdStatus();

    @GET("getcamparam.cgi?")
    Observable<String> getCamParam(@Query("-workmode") String workmode,
                          @Query("-type") String type);


    /**
     * Query keys keep their leading dash; for example setCamParam("a", "b", "c") requests
     * setcamparam.cgi?-workmode=a&-type=b&-value=c.
     */
    @GET("setcamparam.cgi")
    Observable<String> setCamParam(@Query("-workmode") String workmode,
                          @Query("-type") String type, @Query("-value") String value);

    @GET("getcamchnl.cgi?")
    Observable<String> getCamChannel(@Query("-camid") int camId);

    @GET("getpreviewcamid.cgi?")
    Observable<String> getPreviewCamId();

    @GET("getcommparam.cgi?")
    Observable<String> getCommParam(@Query("-type") String type);

    @GET("setcommparam.cgi")
    Observable<String> setCommParam(@Query("-type") String type, @Query("-value") String value);

    @GET("getdircapability.cgi?")
    Observable<String> getDirCapability();

    @GET("getdeviceattr.cgi?")
    Observable<String> getDeviceAttr();

    @GET("getworkstate.cgi")
    Observable<String> getWorkState();

    @GET("getrecordtimecounter.cgi")
    Observable<String> getRecordTimeCounter();

    @GET("security/login-by-phone?")
    Observable<ApiModel> loginByPhone(@Query("phoneNumber") String tel, @Query("password") String password);

    /**
     * The POST and PUT calls here declare no request body; every argument, the password included,
     * travels as a query parameter.
     */
    @POST("user/register-by-phone?")
    Observable<ApiPhoneModel> registerByPhone(@Query("phoneNumber") String tel,
                                     @Query("password") String password,
                                     @Query("smsCaptcha") String verifyCode);

    /**
     * The phone number passed as tel goes out under the key source, not phoneNumber as in the
     * other account calls.
     */
    @PUT("user/forget-password?")
    Observable<ApiPhoneModel> forgetPassword(@Query("source") String tel,
                                    @Query("captcha") String verifyCode,
                                    @Query("password") String password,
                                    @Query("surePassword") String surePass);

    @GET("captcha/sms-captcha?")
    Observable<ApiModel> sendSmsCaptcha(@Query("phoneNumber") String tel);

    @GET("getdirfilelist.cgi")
    Observable<String> getDirFileList(@Query("-dir") String dir, @Query("-start") int start, @Query("-end") int end);

    @GET("getdirfilecount.cgi")
    Observable<String> getDirFileCount(@Query("-dir") String dir);

    @GET("getcamparamcapability.cgi?")
    Observable<String> getCamParamCapability(@Query("-workmode") String workmode, @Query("-type") String type);

    @GET("deletefile.cgi")
    Observable<String> deleteFile(@Query("-name") String file);

    @GET("getwifi.cgi?")
    Observable<String> getWifi();

    @GET("setwifi.cgi?")
    Observable<String> setWifi(@Query("-wifissid") String wifiSsid, @Query("-wifikey") String wifiKey);

    @GET("setsystime.cgi?")
    Observable<String> setSysTime(@Query("-time") String time, @Query("-timezone") String timeZone);

    /**
     * The fixed query part written into the path is sent as it stands, which is why formatSd takes
     * no arguments.
     */
    @GET("sdcommand.cgi?&-format")
    Observable<String> formatSd();

    //Mstar

    @GET("cammenu.xml")
    Observable<MstarCamMenu> getMstarMenu();

    /**
     * Unlike the other Config.cgi methods, which return raw Strings, both this method and
     * getMstarConfigPage parse the reply into MStarCamBean. This one additionally sends backward.
     */
    @GET("Config.cgi")
    Observable<MStarCamBean> getMstarConfig(@Query("action") String action, @Query("property") String property,
                                      @Query("format") String format, @Query("count") int count,
                                      @Query("from") int from, @Query("backward") int backward);

    @GET("Config.cgi")
    Observable<MStarCamBean> getMstarConfigPage(@Query("action") String action,
                                   @Query("property") String property,
                                   @Query("format") String format, @Query("count") int count,
                                   @Query("from") int from);

    @GET("workmodecmd.cgi")
    Observable<String> runWorkModeCmd(@Query("-cmd") String cmd);

    @GET("setworkmode.cgi?")
    Observable<String> setWorkMode(@Query("-workmode") String workMode);

    @GET("client.cgi")
    Observable<String> startClient(@Query("-operation") String operation, @Query("-ip") String ip);

    @GET("voswitch.cgi")
    Observable<String> getVoiceSwitch();
}

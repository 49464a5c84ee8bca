/*
 * Reads and writes dash-camera settings for a settings screen and reports the results to the view.
 * The command methods send one parameter change through the model and report success or failure to
 * the view. loadSettings asks the camera over HTTP for many values at once. It decodes each
 * key/value reply with HiFileParser and stores flags and list indices in static fields of
 * AppConstants.CamSettingValues, AppConstants and CalveRelApplication. init reads a numbered
 * command set, saves each status in SharedPrefs and fetches firmware and SD-card data. The
 * presenter shares reply counters and static state across its methods.
 */
package app.calverel.hisettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.model.nova.BaseSettingsPresenter;
import app.model.nova.NovaCamApi;
import app.net.CamApi;
import calverel.remote.nova.NovaCamRemote;
import app.calverel.client.core.util.ByteFormatter;
import app.util.HiFileParser;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersion58Bean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.model.bean.hi.HiWifiInfo;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base class supplies model, view and disposableRegistry, which every command method uses;
 * createModel supplies the model implementation.
 */
public class CalveRelSettingsPresenter extends BaseSettingsPresenter {

    /**
     * Static, so every instance and any reader of the class see one object. Each load writes the
     * ssid, key and channel into it in place rather than replacing it.
     */
    public static HiWifiInfo wifiInfo = new HiWifiInfo();
    /**
     * Stays null until the SD-card request in init succeeds.
     */
    public static String sdCapacityText;
    /**
     * Counts replies from the setting1 chain; the value 1 to 4 picks which query a reply answers.
     */
    private int wifiCallCount = 0;

    /**
     * Each call gives a fresh presenter with its counters at zero and prefs still null.
     */
    public static CalveRelSettingsPresenter newInstance() {
        return new CalveRelSettingsPresenter();
    }

    /**
     * Used only as the tag for error logs from the three concat chains in loadSettings.
     */
    private String logTag = "IjkVideoMainPresenter";

    /**
     * The subscription is kept in disposableRegistry.
     */
    @Override
    public void setVideoParams(int category, int value, int length) {
        // subscribe takes the reply handler first, so every reply calls view.report(),
        // and a failure is logged and reported as well.
        disposableRegistry.add(model.getCamListByPar(category, value, length).subscribe(
                this::reportReply,
                this::logAndReportError
        ));
    }

    /**
     * A success only calls view.reportWifi and ignores the reply body. A failure is only logged at
     * debug level, so the view is not told.
     */
    @Override
    public void queryConfig(int length, int category) {
        disposableRegistry.add(model.getCamListCmd(length, category)
                .subscribe(
                        this::reportWifi,
                        response -> Logger.debug("ltnq", String.valueOf(response))
                ));
    }

    /**
     * The reply is dropped. Only a failure reaches the view, through view.report().
     */
    @Override
    public void sendCommandSilently(int mode, int resolution, int fps) {
        disposableRegistry.add(model.getCamListByPar(mode, resolution, fps)
                .subscribe(this::emptyOnNext, this::logAndReportSaveError));
    }

    /**
     * Success and failure reach the view by different calls: reportSuccess for success and report
     * for failure.
     */
    @Override
    public void sendCommandWithAck(int category, int value, int length) {
        disposableRegistry.add(model.getCamListByPar(category, value, length)
                .subscribe(this::handleSuccess, this::reportSettingError));
    }

    /**
     * One client serves the version, REC_SPLIT_TIME, setting-list, current-setting, camera-version
     * and SD-card requests.
     */
    private CamApiClient hiSettingsClient = new CamApiClient();

    /**
     * switchCallCount counts setting2 replies (1 to 3) and reductionCallCount counts setting3
     * replies (1 to 4).
     */
    private int switchCallCount = 0;
    private int reductionCallCount = 0;

    /**
     * Starts the version request, three concat chains and three more client requests without
     * waiting between them. Replies land in static fields in whatever order they arrive. The
     * chains are not added to disposableRegistry, which is why the unused-result warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadSettings(HiViewModel hiViewModel) {

        // A new service is built on each load.
        CamApi hiApi = RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class);
        // Every load counts its replies from the first again.
        wifiCallCount = switchCallCount = reductionCallCount = 0;

        //基本设置
        Observable<String> wifi = hiApi.getWifi();
        // The MEDIAMODE reply is matched against both the resolution list and the duration list.
        Observable<String> operatingMode = hiApi.getCamParam("NORM_REC", "MEDIAMODE");

        Observable<String> dormantReadyTime = hiApi.getCommParam("SCREEN_DORMANT");
        Observable<String> gsr = hiApi.getCommParam("GSR_SENSITIVITY");

        // Despite the variable name, this asks for LDC, whose ON or OFF value sets ldcEnabled.
        Observable<String> videoDuration = hiApi.getCamParam("NORM_REC", "LDC");
        // This asks for OSD; a 1 or 0 reply sets osdEnabled.
        Observable<String> gps = hiApi.getCamParam("NORM_REC", "OSD");

        Observable<String> microphone = hiApi.getCommParam("AUDIO");

        // This asks for ENC_PAYLOAD_TYPE, which becomes encPayloadType.
        Observable<String> resolution = hiApi.getCamParam("NORM_REC", "ENC_PAYLOAD_TYPE");
        Observable<String> bootSound = hiApi.getCommParam("BOOTSOUND");
        Observable<String> gsrParking = hiApi.getCommParam("GSR_PARKING");
        Observable<String> timeLapseInterval = hiApi.getCommParam("LAPSE_INTERVAL");

        hiSettingsClient.fetchVersion(new ApiCallback<String>() {
            @Override
            protected void onSuccess(String message) {
                Map<String, String> treeMap = new TreeMap<>();
                HiFileParser.parse(message, treeMap);

                // init's 3012 request also writes firmwareVersion, so the reply that arrives last
                // decides the value.
                AppConstants.CamSettingValues.firmwareVersion = treeMap.get("softversion");
                AppConstants.deviceModel = treeMap.get("model");
                // A reply without a model key leaves the model empty, so no model-specific branch is taken.
                if (AppConstants.deviceModel == null) {
                    AppConstants.deviceModel = "";
                }
                // When netctrlmodel is absent, the raw model value is used, so netCtrlModel is
                // null if the reply had neither key.
                if (treeMap.get("netctrlmodel") == null) {
                    AppConstants.netCtrlModel = treeMap.get("model");
                } else {
                    AppConstants.netCtrlModel = treeMap.get("netctrlmodel");
                }

                String keyString = AppConstants.deviceModel.replace("\"", "");
                // Only the text before the first "-" is kept as the Wi-Fi name, after quotes are
                // stripped. For example, a model of "ABC-12" gives "ABC".
                String[] parts = keyString.split("-");
                // An empty model splits into one empty part, so deviceName becomes "".
                if (!parts[0].equals(AppConstants.deviceName)) {
                    AppConstants.deviceName = parts[0];
                }

                Logger.debug("ltnq 版本model", AppConstants.deviceModel);
                Logger.debug("ltnq 版本model WIFI名称", AppConstants.deviceName);
                Logger.debug("ltnq 版本netctrlmodel", AppConstants.netCtrlModel);
            }

            // A failure is ignored; the version and model fields keep their earlier values.
            @Override
            protected void onFailure(Throwable e) {
            }
        });
        // replies arrive in concat order, so the counter tells which query a reply answers
        Observable<String> setting1 = Observable.concat(wifi, operatingMode, dormantReadyTime, gsr);
        setting1.compose(RxSchedulers.applySchedulers()).subscribe(message -> {
            // Observable.concat stops at the first error, so the later queries in this chain are
            // not made and their fields keep their old values.
            wifiCallCount++;
            if (wifiCallCount == 1) {
                Map<String, String> treeMap = new TreeMap<>();
                HiFileParser.parse(message, treeMap);
                // The check only guards the writes. A reply missing a key still sets that field to
                // null.
                if (message != null) {
                    wifiInfo.setWifissid(treeMap.get("wifissid"));
                    wifiInfo.setWifiPassword(treeMap.get("wifikey"));
                    wifiInfo.setWifichannel(treeMap.get("wifichannel"));
                }
            } else if (wifiCallCount == 2) {
                // parseValue parses the message again on each call. When no list entry matches,
                // resolutionIndex keeps its earlier value.
                if (parseValue(message) != null) {
                    List<String> resolutionList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                    for (int i = 0; resolutionList.size() > i; i++) {
                        if (resolutionList.get(i).equals(parseValue(message))) {
                            // For example, a value equal to the list's third entry gives index 2;
                            // the break keeps the first match.
                            AppConstants.CamSettingValues.resolutionIndex = i;
                            break;
                        }
                    }
                }
                // the MEDIAMODE reply is also matched against the duration list
                if (parseValue(message) != null) {
                    List<String> durationList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_duration_list_en));
                    for (int i = 0; durationList.size() > i; i++) {
                        if (durationList.get(i).equals(parseValue(message))) {
                            AppConstants.CamSettingValues.screenDormant = i;
                            break;
                        }
                    }
                }
            } else if (wifiCallCount == 3) {
                if (parseValue(message) != null) {
                    List<String> durationList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_duration_list_en));
                    for (int i = 0; durationList.size() > i; i++) {
                        if (durationList.get(i).equals(parseValue(message))) {
                            AppConstants.CamSettingValues.screenDormant = i;
                            break;
                        }
                    }
                }
            } else if (wifiCallCount == 4 && parseValue(message) != null) {
                List<String> sensitivityList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                // With no break, the last matching entry wins if the list holds duplicates.
                for (int i = 0; sensitivityList.size() > i; i++) {
                    if (sensitivityList.get(i).equals(parseValue(message))) {
                        AppConstants.CamSettingValues.gsrSensitivityIndex = i;
                    }
                }
            }

        }, throwable -> Log.e(logTag, throwable.toString()));

        Observable<String> setting2 = Observable.concat(videoDuration, gps, microphone);
        setting2.compose(RxSchedulers.applySchedulers()).subscribe(message -> {
            // setting2 chain: LDC, then OSD, then AUDIO.
            switchCallCount++;
            if (switchCallCount == 1) {
                if (parseValue(message) != null) {
                    switch (parseValue(message)) {
                        case "ON":
                            AppConstants.CamSettingValues.ldcEnabled = true;
                            break;
                        case "OFF":
                            AppConstants.CamSettingValues.ldcEnabled = false;
                            break;
                    }
                }
            } else if (switchCallCount == 2) {
                if (parseValue(message) != null) {
                    switch (parseValue(message)) {
                        case "1":
                            AppConstants.CamSettingValues.osdEnabled = true;
                            break;
                        case "0":
                            AppConstants.CamSettingValues.osdEnabled = false;
                            break;
                    }
                }
            } else if (switchCallCount == 3) {
                if (parseValue(message) != null) {
                    // The view model gets true only for "1"; any other value, including "0", gives
                    // false. audioEnabled changes only on "1" or "0" and keeps its value
                    // otherwise.
                    hiViewModel.getCurrent().setValue(parseValue(message).equals("1"));
                    switch (parseValue(message)) {
                        case "1":
                            AppConstants.CamSettingValues.audioEnabled = true;
                            break;
                        case "0":
                            AppConstants.CamSettingValues.audioEnabled = false;
                            break;
                    }
                }
            }
        }, throwable -> Log.e(logTag, throwable.toString()));

        Observable<String> setting3 = Observable.concat(resolution, bootSound, gsrParking, timeLapseInterval);
        setting3.compose(RxSchedulers.applySchedulers()).subscribe(message -> {
            // setting3 chain: ENC_PAYLOAD_TYPE, BOOTSOUND, GSR_PARKING, LAPSE_INTERVAL.
            reductionCallCount++;
            if (reductionCallCount == 1) {
                if (parseValue(message) != null) {
                    // Only H264 and H265 map to an index; any other codec keeps the old
                    // encPayloadType.
                    switch (parseValue(message)) {
                        case "H264":
                            AppConstants.CamSettingValues.encPayloadType = 0;
                            break;
                        case "H265":
                            AppConstants.CamSettingValues.encPayloadType = 1;
                            break;
                    }
                }
            } else if (reductionCallCount == 2) {
                if (parseValue(message) != null) {
                    switch (parseValue(message)) {
                        case "1":
                            AppConstants.CamSettingValues.bootSoundEnabled = true;
                            break;
                        case "0":
                            AppConstants.CamSettingValues.bootSoundEnabled = false;
                            break;
                    }
                }
            } else if (reductionCallCount == 3) {
                if (parseValue(message) != null) {
                    List<String> sensitivityList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                    // With no break, the last matching entry sets parkingSensitivityIndex.
                    for (int i = 0; sensitivityList.size() > i; i++) {
                        if (sensitivityList.get(i).equals(parseValue(message))) {
                            AppConstants.CamSettingValues.parkingSensitivityIndex = i;
                        }
                    }
                }
            } else if (reductionCallCount == 4) {
                if (parseValue(message) != null) {
                    List<String> reductionList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_reduction_list_s));
                    for (int i = 0; reductionList.size() > i; i++) {
                        if (reductionList.get(i).equals(parseValue(message))) {
                            // The break keeps the first matching interval.
                            AppConstants.CamSettingValues.lapseIntervalIndex = i;
                            break;
                        }
                    }
                }
            }
        }, throwable -> Log.e(logTag, throwable.toString()));

        // This is the only request in loadSettings whose failure shows a toast to the user.
        hiSettingsClient.fetchHiByName("REC_SPLIT_TIME", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }

            @Override
            protected void onSuccess(String message) {
                if (parseValue(message) != null) {
                    List<String> durationList = Arrays.asList(CalveRelApplication.getInstance().getResources().getStringArray(R.array.hi_duration_list_en));
                    // With no break, the last matching duration sets splitTimeIndex; no match
                    // leaves it unchanged.
                    for (int i = 0; durationList.size() > i; i++) {
                        if (durationList.get(i).equals(parseValue(message))) {
                            AppConstants.CamSettingValues.splitTimeIndex = i;
                        }
                    }
                }
            }
        });

        hiSettingsClient.fetchHiSettingList(new ApiCallback<HiSettingListBean>() {
            @Override
            protected void onFailure(Throwable e) {
                Logger.error("ltnq", String.valueOf(e));

            }

            @Override
            protected void onSuccess(HiSettingListBean message) {
                // A null reply leaves the previous menuTopics in place.
                if (message != null) {
                    CalveRelApplication.menuTopics = message.getMainTopic();
                }
            }
        });

        hiSettingsClient.fetchHiSetting(new ApiCallback<HiGetSettingBean>() {
            @Override
            protected void onFailure(Throwable e) {
                Logger.error("ltnq", String.valueOf(e));
            }

            @Override
            protected void onSuccess(HiGetSettingBean message) {
                // A null reply leaves the previous currentValues in place.
                if (message != null) {
                    CalveRelApplication.currentValues = message.getCurrentValues();
                }
            }
        });

    }

    /**
     * Parses the whole reply into a sorted map and returns the entry under the key value, or null
     * when the reply has none.
     */
    private String parseValue(String str) {
        Map<String, String> treeMap = new TreeMap<>();
        HiFileParser.parse(str, treeMap);
        return treeMap.get("value");
    }

    /**
     * Success handler that drops the reply, for commands whose result the view does not need.
     */
    private void emptyOnNext(Object message) {

    }

    /**
     * Ignores the reply body; only the fact of success is passed on.
     */
    private void handleSuccess(Object data) {
        view.reportSuccess();
    }

    private void reportSettingError(Object error) {
        com.orhanobut.logger.Logger.d(String.valueOf(error));
        view.report();
    }

    /**
     * Because this calls the same view.report() as the error handlers, the view cannot tell a
     * success from a failure here.
     */
    private void reportReply(Object reply) {
        view.report();
    }

    private void logAndReportError(Object error) {
        com.orhanobut.logger.Logger.d(String.valueOf(error));
        view.report();
    }

    private void reportWifi(Object reply) {
        view.reportWifi();
    }

    private void logAndReportSaveError(Object error) {
        com.orhanobut.logger.Logger.d(String.valueOf(error));
        view.report();
    }

    /**
     * Does nothing; the subscriptions in disposableRegistry are left to whatever the base class
     * does with them.
     */
    @Override
    public void release() {

    }

    /**
     * The 3031, 3014, 3012 and 3017 requests start together, so their replies can arrive in any
     * order.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init(Context context) {

        // This must be assigned before the 3014 reply is handled, because handleNovaCamGet writes
        // every value through prefs.
        prefs = new SharedPrefs(context, true);

        // Command 3031 with "all" fills CalveRelApplication.novaSettingMenus; a failure only goes to
        // reportStatusError.
        disposableRegistry.add(model.getNovaCamByStr(1, 3031, "all").subscribe(resp -> {
            // Replaces the whole menu list with the reply's items.
            CalveRelApplication.novaSettingMenus = resp.getItem();
        }, this::reportStatusError));

//初始化相机设置从相机读取相关的数据
        disposableRegistry.add(model.getNovaCamGet(1, 3014)
                .subscribe(this::handleNovaCamGet, this::reportCameraError));

        // On failure, the same 3012 command is sent again and the reply is read as
        // CamVersion58Bean. If that also fails, both errors are only logged.
        hiSettingsClient.fetchCamVersion(1, 3012, new ApiCallback<CamVersionBean>() {
            @Override
            protected void onFailure(Throwable e) {
                Log.e("ltnq about", e.toString());
                hiSettingsClient.fetchCamVersion58(1, 3012, new ApiCallback<CamVersion58Bean>() {
                    @Override
                    protected void onFailure(Throwable e) {
                        Log.e("ltnq about", e.toString());
                    }

                    @Override
                    protected void onSuccess(CamVersion58Bean message) {
                        AppConstants.CamSettingValues.firmwareVersion = message.getString();
                    }
                });
            }

            @Override
            protected void onSuccess(CamVersionBean message) {
                Log.d("ltnq about", message.toString());
                AppConstants.CamSettingValues.firmwareVersion = message.getString();
            }
        });

        hiSettingsClient.fetchSdCard(1, 3017, new ApiCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean message) {
                // A value that is not a decimal long makes Long.parseLong throw
                // NumberFormatException, and sdCapacityText keeps its earlier value.
                sdCapacityText = ByteFormatter.format(Long.parseLong(message.getValue()));
            }

            // A failure leaves sdCapacityText as it was, null if no request has succeeded.
            @Override
            protected void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Only the view is told; the throwable is dropped without logging.
     */
    private void reportStatusError(Throwable throwable) {
        view.report();
    }

    /**
     * The cmd and status lists are read in parallel by index. status must have at least as many
     * entries as cmd, and each status must be a String, or the index or the cast throws.
     */
    private void handleNovaCamGet(NovaCamGetBean reply) {
        List<String> cmds = reply.getCmd();
        List<?> vals = reply.getStatus();
        for (int i = 0; i < cmds.size(); i++) {
            // Both 2001 and 2016 statuses go to view.recordStatus, so the later one in the reply
            // is the last the view sees.
            if (cmds.get(i).equals("2001")) {
                Log.d("ltnq", "2001: " + (String) vals.get(i));
                view.recordStatus((String) vals.get(i));
            }
            if (cmds.get(i).equals("2016")) {
                Log.d("ltnq", "2016: " + (String) vals.get(i));
                view.recordStatus((String) vals.get(i));
            }
            // Every command, including 2001 and 2016, is saved under its command string. A
            // repeated command keeps the last status.
            prefs.putString(cmds.get(i), (String) vals.get(i));
        }
    }

    /**
     * Only the view is told; the throwable is dropped without logging.
     */
    private void reportCameraError(Throwable throwable) {
        view.report();
    }

    /**
     * Null until init runs.
     */
    private SharedPrefs prefs;

    /**
     * Supplies the NovaCamApi implementation from NovaCamRemote.create().
     */
    @Override
    public NovaCamApi createModel() {
        return NovaCamRemote.create();
    }
}

/*
 * Lets the user pick a camera model from a spinner and then, on a tap, probes the dash cam over
 * Wi‑Fi and opens the matching live-view screen. The spinner position in kpt chooses one of three
 * probe chains: Hi (fetchHiVersion then registerDevice), Nova (getRtspUrl, checkSdCard,
 * fetchCamListInfo) or Mstar (probeMstar then openMstarPreview). Each chain stores its results in
 * AppConstants statics, such as cameraType, liveViewUrl and deviceName, which the video screens
 * read later. The three find*Flag fields and searchCam are shared across the asynchronous
 * callbacks and decide when the connect-to-Wi‑Fi dialog appears. Local and gateway IPs are
 * refreshed at startup, on resume and before probing.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.calverel.main.core.util.AppUtils;
import app.util.HiFileParser;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.AppPrefs;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.MediaUtilsKt;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DomesticMainActivity extends BaseCompatActivity {
    @BindView(R.id.isonline)
    TextView isOnline;
    @BindView(R.id.cv_domestic_local_album)
    LinearLayout cv_domestic_local_album;
    @BindView(R.id.cv_domestic_about)
    LinearLayout cv_domestic_about;
    @BindView(R.id.spinner)
    Spinner spinner;

    /**
     * One client serves every probe chain, so all camera requests from this screen go through this
     * instance.
     */
    private CamApiClient apiClient = new CamApiClient();

    /**
     * Holds the most recent confirm dialog so that onResume and onStop can close it if it is still
     * showing.
     */
    private ConfirmDialog megDialog;

    //对应类型摄像头连接失败或已排除时为true，全部为true时提示连接WIFI
    private boolean findNovaFlag = false;
    /**
     * Each probe chain that is skipped sets its flag up front, so the dialog shows only after the
     * one chain that actually ran has failed.
     */
    private boolean findHiFlag = false;
    private boolean findMstarFlag = false;
    //为true时才可弹出连接WIFI提示
    private boolean searchCam = true;

    /**
     * Spinner position set in initView: 0 is Hi, 1 and 3 are Nova, 2, 4 and 5 are Mstar, matching
     * the order of the kptWifi labels.
     */
    private int kpt = 0;


    /**
     * Closes any pending wait or tip dialog first so the prompt is not hidden behind it.
     * Confirming opens the system Wi‑Fi picker.
     */
    private void showMsgDialog() {
        TipDialog.dismiss();
        megDialog = ConfirmDialog.create(this);
        megDialog.show(megDialog, false,
                R.string.dialog_activity_title,
                R.string.connect_wifi,
                megDialog::dismiss, () -> {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                });
    }

    /**
     * Shown when the connected SSID belongs to a different model than the one selected. Confirming
     * reopens the spinner so the user can choose again.
     */
    private void showWrongModelDialog() {
        TipDialog.dismiss();
        megDialog = ConfirmDialog.create(this);
        megDialog.show(megDialog, false,
                R.string.dialog_activity_title,
                R.string.connect_wifi1,
                megDialog::dismiss, () -> {
                    spinner.performClick();
                });
    }

    /**
     * Entry point for the online button. It re-arms searchCam, shows a wait dialog and, if Wi‑Fi
     * is connected, starts only the probe chain for the selected model after marking the other two
     * families as excluded.
     */
    private void onlineJudge() {
        searchCam = true;
        if (AppConstants.localIp.equals("0.0.0.0") || TextUtils.isEmpty(AppConstants.localIp)) {
            refreshInet();
        }
        com.kongzue.dialog.v3.WaitDialog.show(this, getResources().getString(R.string.dash_connect));
        if (AppUtils.isWifiConnected(getApplicationContext())) {
            String wifiName = MediaUtilsKt.getWifiSsid(this, 0);
            // The KPT test uses the upper-cased SSID, but the digit checks below use the raw SSID.
            // For example, with kpt 2 and an SSID containing "1024", probeMstar runs; with kpt 0
            // and no "1442" in the SSID, the wrong-model dialog appears instead.
            if (wifiName.toUpperCase().contains("KPT")) {
                switch (kpt){
                    case 0:
                        if (wifiName.contains("1442")) {
                            fetchHiVersion();
                            findNovaFlag = true;
                            findMstarFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                    case 1:
                        // Both Nova labels are accepted here, so selecting KPT-1240 while joined
                        // to a 1350 network still probes Nova.
                        if (wifiName.contains("1240") || wifiName.contains("1350")) {
                            getRtspUrl();
                            findHiFlag = true;
                            findMstarFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                    case 2:
                        if (wifiName.contains("1022") || wifiName.contains("1024") || wifiName.contains("1000")) {
                            probeMstar();
                            findHiFlag = true;
                            findNovaFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                    case 3:
                        if (wifiName.contains("1240") || wifiName.contains("1350")) {
                            getRtspUrl();
                            findHiFlag = true;
                            findMstarFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                    case 4:
                        if (wifiName.contains("1022") || wifiName.contains("1024") || wifiName.contains("1000")) {
                            probeMstar();
                            findHiFlag = true;
                            findNovaFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                    case 5:
                        if (wifiName.contains("1022") || wifiName.contains("1024") || wifiName.contains("1000")) {
                            probeMstar();
                            findHiFlag = true;
                            findNovaFlag = true;
                        } else {
                            showWrongModelDialog();
                        }
                        break;
                }
            } else {
                // If the SSID has no KPT marker, the model check is skipped and the selected
                // family's chain runs directly.
                switch (kpt){
                    case 0:
                        findNovaFlag = true;
                        findMstarFlag = true;
                        fetchHiVersion();
                        break;
                    case 1:
                    case 3:
                        findHiFlag = true;
                        findMstarFlag = true;
                        getRtspUrl();
                        break;
                    case 2:
                    case 4:
                    case 5:
                        findHiFlag = true;
                        findNovaFlag = true;
                        probeMstar();
                        break;
                }
            }
        } else {
            showMsgDialog();
        }
    }

    /**
     * Resets the card lists, then reads the version reply as key/value pairs. It stores firmware
     * version, model and network-control model before moving on to registration.
     */
    private void fetchHiVersion() {
        initCamList();
        apiClient.fetchVersion(new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                Logger.error("DomesticMainActivity", String.valueOf(e));
                findHiFlag = true;
                if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                    showMsgDialog();
                    searchCam = !searchCam;
                }
            }

            @Override
            protected void onSuccess(String response) {
                Map<String, String> map = new TreeMap<>();
                HiFileParser.parse(response, map);
                AppConstants.CamSettingValues.firmwareVersion = map.get("softversion");
                AppConstants.deviceModel = map.get("model");
                // A reply without a model key leaves the model empty, so no model-specific branch is taken.
                if (AppConstants.deviceModel == null) {
                    AppConstants.deviceModel = "";
                }
                // netctrlmodel falls back to the model value when the reply lacks that key.
                if (map.get("netctrlmodel") == null) {
                    AppConstants.netCtrlModel = map.get("model");
                } else {
                    AppConstants.netCtrlModel = map.get("netctrlmodel");
                }
                // deviceName becomes the text before the first '-' after quotes are removed. For
                // example, a model of "\"ABC-X1\"" gives "ABC", and a model without '-' is kept
                // whole.
                String[] modelParts = AppConstants.deviceModel.replace("\"", "").split("-");
                if (!modelParts[0].equals(AppConstants.deviceName)) {
                    AppConstants.deviceName = modelParts[0];
                }
                Logger.debug("ltnq 版本model", AppConstants.deviceModel);
                Logger.debug("ltnq 版本model WIFI名称", AppConstants.deviceName);
                Logger.debug("ltnq 版本netctrlmodel", AppConstants.netCtrlModel);
                registerDevice();
            }
        });
    }

    //行车记录仪
    private void registerDevice() {
        // Registers this phone's local IP with the camera. The reply text decides the next step:
        // "Success" continues, while "6666" and "7777" each map to their own toast.
        apiClient.setHiValue("register", AppConstants.localIp, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                Logger.error("DomesticMainActivity", String.valueOf(e));
                findHiFlag = true;
                if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                    showMsgDialog();
                    searchCam = !searchCam;
                }
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    // The live screen opens only after the work-mode switch succeeds. If the
                    // switch fails, the wait dialog is closed and a toast is shown instead.
                    apiClient.setWorkMode("NORM_REC", new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable e) {
                            TipDialog.dismiss();
                            ToastUtil.showShort(getResources().getString(R.string.dash_cam_registered));
                        }

                        @Override
                        protected void onSuccess(String reply) {
                            TipDialog.dismiss();
                            // Clearing searchCam stops any late failure callback from popping the
                            // Wi‑Fi dialog over the video screen.
                            searchCam = false;
                            findHiFlag = false;
                            // cameraType records which family connected: 1 Hi, 2 Nova, 3 Mstar.
                            AppConstants.cameraType = 1;
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                            startActivity(HiVideoActivity.class, intent);
                        }
                    });
                } else if (response.contains("6666")) {
                    TipDialog.dismiss();
                    ToastUtil.showShortRes(R.string.wifi_connect_usb);
                } else if (response.contains("7777")) {
                    TipDialog.dismiss();
                    ToastUtil.showShortRes(R.string.wifi_connect_repeat);
                } else {
                    TipDialog.dismiss();
                    ToastUtil.showShort(getResources().getString(R.string.dash_cam_registered));
                }
            }
        });
    }

    /**
     * Second Nova step. It runs only after getRtspUrl has stored liveViewUrl. A value of 1 or 0 is
     * recorded as card present or absent, and any other value stops the chain with an error toast.
     */
    private void checkSdCard() {
        apiClient.fetchCamCmd(1, 3024, new ApiCallback<CamCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                // Failures here mark Nova as failed but do not run the all-flags check, so no
                // Wi‑Fi prompt appears from this step.
                findNovaFlag = true;
                TipDialog.dismiss();
            }

            @Override
            protected void onSuccess(CamCmdBean camCmd) {
                if (camCmd.getValue() == 1 || camCmd.getValue() == 0) {
                    AppConstants.sdCardInserted = camCmd.getValue() == 1;
                    fetchCamListInfo();
                } else {
                    TipDialog.dismiss();
                    ToastUtil.showShortRes(R.string.error_sd);
                }
            }
        });
    }

    /**
     * Last Nova step. On success it opens the Nova video screen with the liveViewUrl that
     * getRtspUrl stored.
     */
    private void fetchCamListInfo() {
        apiClient.fetchCamList(1, 3001, 1, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                findNovaFlag = true;
                TipDialog.dismiss();
            }

            @Override
            protected void onSuccess(CamListCmdBean camListCmd) {
                AppConstants.cameraType = 2;
                TipDialog.dismiss();
                findNovaFlag = false;
                searchCam = false;
                Intent intent = new Intent();
                intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewUrl);
                startActivity(NovaVideoActivity.class, intent);
            }
        });
    }

    //mstar摄像头设置
    private void openMstarPreview() {
        // Selects the front camera as the preview source. Only a successful reply opens the Mstar
        // live screen with cameraType 3.
        apiClient.postCgiTriple("setcamid", "Camera.Preview.Source.1.Camid", "front", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                // The Wi‑Fi prompt appears only when searchCam is still armed and all three
                // families are marked failed or excluded. Afterward searchCam is flipped to false
                // so the prompt shows once per probe.
                findMstarFlag = true;
                if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                    showMsgDialog();
                    searchCam = !searchCam;
                }
            }

            @Override
            protected void onSuccess(String data) {
                TipDialog.dismiss();
                findMstarFlag = false;
                AppConstants.cameraType = 3;
                Intent intent = new Intent();
                intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                startActivity(MstarVideoActivity.class, intent);
            }
        });
    }


    //mstar摄像头属性检测
    private void probeMstar() {
        // Mstar probe: a reply containing "OK" counts as an Mstar camera. After that the menu is
        // read and openMstarPreview runs whether the menu read succeeds or fails.
        apiClient.postCgiPair("get", "Camera.Preview.RTSP.av", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                findMstarFlag = true;
                if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                    showMsgDialog();
                    searchCam = !searchCam;
                }
            }

            @Override
            protected void onSuccess(String response) {
                // A reply without "OK" is treated the same as a request failure for the Mstar
                // family.
                if (response.contains("OK")) {
                    apiClient.postCgiPair("get", "Camera.Menu.*", new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable e) {
                            openMstarPreview();
                        }

                        @Override
                        protected void onSuccess(String data) {
                            // The menu reply is read line by line. Only a MachineType equal to
                            // "KPT1024_Dynamic" changes deviceName, and any other value leaves it
                            // as it was.
                            String[] dataSplit = data.split("\n");
                            for (String s : dataSplit) {
                                if (s.contains("Camera.Menu.MachineType=")) {
                                    String camModel = s.replace("Camera.Menu.MachineType=", "").trim();
                                    // Waits 100 ms for each MachineType line before comparing its
                                    // value.
                                    SystemClock.sleep(100L);
                                    if (camModel.equals("KPT1024_Dynamic")) {
                                        AppConstants.deviceName = "KPT1024_Dynamic";
                                        break;
                                    }
                                }
                            }
                            openMstarPreview();
                        }
                    });
                } else {
                    findMstarFlag = true;
                    if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                        showMsgDialog();
                        searchCam = !searchCam;
                    }
                }
            }
        });

    }

    //获取RTSP链接
    private void getRtspUrl() {
        apiClient.fetchRtsp(1, 2019, new ApiCallback<CamRtspBean>() {
            @Override
            protected void onFailure(Throwable e) {
                findNovaFlag = true;
                if (searchCam && findNovaFlag && findMstarFlag && findHiFlag){
                    showMsgDialog();
                    searchCam = !searchCam;
                }
            }

            @Override
            protected void onSuccess(CamRtspBean camRtsp) {
                // novaConnected is set before the later Nova steps run, so it stays true even if
                // checkSdCard or fetchCamListInfo fails.
                AppConstants.novaConnected = true;
                //判断如果service服务还活动就结束它
                mContext.stopService(new Intent(mContext, MessageService.class));
                AppConstants.liveViewUrl = camRtsp.getMovieLiveViewLink();
                checkSdCard();
            }
        });

    }

    /**
     * 初始化Nova卡号以及ID
     */
    private void initCamList() {
        // Seeds twelve placeholder card events and twelve zero IDs. Arrays.asList returns
        // fixed-size lists backed by these arrays, so entries can be replaced but not added or
        // removed.
        String[] sCardEvents = {"s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00", "s00",};
        String[] isId = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",};
        AppConstants.cardEvents = Arrays.asList(sCardEvents);
        AppConstants.cardIds = Arrays.asList(isId);
    }

    /**
     * Derives the gateway by replacing the last octet of the Wi‑Fi IP with 1, so a.b.c.d becomes
     * a.b.c.1. On any exception, the previous gatewayIp and localIp are left unchanged.
     */
    private void refreshInet() {
        try {
            Context con = getApplicationContext();
            WifiManager wifiManager = (WifiManager) con.getApplicationContext().getSystemService(WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            String ip = Formatter.formatIpAddress(ipAddress);
            AppConstants.gatewayIp = ip.substring(0, ip.lastIndexOf('.')) + ".1";
            AppConstants.localIp = ip;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_domestic_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers with RxBus here; onDestroy unregisters to match.
        RxBus.getDefault().register(this);
        refreshInet();
        // Label order must match the kpt cases in onlineJudge, because the position is used as the
        // model index.
        String[] kptWifi = {"KPT-1442","KPT-1240","KPT-1022","KPT-1350","KPT-1024","KPT-1000"};
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.simple_spinner_item,kptWifi);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kpt = position;
                // The label is also saved under "kpt_value" in preferences. kpt itself stays in
                // memory only and starts at 0.
                AppPrefs.putString(DomesticMainActivity.this,"kpt_value", kptWifi[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the IPs again in case the user switched networks in the Wi‑Fi picker opened by
        // showMsgDialog.
        refreshInet();
        if (null != megDialog && megDialog.isShowing()) {
            megDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != megDialog && megDialog.isShowing()) {
            megDialog.dismiss();
        }
    }

    /**
     * All four bound views route here. Tapping ll_main is accepted but does nothing.
     */
    @OnClick({R.id.isonline,R.id.cv_domestic_local_album, R.id.cv_domestic_about,R.id.ll_main})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.isonline:
                onlineJudge();
                break;
            case R.id.cv_domestic_local_album:
                startActivity(LocalVideoActivity.class);
                break;
            case R.id.cv_domestic_about:
                Bundle bundle = new Bundle();
                bundle.putBoolean("NovaAbout",false);
                startActivity(PersonalAboutActivity.class,bundle);
                break;
            case R.id.ll_main:
                break;
        }
    }
}

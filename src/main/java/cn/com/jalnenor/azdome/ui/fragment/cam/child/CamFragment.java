/*
 * Connects the phone to a dash camera over Wi-Fi and opens the matching live-view screen. The
 * spinner picks one of three request chains on CamApiClient, started by a tap on the status label:
 * connectRegister, connectNova then checkStorage then openNovaVideo, or connectPreview. Each chain
 * ends by setting AppConstants.cameraType and starting a video activity with an RTSP URL. Results
 * are shared through AppConstants. There is one failure flag per chain, and showConnectError needs
 * all three set; the tap marks the two unstarted chains failed, so a failure in the started chain
 * completes the set, and errorPending limits the error to once per tap.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.calverel.main.core.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamRtspBean;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraLinkActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.HiVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.privemex.base.fragment.BaseCompatFragment;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.net.SocketTimeoutException;
import java.util.Arrays;

public class CamFragment extends BaseCompatFragment {


    @BindView(R.id.isonline)
    TextView isOnline;
    @BindView(R.id.cam_link)
    TextView cam_link;
    @BindView(R.id.spinner)
    Spinner spinner;

    /**
     * One client instance serves every request chain in this fragment.
     */
    private CamApiClient client = new CamApiClient();

    /**
     * Spinner position that onViewClicked reads to pick the chain; it is 0 until the spinner
     * reports a selection.
     */
    private int selectedSpinnerIndex;

    /**
     * Per-chain failure flags: videoFailed for the connectNova chain, registerFailed for
     * connectRegister and previewFailed for connectPreview. Each is cleared only by its own
     * chain's success.
     */
    private boolean videoFailed = false;
    private boolean registerFailed = false;
    private boolean previewFailed = false;

    /**
     * True until the connect error has been shown for the current tap; onViewClicked sets it back
     * to true on every tap.
     */
    private boolean errorPending = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cam_;
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so label updates on code 10006 reach the
        // fragment for its whole life.
        RxBus.getDefault().register(this);

        // Spinner positions map to the cases in onViewClicked: 0 runs connectRegister, 1 runs
        // connectNova, 2 runs connectPreview. Reordering this array changes which sequence each
        // entry starts.
        String types[] = {
                "KPT-1442",
                "KPT-1240",
                " GS33M",
        };
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, types);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedSpinnerIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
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
    public void initView(View view, Bundle bundle) {
        // The label starts from the flag that connectNova sets, so it reads connected after a
        // successful Nova connect even when the view is rebuilt.
        if (AppConstants.novaConnected) {
            isOnline.setText(getResources().getString(R.string.cam_connected));
        } else {
            isOnline.setText(getResources().getString(R.string.cam_not_connected));
        }
    }

    /**
     * Sends a register request with the phone's address. A reply containing "Success" is followed
     * by a NORM_REC query, then HiVideoActivity opens with a fixed RTSP URL and cameraType 1. "6666"
     * and "7777" each show their own toast, and any other reply shows the registered toast. Only a
     * failed request counts as a connect failure.
     */
    private void connectRegister() {
        // The two playback lists are reset before the register request goes out.
        initPlaybackLists();
        // Sends the phone's own address, read by detectIpAddress, as the register value.
        client.setHiValue("register", AppConstants.localIp, new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                Log.e(tag, String.valueOf(e));
                registerFailed = true;
                showConnectError();
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("Success")) {
                    // After a successful register, the camera is switched to NORM_REC before the
                    // video screen opens.
                    client.setWorkMode("NORM_REC", new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable e) {
                            LoadingDialog.dismissLoading();
                            // A timeout shows the no-response toast and any other error shows the
                            // registered toast; neither sets registerFailed or shows the connect
                            // error.
                            if (e instanceof SocketTimeoutException) {
                                ToastUtil.showLong(getResources().getString(R.string.dash_hi_setting_response));
                            } else {
                                ToastUtil.showLong(getResources().getString(R.string.dash_cam_registered));
                            }
                        }

                        @Override
                        protected void onSuccess(String response) {
                            LoadingDialog.dismissLoading();
                            isOnline.setText(getResources().getString(R.string.cam_connected));
                            registerFailed = false;
                            AppConstants.cameraType = 1;
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.168.0.1:554/livestream/5");
                            startActivity(HiVideoActivity.class, intent);
                        }
                    });
                }else if (response.contains("6666")) {
                    LoadingDialog.dismissLoading();
                    ToastUtil.showLongRes(R.string.wifi_connect_usb);
                } else if (response.contains("7777")) {
                    LoadingDialog.dismissLoading();
                    ToastUtil.showLongRes(R.string.wifi_connect_repeat);
                } else {
                    LoadingDialog.dismissLoading();
                    ToastUtil.showLong(getResources().getString(R.string.dash_cam_registered));
                }
            }
        });
    }

    /**
     * Needs "OK" from the RTSP query, then sets the front camera as preview source before opening
     * MstarVideoActivity with cameraType 3. A reply without "OK" counts as a failure.
     */
    private void connectPreview() {
        // The label is set to connected before the query and set back on each failure path.
        isOnline.setText(getResources().getString(R.string.cam_connected));
        client.postCgiPair("get", "Camera.Preview.RTSP.av", new ApiCallback<String>() {
            @Override
            protected void onFailure(Throwable e) {
                previewFailed = true;
                isOnline.setText(R.string.cam_not_connected);
                // The tap has already marked the other two chains failed, so this shows the
                // connect error and closes the dialog when errorPending is still true.
                showConnectError();
            }

            @Override
            protected void onSuccess(String response) {
                if (response.contains("OK")) {
                    client.postCgiTriple("setcamid", "Camera.Preview.Source.1.Camid", "front", new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable e) {
                            previewFailed = true;
                            isOnline.setText(R.string.cam_not_connected);
                            showConnectError();
                        }

                        @Override
                        protected void onSuccess(String response) {
                            LoadingDialog.dismissLoading();
                            previewFailed = false;
                            AppConstants.cameraType = 3;
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                            startActivity(MstarVideoActivity.class, intent);
                        }
                    });
                } else {
                    previewFailed = true;
                    isOnline.setText(R.string.cam_not_connected);
                    showConnectError();
                }
            }
        });
    }

    /**
     * Asks for the RTSP link; on success it marks the Nova camera connected, stops MessageService,
     * stores the live-view link in AppConstants and continues to checkStorage, which leads to
     * openNovaVideo. Only this first request reports to showConnectError; later failures in the
     * chain just close the loading dialog.
     */
    private void connectNova() {
        client.fetchRtsp(1, 2019, new ApiCallback<CamRtspBean>() {
            @Override
            protected void onFailure(Throwable e) {
                videoFailed = true;
                isOnline.setText(R.string.cam_not_connected);
                showConnectError();
            }

            @Override
            protected void onSuccess(CamRtspBean response) {
                AppConstants.novaConnected = true;
                activity.stopService(new Intent(getContext(), MessageService.class));
                AppConstants.liveViewUrl = response.getMovieLiveViewLink();
                checkStorage();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The address is read again each time the fragment starts, so a change of network while
        // away is picked up.
        detectIpAddress();
    }

    /**
     * Reads the Wi-Fi address of the phone and derives the camera's gateway address from it.
     */
    private void detectIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        AppConstants.gatewayIp = ipAddress.substring(0, ipAddress.lastIndexOf('.')) + ".1";
        AppConstants.localIp = ipAddress;

        Logger.d(AppConstants.gatewayIp);
        Logger.d(AppConstants.localIp);
    }

    /**
     * On success, sets cameraType 2 and opens NovaVideoActivity with the link from connectNova.
     */
    private void openNovaVideo() {
        client.fetchCamList(1, 3001, 1, new ApiCallback<CamListCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                // Sets videoFailed and closes the dialog without showing the connect error.
                videoFailed = true;
                LoadingDialog.dismissLoading();
            }

            @Override
            protected void onSuccess(CamListCmdBean response) {
                AppConstants.cameraType = 2;
                LoadingDialog.dismissLoading();
                videoFailed = false;
                Intent intent = new Intent();
                intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewUrl);
                startActivity(NovaVideoActivity.class, intent);
            }
        });
    }

    /**
     * Fills AppConstants.cardEvents and cardIds with twelve identical entries each. Arrays.asList
     * returns fixed-size lists backed by these arrays, so entries can be replaced but not added or
     * removed.
     */
    private void initPlaybackLists() {
        String tokens[] = {
                "s00", "s00", "s00", "s00",
                "s00", "s00", "s00", "s00",
                "s00", "s00", "s00", "s00"
        };
        String stamps[] = {
                "0", "0", "0", "0",
                "0", "0", "0", "0",
                "0", "0", "0", "0"
        };
        AppConstants.cardEvents = Arrays.asList(tokens);
        AppConstants.cardIds = Arrays.asList(stamps);
    }


    /**
     * Acts only when all three chains are marked failed and the error has not yet been shown for
     * this tap. It then closes the loading dialog, shows a toast and opens the system Wi-Fi
     * picker, and flipping errorPending makes later failures from the same tap do nothing.
     */
    private void showConnectError() {
        if (videoFailed && registerFailed && previewFailed && errorPending) {
            LoadingDialog.dismissLoading();
            ToastUtil.showLong(getResources().getString(R.string.dash_connect_error));
            startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            errorPending = !errorPending;
        }
    }

    @OnClick({R.id.isonline, R.id.cam_link})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.cam_link:
                startActivity(CameraLinkActivity.class);
                break;
            case R.id.isonline:
                // Each tap re-arms the connect error.
                errorPending = true;
                if (AppConstants.localIp.equals("0.0.0.0")) {
                    detectIpAddress();
                }
                if (AppUtils.isWifiConnected(activity)) {
                    LoadingDialog.showInternal(context, getResources().getString(R.string.dash_connect), false);
                    // Besides starting the chosen chain, each case marks the other two chains
                    // failed, so that showConnectError can fire once the started chain fails.
                    switch (selectedSpinnerIndex) {
                        case 0:
                            connectRegister();
                            videoFailed = true;
                            previewFailed = true;
                            break;
                        case 1:
                            connectNova();
                            registerFailed = true;
                            previewFailed = true;
                            break;
                        case 2:
                            connectPreview();
                            registerFailed = true;
                            videoFailed = true;
                            break;
                    }
                } else {
                    // Without Wi-Fi, a confirm dialog is shown when mobile data is on. Otherwise the
                    // Wi-Fi picker opens.
                    if (NetworkUtils.getMobileDataEnabled()) {
                        ConfirmDialog dialog = ConfirmDialog.create(context);
                        dialog.show(dialog,
                                false,
                                getResources().getString(R.string.dialog_activity_title),
                                getResources().getString(R.string.mobile_off),
                                dialog::dismiss);
                    } else {
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                }
                break;
        }
    }

    /**
     * Only values 1 and 0 continue to openNovaVideo, with sdCardInserted true for 1. Any other value
     * ends with the SD error toast.
     */
    private void checkStorage() {
        client.fetchCamCmd(1, 3024, new ApiCallback<CamCmdBean>() {
            @Override
            protected void onFailure(Throwable e) {
                // Sets videoFailed and closes the dialog without showing the connect error.
                videoFailed = true;
                LoadingDialog.dismissLoading();
            }

            @Override
            protected void onSuccess(CamCmdBean response) {
                if (response.getValue() == 1 || response.getValue() == 0) {
                    AppConstants.sdCardInserted = response.getValue() == 1;
                    isOnline.setText(R.string.cam_connected);
                    openNovaVideo();
                } else {
                    LoadingDialog.dismissLoading();
                    ToastUtil.showLongRes(R.string.error_sd);
                }
            }
        });
    }

    @RxBusSubscribe(code = 10006)
    public void rxBusEvent(String code) {
        switch (code) {
            case "0":
                isOnline.setText(getResources().getString(R.string.cam_not_connected));
                break;
            case "1":
                isOnline.setText(getResources().getString(R.string.cam_connected));
                break;
        }
    }

    public static CamFragment newInstance() {
        Bundle args = new Bundle();
        CamFragment fragment = new CamFragment();
        fragment.setArguments(args);
        return fragment;
    }


}

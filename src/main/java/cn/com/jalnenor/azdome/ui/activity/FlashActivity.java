/*
 * Splash screen. As soon as its view is set up, it starts MessageService, asks for storage and
 * coarse-location permissions, and shows a notice if fine location is not granted. The permission
 * result, granted or not, starts a countdown of countdownSeconds one-second ticks. Only when that
 * countdown completes does the screen read the manifest's channel meta-data, store a matching code
 * in SharedPrefs under "Domestic" and open DomesticMainActivity. The exiting flag, set by the back
 * handler, stops a finished countdown from navigating after the user has left.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.LanguageUtil;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FlashActivity extends BaseCompatActivity {

    @BindView(R.id.flash_img)
    ImageView flash_img;
    /**
     * Created in initView; the countdown's onComplete writes to it, so initView must run before
     * any countdown completes.
     */
    private SharedPrefs prefs;

    /**
     * The number of one-second ticks before navigating; with 2 the countdown completes about two
     * seconds after it starts. computeRemaining also reads it.
     */
    private int countdownSeconds = 2;
    /**
     * Set only by the back handler and read in onComplete, so a countdown that is still running
     * cannot open the next screen after the user pressed back.
     */
    private boolean exiting;

    @Override
    public void onBackPressedCompat() {
        exiting = true;
        keepScreenLongLight(false);
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        prefs = new SharedPrefs(this, true);
        startMessageService();
        requestStoragePermissions();
        checkLocationPermission();
        // Every branch loads the same splash_english drawable, so the image does not depend on the
        // language setting.
        if (LanguageUtil.isLanguageSet(this)) {
            if (LanguageUtil.getLanguageIndex(this) == 1) {
                flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
            } else {
                flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
            }
        } else {
            flash_img.setImageDrawable(getResources().getDrawable(R.drawable.splash_english));
        }
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermissions() {
        //申请读写文件和定位权限
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits a single Boolean for the whole request: true only if all three
        // permissions are granted.
        rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(granted -> onPermissionResult(granted));
    }

    private void onPermissionResult(Boolean granted) {
        // A denial only shows a toast; the countdown still starts below.
        if (!granted) {
            ToastUtil.showShort(getResources().getString(R.string.dash_power));
        }
        // This is the only place the countdown starts, so the splash advances only after the
        // permission request emits a result.
        startCountdownTimer();
    }

    /**
     * 开始计时
     */
    private void startCountdownTimer() {

        // interval emits 0, 1, … with the first value after one second. take(2) keeps two values
        // and then completes, and map turns them into 2 and 1 remaining. onNext ignores these
        // values; navigation happens in onComplete.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .map(aLong -> computeRemaining(aLong))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Navigating only when exiting is false prevents a second screen from
                        // opening after a back press has already finished this one.
                        if (!exiting) {
                            // The manifest must define the channel meta-data; a missing key makes
                            // getChannel return null, and these equals calls would throw. Mapping:
                            // "Domestic" stores 1, "KaCam" stores 2, and both set
                            // isDomesticChannel; any other value stores 3 and leaves that flag
                            // unchanged.
                            if (getChannel(FlashActivity.this).equals("Domestic") || getChannel(FlashActivity.this).equals("KaCam")) {
                                if (getChannel(FlashActivity.this).equals("Domestic")) {
                                    prefs.putInt("Domestic", 1);
                                } else if (getChannel(FlashActivity.this).equals("KaCam")) {
                                    prefs.putInt("Domestic", 2);
                                }
                                AppConstants.isDomesticChannel = true;
                                startActivity(DomesticMainActivity.class);
                            } else {
                                prefs.putInt("Domestic", 3);
                                // "Guide" is set to 1 by GuideActivity, but both branches open
                                // DomesticMainActivity, so the flag does not change the
                                // destination.
                                if (prefs.getInt("Guide", -1) == 1) {
                                    startActivity(DomesticMainActivity.class);
                                } else {
                                    startActivity(DomesticMainActivity.class);
                                }
                            }
                            // Finish first, then override the transition, so the custom pair
                            // replaces the default one.
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                        }
                    }
                });
    }

    /**
     * Returns "" only when the package lookup fails; otherwise it returns the raw meta-data value,
     * which is null if the key is absent.
     */
    public static String getChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    private void checkLocationPermission() {
        // The runtime check runs only on API 23 and above; on older versions no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showGpsDialog(this);
        }
    }

    public void showGpsDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.dialog_activity_title));
        builder.setMessage(context.getResources().getString(R.string.dialog_activity_gps_tips));
        // The button only dismisses the dialog; no permission is requested from here.
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_activity_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so back presses and outside touches do not close it; only the button
        // does.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The remaining count for a tick index: tick 0 gives 2 - 0 = 2, and tick 1 gives 1.
     */
    private Long computeRemaining(Long delaySeconds) {
        return countdownSeconds - delaySeconds;
    }


    private void startMessageService() {
        Intent locationIntent = new Intent(this, MessageService.class);
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(locationIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }
}

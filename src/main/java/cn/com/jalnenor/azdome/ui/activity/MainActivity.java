/*
 * Screen whose click handler sends event code 10008 on RxBus with a value chosen by the clicked
 * view: 4 for delete, but only after the user confirms a dialog, 5 for lien_bf and 3 for share.
 * The activity registers with RxBus in initData and unregisters in onDestroy. Its own subscriber
 * for code 10008 has an empty body. getLayoutId returns 0.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.jalnenor.azdome.ui.fragment.cam.CamRootFragment;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.MessageDialog;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends BaseCompatActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration here must be paired with the unregister in onDestroy, so the bus keeps no
        // reference to a destroyed activity.
        RxBus.getDefault().register(this);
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
    protected void initView(Bundle savedInstanceState) {
        SupportFragment camRootFragment = findFragment(CamRootFragment.class);
    }

    @Override
    public void onBackPressedCompat() {
    }
    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer status) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lien_del:
                // Delete goes through a confirmation dialog; value 4 is posted only from the OK
                // button listener.
                MessageDialog.show(this, getResources().getString(R.string.hi_dash_setting_caveat), getResources().getString(R.string.cam_album_confirm_del),
                        getResources().getString(R.string.cam_album_confirm),
                        getResources().getString(R.string.cam_album_cancel))
                        .setOnOkButtonClickListener((dialog, v) -> {
                            RxBus.getDefault().post(10008, 4);
                            return false;
                        });
                break;
            case R.id.lien_bf:
                // Share and lien_bf post immediately, with no confirmation.
                RxBus.getDefault().post(10008, 5);
                break;
            case R.id.lien_share:
                RxBus.getDefault().post(10008, 3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the subscriber stays registered until the base class
        // teardown finishes.
        RxBus.getDefault().unregister(this);
    }
}

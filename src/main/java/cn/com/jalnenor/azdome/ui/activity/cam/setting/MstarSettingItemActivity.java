/*
 * Lets the user pick one item of a camera menu and sends that choice to the camera. The menu
 * arrives serialized in the launching intent. initView finds the item already marked selected,
 * titles the page through SettingLabels and hooks the adapter's select listener. A tap posts a
 * "set" request with the menu id and item id. A reply containing "OK" makes that item the result,
 * and for a menu whose id is "wifi" it also starts resetNetwork, which resets the network and
 * reopens MainActivity. Back, by key or by button, returns selectedItem with result code 0.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.adapter.MstarMenuAdapter;
import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import app.settings.label.SettingLabels;

import butterknife.BindView;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public class MstarSettingItemActivity extends BaseCompatActivity {

    @BindView(R.id.rv)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.ijk_back)
    protected RelativeLayout mBackRelativeLayout;

    @BindView(R.id.hi_setting_text)
    protected TextView mSettingTextView;

    private MstarMenuAdapter adapter;
    /**
     * The select listener and resetNetwork both send requests through this client, and onDestroy
     * clears its subscriptions.
     */
    protected CamApiClient api = new CamApiClient();

    /**
     * Starts as the first item whose isSelected is true, or null if none is. It is replaced only
     * after the camera answers "OK", so a rejected or failed request leaves the earlier choice as
     * the result.
     */
    MstarMenuItem selectedItem;
    MstarMenu menu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initView(Bundle bundle) {

        // The launching intent must carry the menu under this key; without it menu is null and the
        // next line throws.
        this.menu = (MstarMenu) getIntent().getSerializableExtra("arg_key_mstar_menu");

        List<MstarMenuItem> itemList = menu.getItemList();
        // The loop stops at the first flagged item, so if several are flagged only the first
        // becomes selectedItem.
        if (itemList != null && itemList.size() > 0) {
            for (MstarMenuItem menuItem: itemList) {
                if (menuItem.isSelected()) {
                    this.selectedItem = menuItem;
                    break;
                }
            }
        }

        // The lookup is keyed by the menu id, and the menu's own title is also passed to it.
        String title = SettingLabels.getInstance().getLabel(menu.getId(), menu.getTitle());
        mSettingTextView.setText(title);

        mBackRelativeLayout.setOnClickListener(view -> onBackClicked(view));

        // initialize list adapter
        adapter = new MstarMenuAdapter(this, menu);
        // The listener reports only a row position, which it uses as an index into
        // menu.getItemList().
        adapter.setOnMenuItemSelectListener(itemListener);
        mRecyclerView.setAdapter(adapter);

        // set list layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the client's request subscriptions when the screen is destroyed.
        if (null != this.api) {
            this.api.clearSubscriptions();
        }
    }

    /**
     * Puts selectedItem under "arg_key_mstar_menu_item" with result code 0. The extra is null when
     * no item was flagged on entry and no set succeeded.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("arg_key_mstar_menu_item", this.selectedItem);
        this.setResult(0, intent);
        this.finish();
    }

    private MstarMenuAdapter.OnMenuItemSelectListener itemListener = new MstarMenuAdapter.OnMenuItemSelectListener() {

        @Override
        public void onItemSelected(int position) {

            List<MstarMenuItem> itemList = menu.getItemList();
            // With no items there is nothing to index, so the tap is ignored.
            if (itemList == null || itemList.size() == 0) {
                return;
            }

            // Taps in the "SpeechCmd" menu send nothing and leave selectedItem as it was loaded.
            if ( "SpeechCmd".equals(menu.getId()) ) {
                return;
            }

            // The adapter's positions must follow the same order as menu.getItemList(), because
            // the position is used directly as the list index.
            final MstarMenuItem item = itemList.get(position);
            if (item == null) {
                return;
            }

            final String menuId = menu.getId();
            final String itemId = item.getId();
            // This dialog stays up until one of the delayed callbacks below dismisses it.
            SYSDiaLogUtils.showProgressDialog(MstarSettingItemActivity.this,SYSDiaLogUtils.SYSDiaLogType.DefaultTpye,getResources().getString(R.string.loading));
            api.postCgiTriple("set", menuId, itemId, new ApiCallback<String>() {

                @Override
                protected void onSuccess(String response) {
                    // Both outcomes wait 1500 ms before dismissing the dialog, so the loading
                    // dialog stays up at least that long after the reply arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // Only a reply containing "OK" counts. Any other reply just closes the
                            // dialog, with no toast and no change to selectedItem.
                            if (response.contains("OK")) {
                                selectedItem = item;
                                showToast(R.string.dash_setting_toast);

                                // The id is lower-cased before the comparison, so "WiFi" and
                                // "WIFI" both start a network reset.
                                if ("wifi".equals(menu.getId().toLowerCase())) {
                                    resetNetwork();
                                }
                            }

                        }
                    }, 1500);

                }

                @Override
                protected void onFailure(Throwable e) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            showToast(R.string.dash_setting_error);
                        }
                    }, 1500);

                }
            });
        }
    };

    /**
     * Success and failure do the same thing: dismiss the dialog, open MainActivity, finish and
     * show the success toast. Because finish is called directly rather than through
     * finishWithResult, no result extra is set on this path.
     */
    final void resetNetwork() {
        SYSDiaLogUtils.showProgressDialog(MstarSettingItemActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, getResources().getString(R.string.loading));
        api.postCgiFive("set", "Net.Dev.1.Type", "AP","Net","reset", new ApiCallback<String>() {

            @Override
            protected void onSuccess(String s) {
                SYSDiaLogUtils.dismissProgress();
                startActivity(MainActivity.class);
                finish();
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
            }

            @Override
            protected void onFailure(Throwable e) {
                SYSDiaLogUtils.dismissProgress();
                startActivity(MainActivity.class);
                finish();
                ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
            }

        });
    }

    /**
     * Shows a string resource as a TipToast at the bottom of the screen for 1000 ms.
     */
    final void showToast(int message) {

        TipToast.Builder builder = new TipToast.Builder(this);
        builder.setText(message);
        builder.setDuration(1000L);
        builder.setGravity(Gravity.BOTTOM);
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The back button takes the same path as the hardware back key, so both return selectedItem.
     */
    private void onBackClicked(View view) {
        finishWithResult();
    }
}

/*
 * Lists the choices for one camera setting, "resolution" or "exposure", and sends the tapped
 * choice to the camera. initData reads the setting type and the current value from the intent,
 * loads the option texts from a resource array and marks the row whose text equals the current
 * value. A tap maps the row position to a fixed camera value and posts "set". An "OK" reply
 * records that row as accepted; any other reply re-marks the rows to the last accepted one. Back
 * returns the last tapped option text under "value".
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import calverel.app.common.core.adapter.setting.SettingItemAdapter;

import butterknife.BindView;

import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MstarSettinglistActivity extends BaseCompatActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.mstar_setting_text)
    TextView mstar_setting_text;

    private ArrayList<ResolutionBean> items = new ArrayList<>();
    private SettingItemAdapter adapter;
    /**
     * selectedPosition is the last tapped row (at first the current setting's row) and is returned
     * on exit. selectedIndex is the last row the camera accepted and is used to undo a rejected tap.
     */
    private int selectedPosition = 0;
    /**
     * Never reassigned in this class, so every exit reports result code 0.
     */
    private int resultCode = 0;

    /**
     * Holds the option texts for the setting type. items is built in the same order, so one
     * position indexes both lists.
     */
    private List<String> options;
    /**
     * 设置类型
     */
    private String settingType;

    private CamApiClient api;

    private int selectedIndex;
    /**
     * The current value text passed in by the caller. It is matched against the option texts to
     * choose the first marked row.
     */
    private String settingPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mstar_resolution_setting;
    }

    /**
     * The caller reads the chosen option text from the "value" extra.
     */
    private void finishWithResult(String value, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        this.setResult(resultCode, intent);
        finish();
    }

    private void onBackClicked(View view) {
        finishWithResult(options.get(selectedPosition), resultCode);
    }


    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            settingType = intent.getStringExtra("arg_key_mstar_setting");
            settingPosition = intent.getStringExtra("arg_key_mstar_setting_position");
        }
        // init client
        this.api = new CamApiClient();

        // A switch on a String dereferences it, so a null settingType throws NullPointerException
        // here.
        switch (settingType) {
            case "resolution":
                mstar_setting_text.setText(getResources().getString(R.string.hi_dash_setting_recording));
                options = Arrays.asList(getResources().getStringArray(R.array.mstar_reduction_list));
                break;
            case "exposure":
                mstar_setting_text.setText(getResources().getString(R.string.dash_setting_exposure));
                options = Arrays.asList(getResources().getStringArray(R.array.mstar_exposure_list));
                break;
        }

        // An exception while building rows is caught and printed, leaving whatever rows were added
        // so far. For example, a null settingPosition fails on the first equals call and leaves
        // items empty.
        try {
            for (int i = 0; i < options.size(); i++) {
                // If no option equals settingPosition, no row is marked, and both selectedIndex
                // and selectedPosition stay 0.
                if (settingPosition.equals(options.get(i))) {
                    selectedIndex = i;
                    selectedPosition = i;
                    items.add(new ResolutionBean(options.get(i), true));
                } else {
                    items.add(new ResolutionBean(options.get(i), false));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ijk_back.setOnClickListener(view -> onBackClicked(view));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (FlashActivity.getChannel(this).equals("Domestic")) {
            mstar_setting_text.setTextColor(getResources().getColor(R.color.white));
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ic_toolbar_)
                    .init();
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SettingItemAdapter(items);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((t, view, position) -> onItemSelected(t, view, position));
    }

    private void onItemSelected(List t, View view, int position) {
        // Stored before any request is sent, even when the send is skipped or rejected, so back
        // returns the text of the last tapped row.
        selectedPosition = position;
        switch (settingType) {
            case "resolution":
                // Only rows 0 and 1 send anything: row 0 sends "1080P30" and row 1 sends "720P30".
                // Other rows only change selectedPosition.
                if (position == 0) {
                    sendSetting(1, "1080P30", position);
                } else if (position == 1) {
                    sendSetting(1, "720P30", position);
                }
                break;
            case "exposure":
                sendExposure(position);
                break;
        }
    }

    /**
     * Maps rows 0 to 12 to thirteen fixed strings, from "EVN200" at row 0 through "EV0" at row 6
     * to "EVP200" at row 12. A position above 12 sends nothing.
     */
    private void sendExposure(int position) {
        switch (position) {
            case 0:
                sendSetting(2, "EVN200", position);
                break;
            case 1:
                sendSetting(2, "EVN167", position);
                break;
            case 2:
                sendSetting(2, "EVN133", position);
                break;
            case 3:
                sendSetting(2, "EVN100", position);
                break;
            case 4:
                sendSetting(2, "EVN067", position);
                break;
            case 5:
                sendSetting(2, "EVN033", position);
                break;
            case 6:
                sendSetting(2, "EV0", position);
                break;
            case 7:
                sendSetting(2, "EVP033", position);
                break;
            case 8:
                sendSetting(2, "EVP067", position);
                break;
            case 9:
                sendSetting(2, "EVP100", position);
                break;
            case 10:
                sendSetting(2, "EVP133", position);
                break;
            case 11:
                sendSetting(2, "EVP167", position);
                break;
            case 12:
                sendSetting(2, "EVP200", position);
                break;

        }
    }

    /**
     * settingKind 1 selects "Videores" and any other value selects "EV". Tapping the row the camera
     * already accepted sends nothing.
     */
    private void sendSetting(int settingKind, String value, int position) {
        // Equal values mean the camera already accepted this row, so no request is made.
        if (selectedIndex == position) {
            return;
        }

        String settingName;
        if (settingKind == 1) {
            settingName = "Videores";
        } else {
            settingName = "EV";
        }
        // For example, exposure row 6 posts "set", "EV", "EV0", and resolution row 1 posts "set",
        // "Videores", "720P30".
        api.postCgiTriple("set", settingName, value, new ApiCallback<String>() {

            @Override
            protected void onSuccess(String response) {

                // Only a reply containing "OK" moves the accepted row to this position.
                if (response.contains("OK")) {
                    selectedIndex = position;
                    ToastUtil.showShortRes(R.string.dash_setting_toast);
                } else {
                    ToastUtil.showShortRes(R.string.not_supported);

                    // On rejection only the row at selectedIndex stays marked. selectedPosition
                    // still holds the tapped row. The loop assumes items and options have the same
                    // size.
                    for (int i = 0; i < options.size(); i++) {
                        if (selectedIndex == i) {
                            items.get(i).setSelected(true);
                        } else {
                            items.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onFailure(Throwable e) {
                // A failed request only shows a toast. The rows and selectedIndex stay as they
                // were, so the tapped row keeps whatever mark the adapter gave it.
                ToastUtil.showLongRes(R.string.dash_setting_error);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns true, so the back key is consumed after the result is set.
                finishWithResult(options.get(selectedPosition), resultCode);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

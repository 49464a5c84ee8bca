/*
 * Shows the options for one Hi-platform setting, marks the current value and forwards a tapped
 * option through SettingSender. initData reads the command, title, current value and type from the
 * intent and builds rows from lists held in static fields of NewHiSettingsFragment. For command
 * 1002 the type decides which bean class the display values are cast to. A tap makes the row text
 * the new value and sends it. Back returns value with result code 1. The rows come from those
 * static lists, so the lists must be filled before this screen opens.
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

import calverel.app.common.core.adapter.setting.SettingItemAdapter;
import calverel.app.module.cam.api.command.SettingSender;

import butterknife.BindView;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.NewHiSettingsFragment;
import cn.com.privemex.base.activity.BaseCompatActivity;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Hi 平台设置页面 设置参数 子菜单
 */

public class NewHiSettinglistActivity extends BaseCompatActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;

    /**
     * Passed to sendValue unchanged. It also picks where the rows come from: 1002 means
     * NewHiSettingsFragment.displayValues, any other value means NewHiSettingsFragment.options.
     */
    private int command;
    /**
     * Each row shows a bean id and is marked when that id equals value.
     */
    private ArrayList<ResolutionBean> items = new ArrayList<>();
    private String value;
    private String settingType;
    private SettingSender settingSender = new SettingSender();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initView(Bundle bundle) {
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SettingItemAdapter adapter = new SettingItemAdapter(items);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((t, view, position) -> onItemSelected(t, view, position));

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
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing, which selects the options branch below.
            command = intent.getIntExtra("arg_key_hi_setting_cmd", 0);
            String settingTitle = intent.getStringExtra("arg_key_hi_setting");
            hi_setting_text.setText(settingTitle);
            value = intent.getStringExtra("arg_key_hi_setting_value");
            settingType = intent.getStringExtra("arg_key_hi_setting_type");
        }
        if (command == 1002) {

            // Types "00", "01", "10" and "11" each cast the display values to a different bean
            // class. Any other type adds no rows, and a null type throws.
            switch (settingType) {
                case "00":

                    List<?> displayValues00 = NewHiSettingsFragment.displayValues;
                    for (int i = 0; i < displayValues00.size(); i++) {
                        // Every element must be of this bean class, or the cast throws
                        // ClassCastException.
                        items.add(new ResolutionBean(((HiSettingListBean.MainTopicBean.ItemBean.RecFrontBean) displayValues00.get(i)).getId(), ((HiSettingListBean.MainTopicBean.ItemBean.RecFrontBean) displayValues00.get(i)).getId().equals(value)));
                    }

                    break;

                case "01":

                    List<?> displayValues01 = NewHiSettingsFragment.displayValues;
                    for (int i = 0; i < displayValues01.size(); i++) {
                        items.add(new ResolutionBean(((HiSettingListBean.MainTopicBean.ItemBean.RecBackBean) displayValues01.get(i)).getId(), ((HiSettingListBean.MainTopicBean.ItemBean.RecBackBean) displayValues01.get(i)).getId().equals(value)));
                    }
                    break;

                case "10":

                    List<?> displayValues10 = NewHiSettingsFragment.displayValues;
                    for (int i = 0; i < displayValues10.size(); i++) {
                        items.add(new ResolutionBean(((HiSettingListBean.MainTopicBean.ItemBean.PhotoFrontBean) displayValues10.get(i)).getId(), ((HiSettingListBean.MainTopicBean.ItemBean.PhotoFrontBean) displayValues10.get(i)).getId().equals(value)));
                    }
                    break;

                case "11":

                    List<?> displayValues11 = NewHiSettingsFragment.displayValues;
                    for (int i = 0; i < displayValues11.size(); i++) {
                        items.add(new ResolutionBean(((HiSettingListBean.MainTopicBean.ItemBean.PhotoBackBean) displayValues11.get(i)).getId(), ((HiSettingListBean.MainTopicBean.ItemBean.PhotoBackBean) displayValues11.get(i)).getId().equals(value)));
                    }
                    break;
            }
        } else {
            // Any command other than 1002 builds rows from the ids in
            // NewHiSettingsFragment.options.
            for (int i = 0; i < NewHiSettingsFragment.options.size(); i++) {
                items.add(new ResolutionBean(NewHiSettingsFragment.options.get(i).getId(), NewHiSettingsFragment.options.get(i).getId().equals(value)));
            }
        }

        ijk_back.setOnClickListener(view -> onBackClicked(view));

    }

    /**
     * The caller reads the value under "arg_key_hi_setting_result" with result code 1.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting_result", result);
        this.setResult(1, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns the incoming value, or the last tapped row text if a row was tapped.
                finishWithResult(value);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void onBackClicked(View view) {
        finishWithResult(value);
    }

    /**
     * value is set as soon as a row is tapped, and that is what back returns. sendValue
     * receives the command, the row position, the row text and false.
     */
    private void onItemSelected(List t, View view, int position) {
        String resolution = ((ResolutionBean) t.get(position)).getResolution();
        value = resolution;
        settingSender.sendValue(command, position, resolution, false);
    }

}

/*
 * Shows a camera setting's option list with the saved option checked, without acting on taps.
 * initData reads the list and a command number from the intent, sets the title through
 * updateTitle, builds one row per option and checks the row at the saved position (SharedPrefs
 * keyed by command, default "1"). It then attaches NovaSettingAdapter. No item click listener is
 * set and nothing is sent or saved; the back button, which finishes the activity, is the only
 * action.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.NovaSettingAdapter;

import butterknife.BindView;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlDescribeActivity extends BaseCompatActivity {


    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;
    @BindView(R.id.rv)
    RecyclerView rv_recycler;
    private NovaSettingAdapter adapter;
    private List<NovaCamRecyItemBean> onlyOneRecyItems = new ArrayList<>();
    private List<NovaCamSettingItemBean> settingItems;
    private int cmd;
    private SharedPrefs prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_control_describe_setting;
    }

    /**
     * Left empty; the back listener is attached at the end of initData instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are used here regardless of dark mode.
        immersionBar.statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }


    @Override
    protected void initData() {
        super.initData();
        prefs = new SharedPrefs(this, true);
        if (getIntent() != null) {
            settingItems = (List<NovaCamSettingItemBean>) getIntent().getSerializableExtra("NovaSetting");
            cmd = getIntent().getIntExtra("NovaSetting_cmd", 0);
        }

        updateTitle();
        // Clearing first keeps rows from doubling if initData runs again on the same instance.
        onlyOneRecyItems.clear();
        // Same key and default as the editable list: with nothing saved, the row at position 1 is
        // checked, and a non-numeric saved string makes parseInt throw. Saved values are not
        // remapped here.
        int selectedIndex = Integer.parseInt(prefs.getString(String.valueOf(cmd), "1"));
        // settingItems must be present in the intent, because size() is called without a null
        // check.
        for (int i = 0; i < settingItems.size(); i++) {
            String mIndex = settingItems.get(i).getIndex();
            String id = settingItems.get(i).getId();
            NovaCamRecyItemBean typesModel = new NovaCamRecyItemBean(mIndex, id, selectedIndex == i);
            onlyOneRecyItems.add(typesModel);

        }
        rv_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NovaSettingAdapter(onlyOneRecyItems);
        rv_recycler.setAdapter(adapter);
        ijk_back.setOnClickListener(view -> onBackClick(view));

    }


    private void onBackClick(View view) {
        finish();
    }

    private void updateTitle() {
        switch (cmd) {
            // Both -1000 and 6814 show the voice control description title; any other command,
            // including the default 0, shows its number.
            case -1000:
            case 6814:
                hi_setting_text.setText(R.string.settings_voice_control_describe);
                break;
            default:
                hi_setting_text.setText(String.valueOf(cmd));
                break;
        }
    }

    /**
     * Only delegates to super; no extra cleanup is done.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

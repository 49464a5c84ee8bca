/*
 * Shows a single-choice list of options for one camera setting and sends the chosen option to the
 * camera. initData reads the option list and a command number from the intent, sets the title from
 * that command, checks the row at the position saved in SharedPrefs under the command key, and
 * attaches NovaSettingAdapter. initView connects row taps and the back button. A tap sends the
 * command with the row's position through CamApi. On success the row's index string is stored
 * under the command key and a toast confirms; on failure only an error toast is shown.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.NovaSettingAdapter;
import app.net.CamApi;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NovaSettinglistActivity extends BaseCompatActivity {

    /**
     * These three views are assigned by NovaSettinglistActivity_ViewBinding from the layout ids,
     * so they are null before binding runs and again after unbind.
     */
    @BindView(R.id.rv)
    RecyclerView rv_recycler;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;
    private NovaSettingAdapter adapter;
    /**
     * Row models are built once in initData, and the adapter is given this same list.
     */
    private List<NovaCamRecyItemBean> onlyOneRecyItems = new ArrayList<>();
    /**
     * Option list read from the intent extra "NovaSetting"; each entry supplies the index string
     * and id for one row, in display order.
     */
    private List<NovaCamSettingItemBean> settingItems;
    /**
     * Command number from the intent. It picks the title, is the SharedPrefs key for the saved
     * choice and is sent with every selection. A missing extra leaves it 0.
     */
    private int cmd;
    /**
     * List position of the row shown as checked. It comes from the saved string, default "1", so
     * with nothing saved the second row is checked.
     */
    private int selectedIndex = 0;
    private SharedPrefs prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Dark status bar icons are used only when the app is not in dark mode.
        immersionBar.statusBarDarkFont(!AppConstants.isDarkMode);
        immersionBar.fitsSystemWindows(true)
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
        // Each known command maps to a title string resource; any other value, including the
        // default 0, shows the raw number as the title.
        switch (cmd) {
            case 1002:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_photo_quality));
                break;
            case 2002:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_resolution));
                break;
            case 2008:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_stamp));
                break;
            case 2003:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_loop_video));
                break;
            case 2004:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_HDR));
                break;
            case 2005:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_exposure));
                break;
            case 3008:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_recorder_language));
                break;
            case 3028:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_picture_effect));
                break;
            case 3007:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_shutdown_time));
                break;
            case 2011:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_gson));
                break;
            case 3101:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_parking_monitoring));
                break;

            case 2012:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_automatic));
                break;

            case 2007:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_record));
                break;

            case 2006:
                hi_setting_text.setText(CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_detection));
                break;

            default:
                hi_setting_text.setText(String.valueOf(cmd));
                break;
        }

        //获取之前选中的Item
        selectedIndex = Integer.parseInt(prefs.getString(String.valueOf(cmd), "1"));
        // The intent must carry the option list, because settingItems is read without a null
        // check; one row is built per option. Integer.parseInt above throws on a non-numeric saved
        // string.
        for (int i = 0; i < settingItems.size(); i++) {
            // For command 2002 a saved 13 is treated as position 0 and 14 as position 1, so a
            // saved "14" checks the second row. Other values pass through unchanged, and repeating
            // the remap on each pass changes nothing after the first.
            if (cmd == 2002) {
                if (selectedIndex == 13) {
                    selectedIndex = 0;
                } else if (selectedIndex == 14) {
                    selectedIndex = 1;
                }
            }

            // Only the row whose position equals selectedIndex is checked; a saved value outside
            // 0..size-1 leaves every row unchecked.
            NovaCamRecyItemBean typesModel =
                    new NovaCamRecyItemBean(settingItems.get(i).getIndex(), settingItems.get(i).getId(), selectedIndex == i);
            onlyOneRecyItems.add(typesModel);
        }

        rv_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given onlyOneRecyItems itself, and onItemClick later reads rows back from
        // the list the adapter passes in.
        adapter = new NovaSettingAdapter(onlyOneRecyItems);
        rv_recycler.setAdapter(adapter);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // adapter is created in initData, so this relies on initData having run first.
        adapter.setOnItemClickListener((holder, view, position) -> onItemClick(holder, view, position));
        ijk_back.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * holder is the list the adapter hands back. The row at position supplies the index string
     * that is saved on success, while the position itself is what gets sent to the camera.
     */
    private void onItemClick(List holder, View view, int position) {
        sendSetting(((NovaCamRecyItemBean) holder.get(position)).getmIndex(), position);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Runs only after the camera call succeeds. It stores the row's index string under the command
     * key, and initData parses that string on the next visit to pick the checked row. The response
     * bean is not read.
     */
    private void onSettingSaved(String mIndex, CamListCmdBean camListCmdBean) {
        prefs.putString(String.valueOf(cmd), mIndex);
        ToastUtil.showShortRes(R.string.dash_setting_toast);
    }

    @SuppressLint("CheckResult")
    private void sendSetting(final String mIndex, int position) {
        // A new service is built for every selection. The request is getCamListByPar(1, cmd,
        // position), so a tap on the third row sends position 2.
        CamApi service = RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class);
        // The subscription is not kept, hence the CheckResult suppression. A failure only shows an
        // error toast and nothing is saved.
        service.getCamListByPar(1, cmd, position)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(camListCmdBean -> onSettingSaved(mIndex, camListCmdBean),
                        throwable -> ToastUtil.showShortRes(R.string.dash_setting_error));
    }

}

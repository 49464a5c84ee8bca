/*
 * Shows the phone's album as two tabs of downloaded and locked videos, and coordinates their edit
 * mode over RxBus. initView builds both tab fragments and keeps the tab strip and pager in step.
 * setEditMode holds the activity's own edit state, updates the header and broadcasts the change on
 * 10008. rxBusEvent takes messages back from the tabs on 10009. The activity registers with RxBus
 * in initData and unregisters in onDestroy, so events reach it only while it lives.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.domestic.LocalVideoFragment;
import cn.com.privemex.adapter.FragmentAdapter;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;

import com.blackview.kapture.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's album, opened from home: a tab of downloaded videos and one of locked (event) videos.
 * Select/Cancel switches the tabs in and out of edit mode on RxBus 10008 (1 enter, 0 leave, 2 select
 * all); the tabs post the selected count on 10009, 8888 for a long press (enters edit mode) and 9999
 * once a delete is done (leaves it).
 */
public class LocalVideoActivity extends BaseCompatActivity {
    private CommonTabLayout tlTabs;
    private ViewPager vpFragment;
    private TextView txtSelect;
    private TextView textDigital;
    private View lineDisplay;
    /**
     * Mirrors the tabs' edit state so the Select button, back key and long-press event all agree
     * on whether the album is in edit mode.
     */
    private boolean editMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration makes the @RxBusSubscribe method below receive 10009 events; onDestroy
        // undoes it.
        RxBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tlTabs = findViewById(R.id.tl_tabs);
        vpFragment = findViewById(R.id.vp_fragment);
        txtSelect = findViewById(R.id.txt_select);
        textDigital = findViewById(R.id.text_digital);
        lineDisplay = findViewById(R.id.line_display);

        // The fragment order must match the tab order below, since a tab index is used directly as
        // a pager index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LocalVideoFragment.newInstance());
        fragments.add(LocalEmerFragment.newInstance());
        String[] titles = getResources().getStringArray(R.array.dash_tabs);
        ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
        // The array's entries 1 and 2 are used and entry 0 is skipped, so dash_tabs must hold at
        // least three strings.
        tabEntries.add(new TabEntry(titles[1]));
        tabEntries.add(new TabEntry(titles[2]));
        tlTabs.setTabData(tabEntries);
        vpFragment.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // This listener and the page listener below keep tab strip and pager in step whichever one
        // the user touches.
        tlTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpFragment.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpFragment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tlTabs.setCurrentTab(position);
            }
        });

        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        // The same button toggles, so its label switches between select and quit in setEditMode.
        txtSelect.setOnClickListener(v -> setEditMode(!editMode));
        // Value 2 asks the tab on screen to toggle select-all; the activity's own edit state is
        // not changed here.
        findViewById(R.id.txt_select_all).setOnClickListener(v -> RxBus.getDefault().post(10008, 2));
    }

    /**
     * Resets the selected-count display to "0" on every switch, because a new edit session starts
     * with nothing selected and leaving it clears selection.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        txtSelect.setText(edit ? R.string.dash_quit : R.string.dash_select);
        lineDisplay.setVisibility(edit ? View.VISIBLE : View.GONE);
        textDigital.setText("0");
        // Tabs read 1 as enter and 0 as leave; every entry and exit goes through this one
        // broadcast.
        RxBus.getDefault().post(10008, edit ? 1 : 0);
    }

    /**
     * Uses one event code for both counts and commands: 8888 and 9999 are read as commands and any
     * other value as the selected count shown.
     */
    @RxBusSubscribe(code = 10009)
    public void rxBusEvent(Integer count) {
        if (count == 8888) {
            // A long press while already editing must not re-broadcast enter, which would reset
            // the count to 0.
            if (!editMode) {
                setEditMode(true);
            }
        } else if (count == 9999) {
            setEditMode(false);
        } else {
            textDigital.setText(String.valueOf(count));
        }
    }

    /**
     * Back leaves edit mode first, then the album.
     */
    @Override
    public void onBackPressedCompat() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressedCompat();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Tab strip entry that carries only a title; both icon ids are 0, so the tabs are text-only.
     */
    private static class TabEntry implements CustomTabEntity {
        private final String title;

        TabEntry(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}

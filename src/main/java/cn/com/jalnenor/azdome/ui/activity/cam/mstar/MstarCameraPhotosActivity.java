/*
 * Lists the SD card contents of the camera in swipeable tabs for photos, videos and emergency
 * videos, and has a multi-select mode. initView creates the fragment list and then asks the
 * presenter for titles. The presenter's showTabTitles callback pairs each title with a page from
 * createTabs and links the tab strip and the pager so each follows the other. Entering select mode
 * posts RxBus code 10007 with 1, select-all posts 2, and each way out (back, the select button, or
 * a 10004 event carrying 996) restores the same views and posts 0. Back in normal mode stops
 * running tasks and opens a live view chosen by the app channel.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.dash.cam.core.contract.cam.photos.CameraPhotosPresenter;
import app.dash.cam.core.contract.cam.photos.CameraPhotosView;
import app.dash.settings.SettingSwitchPresenter;
import app.executor.TaskExecutor;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.MstarVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashVideoFragment;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.privemex.adapter.FragmentAdapter;
import cn.com.privemex.base.activity.BaseMVPCompatActivity;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

//记录仪SD卡文件界面，分照片、视频、紧急视频三个标签页
public class MstarCameraPhotosActivity extends BaseMVPCompatActivity<CameraPhotosPresenter> implements CameraPhotosView {
    private List<Fragment> fragments;           //存放Fragment用
    /**
     * handleBack branches on this flag: true leaves for the live view, false only leaves select
     * mode.
     */
    protected boolean isNormalMode = true;       //是否处于正常模式，初始值为true
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();    //所有的标题头存放进ArrayList中

    @BindView(R.id.tl_tabs)
    CommonTabLayout tlTabs;             //tab标签布局
    @BindView(R.id.vp_fragment)
    BanViewPager vpFragment;             //ViewPager防侧滑
    @BindView(R.id.img_back)
    RelativeLayout img_back;

    @BindView(R.id.txt_select)
    TextView txt_select;        //选择

    @BindView(R.id.line_display)
    LinearLayout line_display;

    @BindView(R.id.text_digital)
    TextView text_digital;

    @BindView(R.id.base_text)
    TextView base_text;         //主标题

    //提供P层
    @Override
    public BasePresenter initPresenter() {
        // The presenter returned here becomes mPresenter, and initView calls loadTitles on it.
        return SettingSwitchPresenter.newInstance();
    }

    //设置xml文件 返回布局的资源ID
    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    //注册RxBus
    @Override
    public void initData() {
        super.initData();
        // Registration lets rxBusEvent receive code 10004 from the pages; onDestroy unregisters.
        RxBus.getDefault().register(this);
    }

    //获取标题栏的title
    @Override
    public void showTabTitles(String[] args) {
        //此处args长度为3则表示存放标题的数组有标题：[0]图片 [1]视频 [2]紧急视频
        Fragment[] tabs = createTabs();
        // Titles and pages are paired by index. For example, two titles produce tabs 0 and 1 with
        // the photo and video pages, and the emergency page created by createTabs is dropped.
        for (int i = 0; i < args.length; i++) {
            // A title without a page (past the end of createTabs) gets no tab, so tab i and page i
            // stay in step.
            if (i >= tabs.length) {
                continue;
            }
            tabEntries.add(new TabEntry(args[i]));     //加入标题文本到ArrayList中
            fragments.add(tabs[i]);           //添加Fragment到ArrayList中，后面给TabLayout做适配器时用到
        }
        // The tab data is set after the loop, so the number of tabs always equals
        // fragments.size().
        tlTabs.setTabData(tabEntries);      //设置TabLayout的标题头
        //给ViewPager设置适配器
        vpFragment.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        vpFragment.setOffscreenPageLimit(2);
        vpFragment.setCurrentItem(0);             //初始位置的坐标为0
        vpFragment.setNoScroll(false);            //不禁止滑动
        tlTabs.setVerticalScrollbarPosition(0);
        tlTabs.setOnTabSelectListener(new OnTabSelectListener() {     //给TabLayout设置Tab监听
            @Override
            public void onTabSelect(int position) {      //Tab选择某个Tab后的监听
                vpFragment.setCurrentItem(position);    //ViewPager显示当前Tab该显示的内容
            }

            @Override
            public void onTabReselect(int position) {       //当前Tab被再次选择

            }
        });
        // Together with the tab listener above, this keeps the tab strip and the pager showing the
        // same index in both directions.
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {     //给ViewPager 设置监听事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //page页面滚动后的监听，position，page页面的position；positionOffset，offset偏移百分比，0-1；positionOffsetPixels，像素大小
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //page页面状态改变的监听
            }

            @Override
            public void onPageSelected(int position) {
                //page页面的选中监听，position，page页面的position
                tlTabs.setCurrentTab(position);    //当ViewPager页面显示前一个或后一个时，改变TabLayout当前的Tab标签
            }
        });
    }

    //各标题的页面：[0]图片 [1]视频 [2]紧急视频
    protected Fragment[] createTabs() {
        // Called once per showTabTitles call, so each call creates a new set of fragments.
        return new Fragment[]{MstarDashCameraFragment.newInstance(), MstarDashVideoFragment.newInstance(), MstarDashEmerFragment.newInstance()};
    }

    /**
     * The Hi and Nova browsers leave through this answer to their last request to the camera:
     * whether it succeeds or fails, the live view opens with url, domesticLive when the
     * "Domestic" pref is 1 or 2, otherLive for any other value.
     */
    protected <T> ApiCallback<T> backToLiveView(String url, Class<?> domesticLive, Class<?> otherLive) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_file_browse_url", url);
        // A missing "Domestic" pref reads as 0 and so selects otherLive.
        int domestic = new SharedPrefs(this, true).getInt("Domestic", 0);
        Class<?> liveView = domestic == 1 || domestic == 2 ? domesticLive : otherLive;
        // The pref, the live view class and the intent are fixed when the callback is created, not
        // when the answer arrives. Both outcomes open the same screen and finish.
        return new ApiCallback<T>() {
            @Override
            protected void onSuccess(T t) {
                startActivity(liveView, intent);
                finish();
            }

            @Override
            protected void onFailure(Throwable throwable) {
                startActivity(liveView, intent);
                finish();
            }
        };
    }

    //初始化内容
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list must exist before loadTitles, because showTabTitles appends to it.
        fragments = new ArrayList<>();
        mPresenter.loadTitles();
        base_text.setText(R.string.dash_cam_sd);
    }

    //点击返回键或者左上角返回border时，触发逻辑
    public void handleBack() {
        if (isNormalMode) {
            // Running tasks are stopped before the screen is left.
            TaskExecutor.getInstance().stopAll();
            //再回到直播主界面
            Intent intent = new Intent();
            //传递一个直播地址给直播界面
            intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
            // A switch on a String throws NullPointerException if getChannel returns null.
            // "Domestic" and "KaCam" both open LiveMStarActivity, and any other channel opens
            // MstarVideoActivity.
            switch (FlashActivity.getChannel(this)){
                case "Domestic":
                    startActivity(LiveMStarActivity.class, intent);
                    break;
                case "KaCam":
                    startActivity(LiveMStarActivity.class, intent);
                    break;
                default:startActivity(MstarVideoActivity.class, intent);
            }
            finish();
        } else {                         //否则就设置为正常模式（如同启动时默认状态）
            // This restore block also appears in onViewClicked and rxBusEvent, so the three copies
            // must be changed together.
            txt_select.setText(getResources().getString(R.string.dash_select));
            tlTabs.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.VISIBLE);
            base_text.setVisibility(View.VISIBLE);
            line_display.setVisibility(View.GONE);
            vpFragment.setNoScroll(false);
            RxBus.getDefault().post(10007, 0);
            isNormalMode = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解注册
        RxBus.getDefault().unregister(this);
    }

    //点击返回键时，效果等同于点击左上角的返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returning true consumes the key, so the system does not also close the activity;
            // handleBack decides instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //事件触发
    @OnClick({R.id.img_back, R.id.re_select, R.id.txt_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                handleBack();
                break;
            case R.id.txt_select_all:
                // Code 10007 with 2 toggles select-all in the tab on screen.
                RxBus.getDefault().post(10007, 2);
                break;
            case R.id.re_select:
                // The mode is chosen by comparing the button label with the dash_select string,
                // not by reading isNormalMode, so the label and the flag must stay in step.
                // contentEquals is used because getText returns a CharSequence.
                if (getResources().getString(R.string.dash_select).contentEquals(txt_select.getText())) {
                    txt_select.setText(getResources().getString(R.string.dash_quit));
                    tlTabs.setVisibility(View.INVISIBLE);
                    img_back.setVisibility(View.INVISIBLE);
                    base_text.setVisibility(View.GONE);
                    line_display.setVisibility(View.VISIBLE);
                    // Swiping between tabs is turned off while selecting, along with hiding the
                    // tab strip.
                    vpFragment.setNoScroll(true);
                    RxBus.getDefault().post(10007, 1);
                    // This is a toggle rather than setting false. It gives false only while the
                    // label and the flag agree that the screen was in normal mode.
                    isNormalMode = !isNormalMode;
                } else {
                    txt_select.setText(getResources().getString(R.string.dash_select));
                    tlTabs.setVisibility(View.VISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                    base_text.setVisibility(View.VISIBLE);
                    line_display.setVisibility(View.GONE);
                    vpFragment.setNoScroll(false);
                    RxBus.getDefault().post(10007, 0);
                    isNormalMode = true;
                }
                break;
        }
    }

    //采用Rx的订阅发布方式获取子界面中当前选择了多少张照片，996表示退出选择模式
    @SuppressLint("SetTextI18n")
    @RxBusSubscribe(code = 10004)
    public void rxBusEvent(Integer count) {
        // Any count other than 996 is shown as the number selected, for example 3 shows "3". 996
        // instead restores normal mode.
        if (count != 996) {
            text_digital.setText(count.toString());
        } else {
            txt_select.setText(getResources().getString(R.string.dash_select));
            tlTabs.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.VISIBLE);
            base_text.setVisibility(View.VISIBLE);
            line_display.setVisibility(View.GONE);
            vpFragment.setNoScroll(false);
            RxBus.getDefault().post(10007, 0);
            isNormalMode = true;
        }
    }

    //Tab标签的数据
    public class TabEntry implements CustomTabEntity {
        /**
         * The only field the tab layout reads through getTabTitle.
         */
        public String title;

        TabEntry(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            // Both icon methods return 0, so no icon resource is given for either tab state.
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    //获取当前ViewPager显示的Fragment名称
    public String getCurrentFragmentName() {
        String classFragment = "";
        // Index 0, 1 and 2 map to the three names; any other index returns the empty string.
        int currentItem = vpFragment.getCurrentItem();
        switch (currentItem) {
            case 0:
                classFragment = "CameraFragment";
                break;
            case 1:
                classFragment = "VideoFragment";
                break;
            case 2:
                classFragment = "EmergencyFragment";
                break;
            default:
                break;
        }
        return classFragment;
    }
}

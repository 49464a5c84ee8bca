package cn.com.privemex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of every screen: sets the layout, binds the views, then runs the hooks in this order:
 * initHandler, initImmersionBar, initData, initView, onPostInit.
 */
public abstract class BaseCompatActivity extends SupportActivity {
    protected Context mContext;
    protected ImmersionBar immersionBar;
    protected long lastClickTime;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A layout id of 0 means the screen sets no content view.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);
        initHandler();
        initImmersionBar();
        initData();
        initView(savedInstanceState);
        onPostInit();
    }

    /**
     * Subclasses still use their views after super.onDestroy(), so the bindings are cleared only
     * when the window goes away, which is after onDestroy.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initHandler() {
    }

    protected void initImmersionBar() {
    }

    protected void initData() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void onPostInit() {
    }

    @Override
    public void onBackPressedSupport() {
        onBackPressedCompat();
    }

    public void onBackPressedCompat() {
        super.onBackPressedSupport();
    }

    protected void navigateBack() {
        onBackPressed();
    }

    protected void initTitleBar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(v -> navigateBack());
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    protected void keepScreenLongLight(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected boolean isFastClick() {
        return isFastClick(1500);
    }

    /**
     * Returns true for a click within windowMs of the last accepted one. Rejected clicks do not
     * move lastClickTime. For example, with 1500 ms, after a click accepted at 0 ms, a click at
     * 1200 ms is rejected and one at 1600 ms is accepted. A zero or negative gap, as after a clock
     * change, counts as accepted.
     */
    protected boolean isFastClick(long windowMs) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;//与上次点击事件时间差
        if (0 < timeD && timeD < windowMs) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}

// Stand-in for ImmersionBar 2 (com.gyf.barlibrary): applies status-bar colour, icon shade, fitsSystemWindows and hidden bars to an activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private int statusBarColorRes;
    private BarHide barHide;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
        // With no colour resource set, the status bar keeps the window's colour and the layout
        // stays below it. ImmersionBar itself makes the status bar transparent by default and lets
        // the content draw beneath it.
        if (statusBarColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fitsSystemWindows && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }
}

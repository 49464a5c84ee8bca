// Stand-in for TitleBar (com.hjq.bar): told which part of the title bar was tapped.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}

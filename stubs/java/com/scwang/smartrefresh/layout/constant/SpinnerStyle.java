// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): how the header moves while pulling.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind
}

// Stand-in for ImmersionBar 2 (com.gyf.barlibrary): which system bars ImmersionBar.hideBar hides.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_BAR
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the header shown while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}

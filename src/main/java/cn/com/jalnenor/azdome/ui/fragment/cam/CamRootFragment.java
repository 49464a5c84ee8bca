/*
 * Container fragment whose layout holds fl_container, into which it loads a single CamFragment.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam;

import android.os.Bundle;
import android.view.View;

import cn.com.jalnenor.azdome.ui.fragment.cam.child.CamFragment;
import cn.com.privemex.base.fragment.BaseCompatFragment;

import com.blackview.kapture.R;

public class CamRootFragment extends BaseCompatFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cam;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Loads CamFragment only if no child of that class exists yet, so running initView again
        // does not stack a second copy.
        if (findChildFragment(CamFragment.class) == null) {
            loadRootFragment(R.id.fl_container, CamFragment.newInstance());
        }
    }
}

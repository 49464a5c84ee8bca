/*
 * Shows the personal section by loading PersonalFragment into the fl_container frame of
 * fragment_personal.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal;

import android.os.Bundle;
import android.view.View;

import cn.com.jalnenor.azdome.ui.fragment.personal.child.PersonalFragment;
import cn.com.privemex.base.fragment.BaseCompatFragment;

import com.blackview.kapture.R;

public class PersonalRootFragment extends BaseCompatFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Loads a new PersonalFragment only when none is already among the child fragments, so a
        // restored child is not joined by a second copy.
        PersonalFragment fragment = findChildFragment(PersonalFragment.class);
        if (fragment == null)
            loadRootFragment(R.id.fl_container, PersonalFragment.newInstance());

    }


}

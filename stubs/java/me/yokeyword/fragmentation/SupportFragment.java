// Stand-in for Fragmentation: a support Fragment that loads child fragments and fires onLazyInitView once it is first seen.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitDone = false;
    }

    private void dispatchLazyInit() {
        if (!lazyInitDone && isResumed() && getUserVisibleHint()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    /** Called once per view, the first time this fragment is resumed and visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** The first child fragment of this type, or null. */
    public <T extends Fragment> T findChildFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }
}

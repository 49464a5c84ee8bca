// Stand-in for Fragmentation: an AppCompatActivity whose back key goes through onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the fragment back stack, or finishes when it is empty. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /** The first fragment of this type in the activity's fragment manager, or null. */
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }
}

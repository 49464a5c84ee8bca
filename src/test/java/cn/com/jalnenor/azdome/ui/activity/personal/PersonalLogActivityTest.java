/*
 * Builds PersonalLogActivity under Robolectric and drives its two tabs through the view tree: taps
 * on the login and register views, a direct ViewPager page change, and a click on the toolbar's
 * first child. After each step it checks the current page, the header background resource and the
 * hosted fragments. The helpers header and tap keep every step synchronous by idling the main
 * looper before any state is read.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.ui.fragment.personal.child.tabs.PersonalLogFragment;
import cn.com.jalnenor.azdome.ui.fragment.personal.child.tabs.PersonalRegFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The login / registration tabs (J72): a tab tap shows its page and the header of that tab; back leaves. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLogActivityTest {

    /**
     * Reads which drawable resource the relative_center background was created from, through
     * Robolectric's shadow, so the header is identified by its resource id rather than by pixels.
     */
    private static int header(PersonalLogActivity screen) {
        return shadowOf(screen.findViewById(R.id.relative_center).getBackground()).getCreatedFromResId();
    }

    private static void tap(View view) {
        view.performClick();
        // performClick alone can leave posted work, such as the page change or a fragment attach,
        // still queued; idling runs it before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsSwitchPageAndHeaderAndBackLeaves() {
        PersonalLogActivity screen = Robolectric.buildActivity(PersonalLogActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.personal_viewpager);
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof PersonalLogFragment);

        tap(screen.findViewById(R.id.personal_registered));
        assertEquals(1, pages.getCurrentItem());
        assertEquals(R.mipmap.ic_personalreg_bg, header(screen));
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PersonalRegFragment));

        tap(screen.findViewById(R.id.personal_login));
        assertEquals(0, pages.getCurrentItem());
        assertEquals(R.mipmap.ic_personallog_bg, header(screen));

        // Setting the page directly, with no tab tap, shows that the header follows the ViewPager
        // page and not only the tab clicks.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.ic_personalreg_bg, header(screen));

        ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // The toolbar's child at index 0 is clicked as the back control; idling lets that click
        // run, so isFinishing can be read afterwards.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}

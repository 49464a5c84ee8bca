/*
 * Builds the guide screen directly and checks its navigation. It has a 3-page pager whose start
 * button shows only on page index 2, and Start, Skip and Back each start MainActivity. The main
 * looper is drained after each test.
 */
package cn.com.jalnenor.azdome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.blackview.kapture.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The guide pages (J10), which nothing opens: started as the launcher could; Start on the last page, Skip and Back open the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void idle() {
        // Runs what the guide posted, so it doesn't spill into the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startButtonShowsOnTheLastOfThreePagesAndOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Merely opening the guide sets Guide to 1 in zMeRecord, the same prefs file
        // FlashActivityTest reads Domestic from.
        assertEquals(1, guide.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).getInt("Guide", 0));
        ViewPager pages = guide.findViewById(R.id.splase_viewpager);
        View start = guide.findViewById(R.id.splase_start_btn);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        // Index 2 is the last of the 3 pages; idling the looper lets the page-change callback make
        // the button visible.
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // Start must both open MainActivity and finish the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipAndBackAlsoOpenTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.ll_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second guide is built because the first has already navigated away; Back is delivered
        // straight to onKeyDown as a key-down event.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

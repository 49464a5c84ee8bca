/*
 * Opens the language picker from PersonalSettingActivity and picks rows of its RecyclerView. It
 * checks that each choice is stored as a row index in the "zMeRecord" preferences, applied as the
 * resources' locale, and followed by a FlashActivity relaunch that clears the task. It also checks
 * that the choice shows as checked when the picker is opened again. openLanguages casts whatever
 * Phone.next returns for the settings screen to the picker, so it must follow a click that starts
 * that screen. The second test starts the about-device screen directly and backs out of it.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.blackview.kapture.R;

import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalAboutDeviceActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalSettingLanguageActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Settings (J74 language, J75 about device), which nothing opens: started as the launcher could. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {

    /**
     * Runs whatever a test left posted on the main looper when it ends.
     */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static PersonalSettingLanguageActivity openLanguages(PersonalSettingActivity settings) throws Exception {
        settings.findViewById(R.id.settings_language).performClick();
        ShadowLooper.idleMainLooper();
        return (PersonalSettingLanguageActivity) Phone.next(settings);
    }

    /**
     * The list is measured and laid out at 480x800 by hand so it creates its row views; with no
     * layout pass, findViewHolderForAdapterPosition finds no holder and reading itemView throws.
     * The position asked for must therefore be one of the rows that fit in 800 px.
     */
    private static View row(PersonalSettingLanguageActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.language_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(PersonalSettingLanguageActivity picker, int position) {
        return ((CheckBox) row(picker, position).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void chosenLanguageIsSavedAppliedAndShownNextTime() throws Exception {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        PersonalSettingLanguageActivity picker = openLanguages(settings);
        // With no choice saved yet, row 1 is the one shown checked.
        assertTrue(checked(picker, 1));

        row(picker, 2).performClick();
        ShadowLooper.idleMainLooper();

        // The stored value is the row position, so tapping row 2 stores 2. The -1 is only the
        // fallback if the key was never written.
        assertEquals(2, picker.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).getInt("Language", -1));
        // Row 2 maps to Locale.TRADITIONAL_CHINESE here and row 0 to Locale.ENGLISH further down.
        assertEquals(Locale.TRADITIONAL_CHINESE, picker.getResources().getConfiguration().locale);
        Intent relaunch = shadowOf(picker).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A new picker is opened from the same settings screen, so its check marks have to come
        // from the saved preference and not from the previous picker's state.
        PersonalSettingLanguageActivity again = openLanguages(settings);
        assertTrue(checked(again, 2));
        assertFalse(checked(again, 1));

        // Choosing again overwrites the stored 2 with 0 and switches the locale back.
        row(again, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Locale.ENGLISH, again.getResources().getConfiguration().locale);
        assertEquals(0, again.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE).getInt("Language", -1));
    }

    @Test
    public void aboutDeviceShowsItsPageAndBackCloses() {
        PersonalAboutDeviceActivity about = Robolectric.buildActivity(PersonalAboutDeviceActivity.class).setup().get();
        // The page is recognised by "About device" appearing among the texts that Phone.texts
        // returns for the activity.
        assertTrue(Phone.texts(about).contains("About device"));

        about.findViewById(R.id.ijk_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(about.isFinishing());
    }
}

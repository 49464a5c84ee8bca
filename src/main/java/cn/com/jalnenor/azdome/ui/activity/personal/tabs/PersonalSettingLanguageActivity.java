/*
 * Lists the language names from the languages string array, marks the saved choice, and on a tap
 * switches the app locale, saves the index and relaunches the app. The index scheme is 0 for
 * English, 1 for Simplified Chinese and 2 for Traditional Chinese, stored under the key "Language"
 * with 1 as the fallback. The row order in the array must match the switch in onLanguageSelected.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import app.gallery.LanguageAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PersonalSettingLanguageActivity extends BaseCompatActivity {
    @BindView(R.id.language_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;

    /**
     * Fixed-size list backed by the resource array; a row's position is its language index.
     */
    private List<String> languages;
    private SharedPrefs preferenceHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting_language;
    }

    @Override
    protected void initView(Bundle bundle) {

        preferenceHelper = new SharedPrefs(this, true);
        languages = Arrays.asList(getResources().getStringArray(R.array.languages));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        LanguageAdapter adapter = new LanguageAdapter(languages);
        // The saved index highlights the current row; with nothing saved, the fallback of 1 marks
        // the second row.
        adapter.setSelectedPosition(preferenceHelper.getInt("Language", 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The click passes the row position, and onLanguageSelected uses it both as the locale
        // choice and as the value it saves.
        adapter.setOnLanguageClickListener((view, position) -> onLanguageSelected(adapter, view, position));
    }


    private void onLanguageSelected(LanguageAdapter adapter, View v, int position) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Position 2 gives Locale.TRADITIONAL_CHINESE; a position above 2 keeps the current locale
        // but is still saved and triggers the relaunch.
        switch (position) {
            case 0: {
                config.locale = Locale.ENGLISH;
                break;
            }
            case 1: {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            }
            case 2: {
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            }
        }

        adapter.setSelectedPosition(position);
        // The index is saved before the relaunch, so the restarted app and initView read the new
        // value.
        saveLanguage(position);
        // Applies the locale to this Resources object at once; the relaunch then rebuilds the
        // screens with it.
        resources.updateConfiguration(config, dm);
        // Relaunch the app so the new locale takes effect
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        // Clears the current task, so the back stack restarts with the new locale and no
        // old-language screens remain.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Called only from onLanguageSelected, with the tapped row position.
     */
    private void saveLanguage(int position) {
        // Same key and index scheme as the value read in initView.
        preferenceHelper.putInt("Language", position);
    }

    @OnClick(R.id.ijk_back)
    public void onViewClicked(View view) {
        // ijk_back is the only id bound here, and it just finishes the activity.
        switch (view.getId()) {
            case R.id.ijk_back: {
                finish();
                break;
            }
        }
    }
}

package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

/**
 * Settings page of the Hi models with fixed settings; the whole page is BaseHiSettingsFragment.
 */
public class HiSettingsFragment extends BaseHiSettingsFragment {
}

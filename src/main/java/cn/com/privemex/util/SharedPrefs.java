/*
 * Wraps one SharedPreferences chosen at construction, either the private file zMeRecord or the
 * app's default preferences, and exposes int and string reads and writes on it. Writes use commit,
 * so they block until the data is written to disk and return whether that succeeded.
 */
package cn.com.privemex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 该对象用于替代SharedPreferences
 */
public class SharedPrefs {

  private Context          context     = null;

  private SharedPreferences preferences = null;

  /**
   * @param context 上下文环境
   * @param useRecordPrefs 为true时使用项目自定义配置文件，否则使用{@link PreferenceManager#getDefaultSharedPreferences(Context)}的返回值
   */
  public SharedPrefs(Context context, boolean useRecordPrefs) {
    this.context = context;
    if (useRecordPrefs) {
      // Both openers return null when context is null, which leaves preferences null.
      preferences = openRecordPrefs();
    } else {
      preferences = openDefaultPrefs();
    }
  }

  /**
   * 使用项目自定义配置文件
   *
   * @return SharedPreferences
   */
  private SharedPreferences openRecordPrefs() {
    if (null != context) {
      return context.getSharedPreferences("zMeRecord", Context.MODE_PRIVATE);
    } else {
      return null;
    }
  }

  private SharedPreferences openDefaultPrefs() {
    if (null != context) {
      return PreferenceManager.getDefaultSharedPreferences(context);
    } else {
      return null;
    }
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  /**
   * Returns the same instance the getters and setters use, or null if no context was given.
   */
  public SharedPreferences getPreferences() {
    return preferences;
  }

  public String getString(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  public boolean putInt(String key, int value) {
    return preferences.edit().putInt(key, value).commit();
  }

  public boolean putString(String key, String value) {
    return preferences.edit().putString(key, value).commit();
  }
}

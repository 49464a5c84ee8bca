/*
 * Maps the setting keys reported by a camera to display names taken from the app's string
 * resources, behind a lazily created single instance. The constructor resolves every string once
 * from the application's resources and stores it under one or more keys, and getLabel then answers
 * lookups from that map. Many keys are spelling or casing variants that share one string, because
 * HashMap lookups match exact keys only. Keys with no entry fall back to a caller-supplied text,
 * so an unknown setting still gets some label.
 */
package app.settings.label;

import android.content.res.Resources;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;

import java.util.HashMap;
import java.util.Map;

public class SettingLabels {
    /**
     * Key-to-label map filled once in the constructor and only read afterwards; each value is
     * already a resolved string, not a resource id.
     */
    private Map<String, String> labels;
    private static SettingLabels instance;

    /**
     * Private so that getInstance is the only way in; it needs CalveRelApplication.getInstance()
     * to return a live application, so it can only run after the application has been created.
     */
    private SettingLabels() {
        labels = new HashMap<>();
        // Strings are read once here, so labels reflect the resources as they were at the first
        // getInstance call and are not read again later.
        Resources resources = CalveRelApplication.getInstance().getResources();
        labels.put("VideoRes", resources.getString(R.string.settings_mstar_video_resolution));
        labels.put("SoundRecord", resources.getString(R.string.settings_mstar_sound_record));
        labels.put("VoiceSwitch", resources.getString(R.string.settings_mstar_voice_switch));
        labels.put("Volume", resources.getString(R.string.settings_mstar_voice_switch));
        labels.put("VoiceControl", resources.getString(R.string.settings_mstar_voice_control));
        labels.put("LoopingVideo", resources.getString(R.string.settings_mstar_looping_video));
        labels.put("Timelapse", resources.getString(R.string.hi_dash_setting_Time_));

        // Several camera keys share the same time-lapse string, so each variant spelling still
        // shows one common label.
        labels.put("TimeLapseRecTime", resources.getString(R.string.settings_mstar_timelapse_time));
        labels.put("TimelapseTime", resources.getString(R.string.settings_mstar_timelapse_time));

        labels.put("TimeLapseMode", resources.getString(R.string.settings_mstar_timelapse_time));

        labels.put("GSensor", resources.getString(R.string.settings_mstar_gsensor));
        labels.put("PowerOnGSensor", resources.getString(R.string.settings_mstar_power_on_gsensor));
        labels.put("Flicker", resources.getString(R.string.settings_flicker));
        labels.put("DateLogoStamp", resources.getString(R.string.settings_mstar_date_logo_stamp));
        labels.put("Net.WIFI_AP.SSID", resources.getString(R.string.settings_mstar_wifi_ssid));
        labels.put("Net.WIFI_AP.CryptoKey", resources.getString(R.string.settings_mstar_wifi_password));

        // The asterisk is a literal character of the key; getLabel does an exact HashMap lookup,
        // so this entry only matches that exact string and works as no wildcard.
        labels.put("Camera.Menu.CardInfo.*", resources.getString(R.string.settings_mstar_tf_card_info));
        labels.put("FactoryReset", resources.getString(R.string.settings_mstar_factory_reset));
        labels.put("FWversion", resources.getString(R.string.settings_mstar_firmware_version));
        labels.put("Format Card", resources.getString(R.string.settings_format_tf_card));
        labels.put("SpeechCmd", resources.getString(R.string.settings_voice_control_describe));

        labels.put("EV", resources.getString(R.string.settings_exposure));
        labels.put("LcdPowerSave", resources.getString(R.string.settings_lcd_power));
        labels.put("LCDPower", resources.getString(R.string.settings_lcd_power));
        labels.put("Videores", resources.getString(R.string.settings_resolution));
        labels.put("PlaybackVolume", resources.getString(R.string.hi_setting_bean_volume));
        labels.put("VideoClipTime", resources.getString(R.string.sendOtherWifi));
        labels.put("SpeechRecognition", resources.getString(R.string.settings_mstar_voice_control));
        labels.put("Camera.Menu.GSensorSensitivity", resources.getString(R.string.settings_mstar_gsensor));
        labels.put("Camera.Menu.GSensorPowerOnSens", resources.getString(R.string.settings_mstar_power_on_gsensor));
        labels.put("RecStamp", resources.getString(R.string.settings_mstar_date_logo_stamp));
        labels.put("Camera.Menu.PowerSaving", resources.getString(R.string.settings_lcd_power));
        labels.put("LCDPowerSave", resources.getString(R.string.settings_lcd_power));
        labels.put("PowerSaving", resources.getString(R.string.settings_lcd_power));

        labels.put("Camera.Menu.FWversion", resources.getString(R.string.about_version_device));


        labels.put("addMIC", resources.getString(R.string.settings_item_mic));

        labels.put("addSpeedUnit", resources.getString(R.string.hi_setting_bean_speed_unit));
        labels.put("SpeedUnit", resources.getString(R.string.hi_setting_bean_speed_unit));

        labels.put("addDatestamp", resources.getString(R.string.date_stamp));
        labels.put("addBootuptone", resources.getString(R.string.hi_setting_bean_boot_sound));
        labels.put("addSpeedstamp", resources.getString(R.string.hi_setting_bean_speedosd));
        labels.put("SpeedStamp", resources.getString(R.string.hi_setting_bean_speedosd));

        // Four casings of the GPS stamp key are stored separately because lookups are
        // case-sensitive; "GpsStamp" and "GPSStamp" would otherwise miss each other.
        labels.put("addGpsstamp", resources.getString(R.string.mstar_setting_bean_gps_osd));
        labels.put("addGPSStamp", resources.getString(R.string.mstar_setting_bean_gps_osd));
        labels.put("GpsStamp", resources.getString(R.string.mstar_setting_bean_gps_osd));
        labels.put("GPSStamp", resources.getString(R.string.mstar_setting_bean_gps_osd));

        labels.put("addLogostamp", resources.getString(R.string.hi_setting_bean_bitmap_osd));
        labels.put("LogoStamp", resources.getString(R.string.hi_setting_bean_bitmap_osd));

        labels.put("addTimeZone", resources.getString(R.string.setting_bean_timezone_setting));
        labels.put("TimeZone", resources.getString(R.string.setting_bean_timezone_setting));

        labels.put("addVolume", resources.getString(R.string.hi_setting_bean_volume));

        labels.put("GPSInfo", resources.getString(R.string.settings_gps_info));
        labels.put("GpsInfo", resources.getString(R.string.settings_gps_info));

        labels.put("Slowmotion", resources.getString(R.string.hi_dash_setting_Time_));
        labels.put("Switchringing", resources.getString(R.string.hi_setting_bean_boot_sound));

        labels.put("addLogoStamp", resources.getString(R.string.hi_setting_bean_bitmap_osd));
        labels.put("Dateformat", resources.getString(R.string.settings_dateformat));
        labels.put("addVoiceControl", resources.getString(R.string.setting_voice_control));
        labels.put("VoiceControlDescribe", resources.getString(R.string.settings_voice_control_describe));
        labels.put("ParkingMonitoring", resources.getString(R.string.dash_setting_parking_monitoring));
        labels.put("ParkingMonitor", resources.getString(R.string.dash_setting_parking_monitoring));

        labels.put("SSTone", resources.getString(R.string.settings_mstar_sstone));
        labels.put("VoiceControlCmd", resources.getString(R.string.settings_voice_control_describe));
        labels.put("DateTimeFormat", resources.getString(R.string.cam_settings_date_format));
        labels.put("DateTimeStamp",
                resources.getString(R.string.settings_mstar_date_time_stamp));

        labels.put("addTimestamp",
                resources.getString(R.string.settings_mstar_date_time_stamp));

        labels.put("RearMirror", resources.getString(R.string.settings_mstar_rearmirror));
        labels.put("addRearmirror", resources.getString(R.string.settings_mstar_rearmirror));
        labels.put("RearFlip", resources.getString(R.string.settings_mstar_rearflip));
        labels.put("LicensePlate", resources.getString(R.string.dash_plate_car));
        labels.put("SetLicensePlate", resources.getString(R.string.dash_plate_car));
        labels.put("WiFi", resources.getString(R.string.settings_mstar_wifi_frequency));
        labels.put("SDFormatReminding", resources.getString(R.string.mstar_settings_sd_format_reminding));
        labels.put("addSDinfo", resources.getString(R.string.settings_mstar_tf_card_info));

        labels.put("addADASStatus", resources.getString(R.string.settings_adas));


    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check is not synchronized, so the first call is expected from a single thread.
     */
    public static SettingLabels getInstance() {
        if (instance == null) {
            instance = new SettingLabels();
        }
        return instance;
    }

    /**
     * Looks up info in the map and returns the stored label, or returns key unchanged when info
     * has no entry. For example, getLabel("VideoRes", "x") gives the video resolution string,
     * while getLabel("Unknown", "Raw") gives "Raw". A null info also falls through to key, since
     * HashMap accepts null lookups.
     */
    public String getLabel(String info, String key) {

        String l = labels.get(info);
        if (l != null) {
            return l;
        } else {
            return key;
        }
    }
}

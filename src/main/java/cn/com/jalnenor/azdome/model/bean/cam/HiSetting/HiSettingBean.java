/*
 * Builds rows for a settings list: either a topic header built from a subtitle, or a setting item
 * built from an id, item, cmd, name key and switch value. The constructors pass the name key
 * through HiItemName and the subtitle through TopText, which swap known keys for localized strings
 * from ResourceUtils and keep unknown keys as given. The five-argument constructor also reads the
 * shared CalveRelApplication.currentValues list to fill Item_title, so that list must be loaded
 * before it runs. After construction the bean only holds values, and its setters store them
 * without any translation.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import app.util.HiFileParser;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ResourceUtils;

import com.blackview.kapture.R;

public class HiSettingBean {

    /**
     * Topic rows get 0 to 3 from TopText, or keep 0 for an unknown subtitle; item rows take it
     * from the caller.
     */
    private int id; //设置类型列表ID
    private String SubTopic; //设置类型列表

    private int item;//对应cmd 返回item
    private int cmd; //每项设置json 的cmd
    private String Name;//当前所有设置
    /**
     * Stored exactly as passed; nothing in this class reads or checks it.
     */
    private String Switch;
    /**
     * Current value text: passed in by the six-argument constructor, looked up by HiItemCmd in the
     * five-argument one, and never set by the subtitle constructor.
     */
    private String Item_title;

    /**
     * Only id and SubTopic are filled here; item and cmd stay 0, and Name, Switch and Item_title
     * stay null.
     */
    public HiSettingBean(String subtitle) {
        TopText(subtitle);
    }

    /**
     *
     * @param item  每一个子项目的item
     * @param cmd 与cmd 对应
     * @param name  没有返回值的时候，自定义的名称
     * @param switchValue  值限制
     */
    public HiSettingBean(int id, int item, int cmd, String name, String switchValue, String item_title) {

        this.id = id;
        this.item = item;
        this.cmd = cmd;
        this.Switch = switchValue;
        // Item_title is taken as given here, with no lookup in currentValues.
        this.Item_title = item_title;

        HiItemName(name);

    }


    /**
     * Item_title is looked up in CalveRelApplication.currentValues by cmd, so that list should
     * already hold the device values. With no matching entry, Item_title stays null.
     */
    public HiSettingBean(int id, int item, int cmd, String name, String switchValue) {

        this.id = id;
        this.item = item;
        this.cmd = cmd;
        this.Switch = switchValue;

        HiItemName(name);
        // Runs once at construction, so later changes to currentValues do not reach this bean's
        // Item_title.
        HiItemCmd(cmd);

    }

    /**
     * 对应cmd
     */
    private void HiItemCmd(int cmd) {

        // Scans every entry without stopping, so when several entries share the cmd the last one
        // wins; for example, ids "A" then "B" for the same cmd leave Item_title as "B".
        for (int i = 0; i < CalveRelApplication.currentValues.size(); i++) {
            if (CalveRelApplication.currentValues.get(i).getCmd() == cmd) {
                // This inner check can only pass when cmd itself is 1027; that cmd's id goes
                // through HiFileParser.parseValue, while every other cmd's id is copied unchanged.
                if (CalveRelApplication.currentValues.get(i).getCmd() == 1027) {
                    Logger.debug("lntq",CalveRelApplication.currentValues.get(i).getId());
                    Item_title = HiFileParser.parseValue(CalveRelApplication.currentValues.get(i).getId());
                } else {
                    Item_title = CalveRelApplication.currentValues.get(i).getId();
                }
            }
        }

    }

    /**
     * Match is exact and case-sensitive, including the space in "Format SD". An unmatched key such
     * as "Foo" becomes Name "Foo", and a null key throws NullPointerException from the String
     * switch.
     */
    private void HiItemName(String name) {
        switch (name) {
            case "DateTimeSetting":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_date_time_setting);
                break;
            case "Language":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_language);
                break;
            case "AutoPowerOff":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_auto_power_off);
                break;
            case "KeyTone":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_key_tone);
                break;
            case "ResetSystem":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_reset_system);
                break;
            case "Resolution":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_resolution);
                break;
            case "RecordType":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_record_type);
                break;
            case "LoopRecord":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_loop_record);
                break;
            case "WDR":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_wdr);
                break;
            case "LuminaireFrequency":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_luminaire_frequency);
                break;
            case "VideoEncode":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_video_encode);
                break;
            case "ParkingMonitor":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_parking_monitor);
                break;
            case "MotionDetection":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_motion_detection);
                break;
            case "BackRec":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_back_rec);
                break;
            case "Format SD":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_format_sd);
                break;
            case "StorageSpace":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_storage_space);
                break;
            case "Volume":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_volume);
                break;
            case "EdgSound":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_edgSound);
                break;
            case "BootSound":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_boot_sound);
                break;
            case "G-Sensor":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_g_sensor);
                break;
            case "About":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_about);
                break;
            case "Audio":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_audio);
                break;
            case "PictureInPicture":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_pic_in_pic);
                break;
            case "UsbMode":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_usb_mode);
                break;
            case "LapseInterval":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_lapse_interval);
                break;
            case "ScreenDormant":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_screen_dormant);
                break;
            case "TimeZoneSetting":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_timezone_setting);
                break;
            case "WorkMode":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_work_mode);
                break;
            case "SpeedUnit":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_speed_unit);
                break;
            case "GPSOSD":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_osd);
                break;
            case "TIMEOSD":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_time_osd);
                break;
            case "SPEEDOSD":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_speedosd);
                break;
            case "BITMAPOSD":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_bitmap_osd);
                break;
            case "Wifi":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_wifi_settings);
                break;
            case "GpsInfo":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_info);
                break;
            case "PlateNumber":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_plate_number);
                break;
            case "WaterMark":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_water_mark);
                break;
            case "DistortionCorrection":
                Name = ResourceUtils.getString(R.string.hi_setting_bean_distortion_correction);
                break;
            default:
                Name = name;
                break;
        }
    }

    /**
     * topic内容
     */
    private void TopText(String subtitle) {
        // Ids do not follow case order: "Administration" gets 3 and "Parking monitoring" gets 2.
        // An unmatched subtitle keeps its raw text and leaves id at its default 0, the same id as
        // "Video"; a null subtitle throws NullPointerException.
        switch (subtitle) {
            case "Video":
                id = 0;
                SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_video);
                break;
            case "Voice":
                id = 1;
                SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_management);
                break;
            case "Administration":
                id = 3;
                SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_features);
                break;
            case "Parking monitoring":
                id = 2;
                SubTopic = ResourceUtils.getString(R.string.hi_dash_setting_monitoring);
                break;
            default:
                SubTopic = subtitle;
                break;
        }

    }


    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getSwitch() {
        return Switch;
    }

    public void setSwitch(String aSwitch) {
        Switch = aSwitch;
    }

    public String getName() {
        return Name;
    }

    /**
     * Stores the text as given, without the key lookup that HiItemName applies in the
     * constructors.
     */
    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubTopic() {
        return SubTopic;
    }

    /**
     * Changes only the text; id is not recomputed as TopText would do.
     */
    public void setSubTopic(String subTopic) {
        SubTopic = subTopic;
    }

    public String getItem_title() {
        return Item_title;
    }

    public void setItem_title(String item_title) {
        Item_title = item_title;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation.
        return "HiSettingBean{" +
                "id=" + id +
                ", SubTopic='" + SubTopic + '\'' +
                ", item=" + item +
                ", cmd=" + cmd +
                ", Name='" + Name + '\'' +
                ", Switch='" + Switch + '\'' +
                ", Item_title='" + Item_title + '\'' +
                '}';
    }
}

/*
 * Describes one camera setting: its command number, current item, raw command name, a display name
 * and, from one constructor, a text value. Both constructors end in NovaResetName, which maps
 * known command numbers to localized strings from the application's resources and otherwise falls
 * back to the command name. Those resources come from CalveRelApplication.getInstance(), so the
 * application instance must exist before any object is built. The setters store values directly,
 * and changing Nova_Cmd later does not refresh Nova_Name.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;

import java.io.Serializable;
import java.util.List;

public class NovaCamGetItem implements Serializable {

    private int Nova_Cmd;
    private int Nova_Item;
    /**
     * Display name chosen by NovaResetName from cmd; cmdName is used here only as the fallback.
     */
    private String Nova_Name;
    private String Nova_CmdName;
    /**
     * Set only by the text constructor; it stays null when the options-list constructor is used.
     */
    private String Nova_Name_Text;

    public NovaCamGetItem(int cmd, String cmdName, int item, List<NovaCamSettingItemBean> options) {

        Nova_Cmd = cmd;
        Nova_Item = item;
        Nova_CmdName = cmdName;
        NovaItemText(cmd, options);
        NovaResetName(cmd, cmdName);

    }

    private void NovaItemText(int cmd, List<NovaCamSettingItemBean> options) {
        new SharedPrefs(CalveRelApplication.getInstance(), true);
    }

    /**
     * Stores text unchanged as Nova_Name_Text, then derives Nova_Name from cmd in the same way as
     * the other constructor.
     */
    public NovaCamGetItem(int cmd, String cmdName, int item, String text) {

        Nova_Cmd = cmd;
        Nova_Item = item;
        Nova_CmdName = cmdName;
        Nova_Name_Text = text;
        NovaResetName(cmd, cmdName);

    }

    private void NovaResetName(int cmd, String cmdName) {
        // Only the fifteen listed commands are translated. For example, cmd 2003 yields the
        // dash_loop_video string, while cmd 9999 yields cmdName itself, which is null if the
        // caller passed null.
        switch (cmd) {
            case 2002:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_resolution);
                break;
            case 1002:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_photo_quality);
                break;
            case 2003:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_loop_video);
                break;
            case 3028:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_picture_effect);
                break;
            case 2004:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_HDR);
                break;
            case 2005:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_exposure);
                break;
            case 3101:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_parking_monitoring);
                break;
            case 2006:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_detection);
                break;
            case 2011:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_gson);
                break;
            case 2007:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_record);
                break;
            case 2008:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_stamp);
                break;
            case 3007:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_shutdown_time);
                break;
            case 3008:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_recorder_language);
                break;
            case 2012:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.cam_settings_automatic);
                break;
            case 3009:
                Nova_Name = CalveRelApplication.getInstance().getResources().getString(R.string.dash_setting_tv_format);
                break;
            default:
                Nova_Name = cmdName;
                break;
        }
    }

    public int getNova_Cmd() {
        return Nova_Cmd;
    }

    /**
     * Does not rerun NovaResetName, so Nova_Name keeps the name for the previous command.
     */
    public void setNova_Cmd(int nova_Cmd) {
        Nova_Cmd = nova_Cmd;
    }

    public int getNova_Item() {
        return Nova_Item;
    }

    public void setNova_Item(int nova_Item) {
        Nova_Item = nova_Item;
    }

    public String getNova_CmdName() {
        return Nova_CmdName;
    }

    public void setNova_CmdName(String nova_CmdName) {
        Nova_CmdName = nova_CmdName;
    }

    public String getNova_Name() {
        return Nova_Name;
    }

    /**
     * Replaces the resource-derived name with whatever text is given.
     */
    public void setNova_Name(String nova_Name) {
        Nova_Name = nova_Name;
    }

    public String getNova_Name_Text() {
        return Nova_Name_Text;
    }

    public void setNova_Name_Text(String nova_Name_Text) {
        Nova_Name_Text = nova_Name_Text;
    }
}

/*
 * Shows a list of MstarMenu settings in a RecyclerView using five row kinds: an ON/OFF switch, an
 * option row, a read-only value, an interactive value and a group heading. A menu's own view type
 * takes priority; otherwise getMenuViewType derives one from the menu's id and item list. Binding
 * takes the row name from SettingLabels and passes raw device values through localizeValue, which
 * turns known value codes into string resources. Switch clicks go to the SwitchToggleListener with
 * the new checked state, and taps on option and interactive rows go to the ItemClickListener with
 * the row position.
 */
package app.camera.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings.label.SettingLabels;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

import com.blackview.kapture.R;

import java.util.List;

/**
 * 设置菜单adapter
 */
public class SettingsMenuAdapter extends RecyclerView.Adapter<SettingsMenuAdapter.MenuViewHolder> {
    /**
     * Optional; both click paths check it for null before calling it.
     */
    private ItemClickListener itemClickListener;
    /**
     * Optional; the switch click handler checks it for null first.
     */
    private SwitchToggleListener switchListener;
    private List<MstarMenu> menus;
    /**
     * Used only for string resources in localizeValue. Row inflation uses the parent's context
     * instead.
     */
    private Activity activity;

    /**
     * Handles taps on interactive rows and behaves the same as optionClick.
     */
    private void itemClick(int position, View view){
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
    }

    /**
     * Turns a raw value into display text. The switch is case-sensitive, so every accepted
     * spelling is listed on its own line; for example "Low", "low" and "LEVEL0" all yield the same
     * low audio string. Null input yields an empty string, and anything not listed is returned
     * unchanged.
     */
    private String localizeValue(String value) {
        if (value == null) {
            return "";
        }

        // Codes that share a case label, such as "24H" and "24 h", yield the same string.
        switch (value) {
            case "TIMELAPSE":
            case "TIME":
                return activity.getResources().getString(R.string.settings_time_lapse_video);
            case "OFF":
            case "off":
                return activity.getResources().getString(R.string.settings_off);
            case "ON":
                return activity.getResources().getString(R.string.settings_on);
            case "5MIN":
            case "5 min":
                return activity.getResources().getString(R.string.settings_minute_5);
            case "3MIN":
            case "3 min":
                return activity.getResources().getString(R.string.settings_minute_3);
            case "2MIN":
            case "2 min":
                return activity.getResources().getString(R.string.settings_minute_2);
            case "1MIN":
            case "1 min":
                return activity.getResources().getString(R.string.settings_minute_1);
            case "1FSEC":
                return activity.getResources().getString(R.string.settings_1fsec);
            case "24H":
            case "24 h":
                return activity.getResources().getString(R.string.settings_hour_24);
            case "12H":
            case "12 h":
                return activity.getResources().getString(R.string.settings_hour_12);
            case "8H":
            case "8 h":
                return activity.getResources().getString(R.string.settings_hour_8);
            case "4H":
            case "4 h":
                return activity.getResources().getString(R.string.settings_hour_4);
            case "2H":
            case "2 h":
                return activity.getResources().getString(R.string.settings_hour_2);
            case "1H":
            case "1 h":
                return activity.getResources().getString(R.string.settings_hour_1);
            // English is the only language name translated here. Five other language names below
            // return null instead of passing through.
            case "English":
                return activity.getResources().getString(R.string.settings_language_english);
            case "LOW":
            case "Low":
            case "low":
                return activity.getResources().getString(R.string.settings_audio_low);
            case "HIGH":
            case "High":
            case "high":
                return activity.getResources().getString(R.string.settings_audio_high);
            case "MID":
            case "Middle":
            case "middle":
            case "mid":
                return activity.getResources().getString(R.string.settings_audio_mid);
            // The LEVEL codes reuse the high, mid and low audio strings.
            case "LEVEL4":
                return activity.getResources().getString(R.string.settings_audio_high);
            case "LEVEL2":
                return activity.getResources().getString(R.string.settings_audio_mid);
            case "LEVEL0":
                return activity.getResources().getString(R.string.settings_audio_low);
            case "1 FPS/s":
                return activity.getResources().getString(R.string.setting_fps_unit_1);
            case "2 FPS/s":
                return activity.getResources().getString(R.string.setting_fps_unit_2);
            case "4 FPS/s":
                return activity.getResources().getString(R.string.setting_fps_unit_4);
            case "SAFETY_MODE":
                return activity.getResources().getString(R.string.e_dog_setting_safety);
            case "PHOTO_MODE":
                return activity.getResources().getString(R.string.e_dog_setting_photo);
            case "PLUS0":
                return activity.getResources().getString(R.string.e_dog_setting_plus0);
            case "PLUS2":
                return activity.getResources().getString(R.string.e_dog_setting_plus2);
            case "PLUS4":
                return activity.getResources().getString(R.string.e_dog_setting_plus4);
            case "LESS4":
                return activity.getResources().getString(R.string.e_dog_setting_less4);
            case "LESS2":
                return activity.getResources().getString(R.string.e_dog_setting_less2);
            case "LIMIT110":
                return activity.getResources().getString(R.string.e_dog_setting_limit110);
            case "LIMIT100":
                return activity.getResources().getString(R.string.e_dog_setting_limit100);
            case "LIMIT120":
                return activity.getResources().getString(R.string.e_dog_setting_limit120);
            case "LIMIT80":
                return activity.getResources().getString(R.string.e_dog_setting_limit80);
            case "Beep":
                return activity.getResources().getString(R.string.settings_e_dog_beep);
            case "Voice":
                return activity.getResources().getString(R.string.settings_e_dog_voice);
            // These names return null, unlike the default branch, which would return the name
            // itself.
            case "Polish":
            case "Czech":
            case "German":
            case "Slovak":
            case "Magyar":
                return null;
            case "DMY":
                return activity.getResources().getString(R.string.settings_date_format_dmy);
            case "MDY":
                return activity.getResources().getString(R.string.settings_date_format_mdy);
            case "YMD":
                return activity.getResources().getString(R.string.settings_date_format_ymd);
            // DATE and DATELOGO select the two time stamp labels.
            case "DATE":
                return activity.getResources().getString(R.string.settings_time_stamp);
            case "DATELOGO":
                return activity.getResources().getString(R.string.settings_time_stamp_logo);
            // Each EV code maps to the resource whose name ends in the same code.
            case "EV0":
                return activity.getResources().getString(R.string.settings_res_value_EV0);
            case "EVP033":
                return activity.getResources().getString(R.string.settings_res_value_EVP033);
            case "EVP067":
                return activity.getResources().getString(R.string.settings_res_value_EVP067);
            case "EVP100":
                return activity.getResources().getString(R.string.settings_res_value_EVP100);
            case "EVP133":
                return activity.getResources().getString(R.string.settings_res_value_EVP133);
            case "EVP167":
                return activity.getResources().getString(R.string.settings_res_value_EVP167);
            case "EVP200":
                return activity.getResources().getString(R.string.settings_res_value_EVP200);
            case "EVN033":
                return activity.getResources().getString(R.string.settings_res_value_EVN033);
            case "EVN067":
                return activity.getResources().getString(R.string.settings_res_value_EVN067);
            case "EVN100":
                return activity.getResources().getString(R.string.settings_res_value_EVN100);
            case "EVN133":
                return activity.getResources().getString(R.string.settings_res_value_EVN133);
            case "EVN167":
                return activity.getResources().getString(R.string.settings_res_value_EVN167);
            case "EVN200":
                return activity.getResources().getString(R.string.settings_res_value_EVN200);
            // Both codes share the collision detection label.
            case "COLL":
            case "PARKMODE":
                return activity.getResources().getString(R.string.settings_collision_detection);
            // Used for the group heading, whose text is the localized menu id.
            case "addWatermarking":
                return activity.getResources().getString(R.string.cam_setting_video_watermarking);
            case "Normal":
                return activity.getResources().getString(R.string.mstar_settings_normal);

            // Any code not listed, including a listed word in an unlisted case, is shown as is.
            default:
                return value;
        }
    }

    /**
     * Derives a view type when the menu does not carry one. No items with id addSDinfo gives 2,
     * and no items with any other id gives 3. Id addWatermarking with items gives 4. Exactly two
     * items, one of whose ids is ON in any case, gives 0; any other item list gives 1. An
     * addWatermarking menu with no items gets 3, because the empty check runs first.
     */
    private int getMenuViewType(MstarMenu menu){
        List<MstarMenuItem> items = menu.getItemList();
        if (items == null || items.size() == 0) {//只有文件名没有状态  addSDinfo
            if ("addSDinfo".equals(menu.getId())){
                return 2;
            }else {
                return 3;
            }
        }else {
            if ("addWatermarking".equals(menu.getId())){//水印这一项需要单独特殊判断
                return 4;
            }else {
                // A two-item list such as LOW and HIGH has no ON id, so it is not a switch and
                // falls to 1.
                if (items.size() == 2) {//只有两个状态时判断是否为 ON / OFF
                    boolean isONorOFF = false;
                    for (MstarMenuItem item:items) {
                        if ("ON".equalsIgnoreCase(item.getId())) {
                            isONorOFF = true;
                            break;
                        }
                    }
                    if (isONorOFF) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Handles taps on option rows and behaves the same as itemClick.
     */
    private void optionClick(int position, View view){
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * The list is stored as given; getItemCount reads it directly, so it must not be null.
     */
    public SettingsMenuAdapter(Activity activity, List<MstarMenu> menus) {
        this.menus = menus;
        this.activity = activity;

    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MstarMenu menu = menus.get(position);
        // SettingLabels picks the label from the menu id, with the title also passed in.
        String label = SettingLabels.getInstance().getLabel(menu.getId(), menu.getTitle());
        // addWatermarking rows are headings by default and get their text from the heading branch
        // below, so their name text is skipped.
        if (!"addWatermarking".equals(menu.getId())){
            holder.getNameText().setText(label);
        }

        if (holder instanceof SwitchHolder) {
            SwitchHolder switchHolder = (SwitchHolder) holder;
            // Checked only when the current item id is exactly "ON".
            boolean switchStatus = "ON".equals(menu.getItemId());
            switchHolder.getSwitchView().setChecked(switchStatus);
            ((SwitchHolder) holder).getSwitchView().setOnClickListener(
                    new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            // SwitchCompat toggles itself before click listeners run, so isChecked
                            // already reports the new state. position is the one captured at bind
                            // time.
                            if (switchListener != null) {
                                switchListener.onSwitchToggle(
                                        switchHolder.getSwitchView(), position,
                                        switchHolder.getSwitchView().isChecked());
                            }
                        }
                    });
        } else if (holder instanceof OptionHolder) {
            OptionHolder optionHolder = (OptionHolder) holder;
            // License plate menus show the item text rather than the item id.
            if("LicensePlate".equals(menu.getId())||"SetLicensePlate".equals(menu.getId())){
                optionHolder.getValueText().setText(localizeValue(menu.getItemText()));
            }else {
                optionHolder.getValueText().setText(localizeValue(menu.getItemId()));
            }

            // The whole setting layout is the tap target, and the position captured at this bind
            // is passed on.
            optionHolder.getSettingLayout().setOnClickListener((v)->optionClick(position,v));
        }else if (holder instanceof ReadOnlyHolder){
            ((ReadOnlyHolder)holder).getValueText().setText(localizeValue(menu.getItemText()));
        }else if (holder instanceof InteractiveHolder){
            InteractiveHolder interactiveHolder = (InteractiveHolder) holder;
            ((InteractiveHolder)holder).getValueText().setText(localizeValue(menu.getItemText()));
            // Interactive rows show item text and, unlike read-only rows, respond to taps.
            interactiveHolder.getSettingLayout().setOnClickListener((v)->itemClick(position,v));
        }else if (holder instanceof GroupHeadHolder){
            // The heading text comes from the menu id rather than the label used by the other
            // rows.
            String headName = menu.getId();
            ((GroupHeadHolder)holder).headText.setText(localizeValue(headName));
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        MstarMenu menu = menus.get(position);
        // A non-null view type on the menu overrides derivation. It must be between 0 and 4,
        // because onCreateViewHolder builds no holder for any other value.
        Integer type = menu.getViewType();
        if (type != null){
            return type.intValue();
        }else{
            return this.getMenuViewType(menu);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuViewHolder result;
        // 0 is a switch, 1 an option, 2 read-only, 3 interactive and 4 a group heading.
        switch (viewType) {
            case 0:
                result = new SwitchHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_mstar_setting_switch,
                                        parent,
                                        false)
                );
                break;
            case 1:
                result = new OptionHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_mstar_setting_option,
                                        parent,
                                        false)
                );
                break;
            case 2:
                result = new ReadOnlyHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_mstar_setting_readonly,
                                        parent,
                                        false)
                );
                break;
            case 3:
                result = new InteractiveHolder(
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_mstar_setting_interactive,
                                        parent,
                                        false)
                );
                break;
            case 4:
                result = new GroupHeadHolder(
                        LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyclerview_mstar_group_head,
                                parent,
                                false)
                );
                break;
            default:
                // Any other type produces no holder.
                result = null;
        }
        return result;
    }

    /**
     * Exposes headText as a public field instead of a getter; the heading layout is also searched
     * for the base holder's views.
     */
    public class GroupHeadHolder extends MenuViewHolder{
        public TextView headText;
        public GroupHeadHolder(View itemView) {
            super(itemView);
            headText = (TextView) itemView.findViewById(R.id.tv_group_head);
        }
    }


    /**
     * Used for type 0 rows, whose switch carries the ON/OFF state.
     */
    public static class SwitchHolder extends MenuViewHolder {
        private SwitchCompat switchView;

        public SwitchHolder(View itemView) {
            super(itemView);
            switchView = (SwitchCompat) itemView.findViewById(R.id.item_value_switch);
        }

        public SwitchCompat getSwitchView() {
            return switchView;
        }
    }

    public static class InteractiveHolder extends MenuViewHolder {
        private TextView valueText;

        public InteractiveHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.item_value_text);
        }

        public TextView getValueText() {
            return valueText;
        }
    }

    public static class OptionHolder extends MenuViewHolder {
        private TextView valueText;

        public OptionHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.item_value_text);
        }

        public TextView getValueText() {
            return valueText;
        }
    }
    public static class ReadOnlyHolder extends MenuViewHolder {
        private TextView valueText;

        public ReadOnlyHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.item_value_text);
        }

        public TextView getValueText() {
            return valueText;
        }
    }

    /**
     * Base holder for all row kinds. Every layout is searched for setting_layout and
     * item_name_text; option and interactive rows attach their tap handlers to the setting layout.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private RelativeLayout settingLayout;


        public MenuViewHolder(View itemView) {
            super(itemView);

            settingLayout = (RelativeLayout) itemView.findViewById(R.id.setting_layout);
            nameText = (TextView) itemView.findViewById(R.id.item_name_text);
        }

        public TextView getNameText() {
            return nameText;
        }

        public RelativeLayout getSettingLayout() {
            return settingLayout;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops toggle callbacks.
     */
    public void setSwitchListener(SwitchToggleListener listener) {
        switchListener = listener;
    }

    /**
     * Receives the switch view, the row position and the checked state after the toggle.
     */
    public interface SwitchToggleListener {
        void onSwitchToggle(SwitchCompat switchButton, int position, boolean isChecked);
    }

    /**
     * Replaces any earlier listener; passing null stops tap callbacks from option and interactive
     * rows.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the position of the tapped row in the menu list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }


}

/*
 * Shows the items of one MstarMenu as a single-choice RecyclerView list whose rows carry a
 * translated title and, for most menus, a selection icon. onBindViewHolder reads each
 * MstarMenuItem's selected flag and turns its id into display text through translateId, which
 * looks up string resources on the held Activity. A row tap goes to onItemClick, which clears
 * every item's flag, sets the tapped one, rebinds all rows and then reports the position to the
 * optional listener. The selected flags on the MstarMenuItem objects are the only selection state;
 * the adapter keeps no index of its own.
 */
package app.camera.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

import com.blackview.kapture.R;

import java.util.List;

/**
 * 车镜动态菜单适配器
 */

public class MstarMenuAdapter extends RecyclerView.Adapter<MstarMenuAdapter.MenuViewHolder> {
    /**
     * Items of the menu, read once from menu.getItemList() in the constructor; may be null, which
     * getItemCount treats as an empty list. onItemClick changes the selected flag on these item
     * objects directly.
     */
    private List<MstarMenuItem> itemList;
    /**
     * Optional; while it is null a tap still changes the selection, but no one is told.
     */
    private OnMenuItemSelectListener listener;
    /**
     * Used only to read string resources in translateId.
     */
    private Activity activity;
    /**
     * Kept so that each bind can check the menu id for the SpeechCmd case.
     */
    private MstarMenu menu;

    /**
     * The menu must not be null, since its item list is read at once; selection callbacks need a
     * later setOnMenuItemSelectListener call.
     */
    public MstarMenuAdapter(Activity activity, MstarMenu menu) {
        this.itemList = menu.getItemList();
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from the parent while RecyclerView
        // itself adds the row to the list.
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MstarMenuItem item = itemList.get(position);

        // In the SpeechCmd menu the icon is INVISIBLE rather than GONE, so it keeps its space and
        // the titles stay where they are in other menus; the selected flag is not shown there.
        if ("SpeechCmd".equals(menu.getId())) {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // The selected state is set on every bind because holders are reused between rows, so
            // a reused icon would otherwise keep another item's state.
            holder.selectedIcon.setSelected(item.isSelected());
        }

        holder.titleText.setText(translateId(item.getId()));
        // The lambda captures this bind's item and position; every selection ends with
        // notifyDataSetChanged, so all rows are bound again and get fresh captures.
        holder.itemLayout.setOnClickListener(v -> onItemClick(item, position, v));
    }

    /**
     * Single-choice rule, e.g. with items A (selected), B and C, tapping C clears all three flags,
     * sets C, rebinds the list and calls the listener with 2; tapping A instead returns at once
     * with no callback.
     */
    private void onItemClick(MstarMenuItem item, int position, View v) {
        if (item.isSelected()) {
            return;
        }

        // Clears every flag, not only the old selection, so after the next line exactly the tapped
        // item is selected even if several were flagged before.
        for (MstarMenuItem menuItem : itemList) {
            menuItem.setSelected(false);
        }

        item.setSelected(true);
        // A full refresh is used because the previously selected row's position is not tracked,
        // and both the old and the new row must be redrawn.
        notifyDataSetChanged();

        if (listener != null) {
            // Runs after the flags and rows are updated, so the listener already sees the new
            // selection in the menu's items.
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A menu without an item list shows no rows instead of failing.
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    public void setOnMenuItemSelectListener(OnMenuItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when the selection actually changes, with the adapter position of the newly
     * selected item.
     */
    public interface OnMenuItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it caches the three views that
     * onBindViewHolder sets on every bind.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectedIcon;
        private TextView titleText;
        private RelativeLayout itemLayout;

        MenuViewHolder(View itemView) {
            super(itemView);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            titleText = (TextView) itemView.findViewById(R.id.tv_item);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * 翻译id对应的选项名称，无对应项时返回原id
     */
    private String translateId(String id) {
        // A null id shows as an empty title rather than the text "null".
        if (id == null) {
            return "";
        }
        // Starts as the raw id so that any id without a case below is shown as it is, e.g. "3H"
        // has no case and is returned unchanged.
        String result = id;

        // A switch on String compares with equals and is case-sensitive, which is why several
        // spellings share one branch, e.g. "OFF" and "off"; "on" in lower case gets no match and
        // stays "on".
        switch (id) {
            case "ON":
                result = activity.getResources().getString(R.string.settings_on);
                break;
            case "OFF":
            case "off":
                result = activity.getResources().getString(R.string.settings_off);
                break;
            // Both spellings of each duration reach one string, e.g. "8 h" and "8H" both give
            // settings_hour_8; the minute cases below work the same way.
            case "1 h":
            case "1H":
                result = activity.getResources().getString(R.string.settings_hour_1);
                break;
            case "2 h":
            case "2H":
                result = activity.getResources().getString(R.string.settings_hour_2);
                break;
            case "4 h":
            case "4H":
                result = activity.getResources().getString(R.string.settings_hour_4);
                break;
            case "8 h":
            case "8H":
                result = activity.getResources().getString(R.string.settings_hour_8);
                break;
            case "12 h":
            case "12H":
                result = activity.getResources().getString(R.string.settings_hour_12);
                break;
            case "24 h":
            case "24H":
                result = activity.getResources().getString(R.string.settings_hour_24);
                break;
            case "1 min":
            case "1MIN":
                result = activity.getResources().getString(R.string.settings_minute_1);
                break;
            case "2 min":
            case "2MIN":
                result = activity.getResources().getString(R.string.settings_minute_2);
                break;
            case "3 min":
            case "3MIN":
                result = activity.getResources().getString(R.string.settings_minute_3);
                break;
            case "5 min":
            case "5MIN":
                result = activity.getResources().getString(R.string.settings_minute_5);
                break;
            case "MDY":
                result = activity.getResources().getString(R.string.settings_date_format_mdy);
                break;
            case "DMY":
                result = activity.getResources().getString(R.string.settings_date_format_dmy);
                break;
            case "YMD":
                result = activity.getResources().getString(R.string.settings_date_format_ymd);
                break;
            case "Voice":
                result = activity.getResources().getString(R.string.settings_e_dog_voice);
                break;
            case "Beep":
                result = activity.getResources().getString(R.string.settings_e_dog_beep);
                break;
            case "2 FPS/s":
                result = activity.getResources().getString(R.string.setting_fps_unit_2);
                break;
            case "1 FPS/s":
                result = activity.getResources().getString(R.string.setting_fps_unit_1);
                break;
            case "4 FPS/s":
                result = activity.getResources().getString(R.string.setting_fps_unit_4);
                break;
            case "English":
                result = activity.getResources().getString(R.string.settings_language_english);
                break;
            case "1FSEC":
                result = activity.getResources().getString(R.string.settings_1fsec);
                break;
            // Two different ids share one label here, so "COLL" and "PARKMODE" display the same
            // text; likewise "TIMELAPSE" and "TIME" below.
            case "COLL":
            case "PARKMODE":
                result = activity.getResources().getString(R.string.settings_collision_detection);
                break;
            case "TIMELAPSE":
            case "TIME":
                result = activity.getResources().getString(R.string.settings_time_lapse_video);
                break;
            // Each exposure id has its own string resource named after it; no number is parsed out
            // of the id.
            case "EVN200":
                result = activity.getResources().getString(R.string.settings_res_value_EVN200);
                break;
            case "EVN167":
                result = activity.getResources().getString(R.string.settings_res_value_EVN167);
                break;
            case "EVN133":
                result = activity.getResources().getString(R.string.settings_res_value_EVN133);
                break;
            case "EVN100":
                result = activity.getResources().getString(R.string.settings_res_value_EVN100);
                break;
            case "EVN067":
                result = activity.getResources().getString(R.string.settings_res_value_EVN067);
                break;
            case "EVN033":
                result = activity.getResources().getString(R.string.settings_res_value_EVN033);
                break;
            case "EVP200":
                result = activity.getResources().getString(R.string.settings_res_value_EVP200);
                break;
            case "EVP167":
                result = activity.getResources().getString(R.string.settings_res_value_EVP167);
                break;
            case "EVP133":
                result = activity.getResources().getString(R.string.settings_res_value_EVP133);
                break;
            case "EVP100":
                result = activity.getResources().getString(R.string.settings_res_value_EVP100);
                break;
            case "EVP067":
                result = activity.getResources().getString(R.string.settings_res_value_EVP067);
                break;
            case "EVP033":
                result = activity.getResources().getString(R.string.settings_res_value_EVP033);
                break;
            case "EV0":
                result = activity.getResources().getString(R.string.settings_res_value_EV0);
                break;
            // The LEVEL ids reuse the audio labels together with the word spellings, so e.g.
            // "LEVEL2", "mid" and "Middle" all show the same text.
            case "LEVEL4":
            case "HIGH":
            case "High":
            case "high":
                result = activity.getResources().getString(R.string.settings_audio_high);
                break;
            case "LEVEL2":
            case "MID":
            case "mid":
            case "middle":
            case "Middle":
                result = activity.getResources().getString(R.string.settings_audio_mid);
                break;
            case "LEVEL0":
            case "LOW":
            case "low":
            case "Low":
                result = activity.getResources().getString(R.string.settings_audio_low);
                break;
            // Matching is exact, so "DATELOGO" never falls into the "DATE" case below.
            case "DATELOGO":
                result = activity.getResources().getString(R.string.settings_time_stamp_logo);
                break;
            case "DATE":
                result = activity.getResources().getString(R.string.settings_time_stamp);
                break;

            // E-Dog settings
            case "SAFETY_MODE":
                result = activity.getResources().getString(R.string.e_dog_setting_safety);
                break;
            case "PHOTO_MODE":
                result = activity.getResources().getString(R.string.e_dog_setting_photo);
                break;
            case "LESS4":
                result = activity.getResources().getString(R.string.e_dog_setting_less4);
                break;
            case "LESS2":
                result = activity.getResources().getString(R.string.e_dog_setting_less2);
                break;
            // Only this capitalised spelling matches; "normal" would be shown raw.
            case "Normal":
                result = activity.getResources().getString(R.string.mstar_settings_normal);
                break;
            case "PLUS2":
                result = activity.getResources().getString(R.string.e_dog_setting_plus2);
                break;
            case "PLUS4":
                result = activity.getResources().getString(R.string.e_dog_setting_plus4);
                break;
            case "PLUS0":
                result = activity.getResources().getString(R.string.e_dog_setting_plus0);
                break;
            case "LIMIT80":
                result = activity.getResources().getString(R.string.e_dog_setting_limit80);
                break;
            case "LIMIT100":
                result = activity.getResources().getString(R.string.e_dog_setting_limit100);
                break;
            case "LIMIT110":
                result = activity.getResources().getString(R.string.e_dog_setting_limit110);
                break;
            case "LIMIT120":
                result = activity.getResources().getString(R.string.e_dog_setting_limit120);
                break;
            case "ALWAYS":
                result = activity.getResources().getString(R.string.setting_always);
                break;
            // Unmatched ids keep the raw value that was set before the switch.
            default:
                break;
        }

        return result;
    }
}

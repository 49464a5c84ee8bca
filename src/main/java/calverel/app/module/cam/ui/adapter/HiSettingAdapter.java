/*
 * Builds the Hi settings list from one shared list of beans, picking a layout for each row type
 * and passing taps to two listeners. getItemViewType picks the type and onCreateViewHolder
 * inflates the matching layout. SettingHolder records which views that layout has, and
 * onBindViewHolder fills the row by them. To change a row, call updateItem to swap the bean, then
 * refreshItem to redraw it.
 */
package calverel.app.module.cam.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingBean;

import com.blackview.kapture.R;

import java.util.List;

/**
 * Hi settings menu: section headers (beans with no name), switch rows (Switch "1", on when the
 * current value is "1") and value rows showing the current value.
 */
public class HiSettingAdapter extends RecyclerView.Adapter<HiSettingAdapter.SettingHolder> {
    private static final int HEADER = 0, SWITCH = 1, VALUE = 2;

    private List<HiSettingBean> items;
    private OnItemClickListener clickListener;
    private OnSwitchListener switchListener;

    public HiSettingAdapter(List<HiSettingBean> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        HiSettingBean item = items.get(position);
        if (item.getName() == null) {
            return HEADER;
        }
        // A row counts as a switch only when Switch is exactly "1"; null or any other text gives a
        // value row.
        return "1".equals(item.getSwitch()) ? SWITCH : VALUE;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.recyclerview_mstar_group_head
                : viewType == SWITCH ? R.layout.item_mstar_setting_switch : R.layout.item_mstar_setting_option;
        return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        HiSettingBean item = items.get(position);
        // Only a holder whose root view has the id tv_group_head has header set, so header rows
        // stop here after showing the topic.
        if (holder.header != null) {
            holder.header.setText(item.getSubTopic());
            return;
        }
        holder.name.setText(item.getName());
        if (holder.switchView != null) {
            // Cleared first, so setting the state of a recycled row reports nothing.
            holder.switchView.setOnCheckedChangeListener(null);
            // The switch is on only when the current value text is exactly "1"; "0" or null show
            // it off.
            holder.switchView.setChecked("1".equals(item.getItem_title()));
            // getAdapterPosition is read when the switch flips, so the position follows later
            // inserts or moves; switchListener must be set by then.
            holder.switchView.setOnCheckedChangeListener((button, isChecked) -> switchListener.onSwitchChanged(items, holder.getAdapterPosition(), isChecked));
        } else {
            holder.value.setText(item.getItem_title());
            // The listener gets the whole list and the tapped position to read the bean there;
            // clickListener must be set before a tap.
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(items, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This only replaces the bean; nothing redraws until refreshItem is called for the same
     * position.
     */
    public void updateItem(int position, HiSettingBean item) {
        items.set(position, item);
    }

    /**
     * Only the two-argument onBindViewHolder is overridden, so the payload doesn't narrow the
     * redraw: the whole row is bound again.
     */
    public void refreshItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List data, int position);
    }

    public interface OnSwitchListener {
        void onSwitchChanged(List data, int position, boolean isChecked);
    }

    static class SettingHolder extends RecyclerView.ViewHolder {
        TextView header;
        TextView name;
        TextView value;
        SwitchCompat switchView;

        SettingHolder(View itemView) {
            super(itemView);
            // findViewById returns null for views the inflated layout lacks, and onBindViewHolder
            // uses those nulls to tell row types apart.
            if (itemView.getId() == R.id.tv_group_head) {
                header = (TextView) itemView;
            }
            name = (TextView) itemView.findViewById(R.id.item_name_text);
            value = (TextView) itemView.findViewById(R.id.item_value_text);
            switchView = (SwitchCompat) itemView.findViewById(R.id.item_value_switch);
        }
    }
}

/*
 * Binds a list of ResolutionBean options, showing each one's resolution text and a check mark when
 * it is selected. Every row gets a click handler. A tap clears all other selections, redraws the
 * list, and then reports the whole list, the view and the position to the listener, so
 * setOnItemClickListener must be called before any row can be tapped.
 */
package calverel.app.common.core.adapter.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;

import com.blackview.kapture.R;

import java.util.List;

/**
 * Single-choice list of one setting's options; a tap moves the check to the tapped row.
 */
public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.ItemHolder> {
    private List<ResolutionBean> items;
    private OnItemClickListener listener;

    public SettingItemAdapter(List<ResolutionBean> items) {
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ResolutionBean item = items.get(position);
        holder.text.setText(item.getResolution());
        holder.check.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the row is tapped, not captured at bind time, so it stays
        // correct if rows moved since binding.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), v));
    }

    private void onItemClick(int position, View view) {
        // Tapping row 1 of three leaves only item 1 selected and clears items 0 and 2.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Every row is redrawn before the listener runs, so the list it receives already shows the
        // new selection.
        notifyDataSetChanged();
        listener.onItemClick(items, view, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the adapter's list and the tapped row.
     */
    public interface OnItemClickListener {
        /**
         * The raw List lets adapters with other item types, such as the Nova option list, report
         * through this same interface.
         */
        void onItemClick(List data, View view, int position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView check;

        ItemHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_item);
            check = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}

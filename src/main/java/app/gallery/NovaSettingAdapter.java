/*
 * Shows one Nova setting's options in a RecyclerView, each with its text and a check mark taken
 * from its selected flag. Click handlers are attached only when a listener was set before binding.
 * A tap then makes the tapped option the only selected one, redraws the list, and passes the
 * option list, the view and the position through SettingItemAdapter's listener interface.
 */
package app.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calverel.app.common.core.adapter.setting.SettingItemAdapter;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;

import com.blackview.kapture.R;

import java.util.List;

/**
 * Single-choice list of one Nova setting's options; with a listener set, a tap moves the check to
 * the tapped row. Without one (voice commands) the list is read-only.
 */
public class NovaSettingAdapter extends RecyclerView.Adapter<NovaSettingAdapter.OptionHolder> {
    private List<NovaCamRecyItemBean> options;
    private SettingItemAdapter.OnItemClickListener listener;

    public NovaSettingAdapter(List<NovaCamRecyItemBean> options) {
        this.options = options;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        NovaCamRecyItemBean option = options.get(position);
        holder.text.setText(option.getmId());
        holder.check.setVisibility(option.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A listener set after rows were bound takes effect only once those rows are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), v));
        }
    }

    private void onItemClick(int position, View view) {
        // After a tap on row 2 of four, options 0, 1 and 3 are cleared and only option 2 stays
        // selected.
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == position);
        }
        // Redraws every row so the old check mark goes away as the new one appears. The listener
        // runs after this, so the list it gets already holds the new choice.
        notifyDataSetChanged();
        listener.onItemClick(options, view, position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnItemClickListener(SettingItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView check;

        OptionHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_item);
            check = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}

/*
 * Lists language names with a check box and checks only the row at selectedPosition. A row tap is
 * only reported through LanguageClickListener; the check mark moves only when setSelectedPosition
 * is called.
 */
package app.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blackview.kapture.R;

import java.util.List;

/**
 * 多语言选择适配器
 */

public class LanguageAdapter extends RecyclerView.Adapter {
    private List<String> languages;
    private LanguageClickListener listener;
    /**
     * Starts at 1, so the second row is checked until setSelectedPosition is called; a value
     * outside the list checks no row.
     */
    private int selectedPosition = 1;

    public LanguageAdapter(List<String> languages) {
        this.languages = languages;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so the previously checked row loses its mark.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes LanguageViewHolder, so this check passes for every holder
        // from this adapter.
        if (holder instanceof LanguageViewHolder) {
            LanguageViewHolder tagViewHolder = (LanguageViewHolder) holder;
            String language = languages.get(position);
            tagViewHolder.nameText.setText(language);

            // Both states are set in each branch because a reused holder may still show another
            // row's check.
            if (selectedPosition == position) {
                tagViewHolder.checkBox.setChecked(true);
                tagViewHolder.itemView.setSelected(true);
            } else {
                tagViewHolder.checkBox.setChecked(false);
                tagViewHolder.itemView.setSelected(false);
            }

            // With no listener at bind time the row gets no click handler, so the listener should
            // be set before the list is shown.
            if (listener != null) {
                tagViewHolder.itemView.setOnClickListener(v -> onItemClick(tagViewHolder, v));
            }
        }
    }

    private void onItemClick(LanguageViewHolder holder, View v) {
        // Passes the current adapter position, which can be RecyclerView.NO_POSITION (-1) during a
        // data change.
        listener.onClick(holder.itemView, holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_language, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setOnLanguageClickListener(LanguageClickListener clickListener) {
        this.listener = clickListener;
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        CheckBox checkBox;

        LanguageViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    public interface LanguageClickListener {
        void onClick(View layout, int position);
    }
}

/*
 * Binds the Nova settings menu. items gives the rows in display order, and menus holds every
 * setting's option tables. Each row's shown value comes from matching the value saved in
 * SharedPrefs under the row's command number against those tables. A tap hands the row's position
 * to the listener from setOnItemClickListener, which must be set before any row is tapped.
 */
package app.cam.kit.core.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;
import cn.com.privemex.util.SharedPrefs;

import com.blackview.kapture.R;

import java.util.List;

/**
 * Nova settings menu: one row per setting with its current option, read from the values the
 * camera reported (saved by command number); a tap opens the setting's option list.
 */
public class NovaSettingAdapter extends RecyclerView.Adapter<NovaSettingAdapter.SettingHolder> {
    /**
     * Rows in display order; getItemCount and every position refer to this list.
     */
    private List<NovaCamGetItem> items;
    private List<NovaCamSettingBean> menus;
    private OnItemClickListener listener;

    public NovaSettingAdapter(List<NovaCamGetItem> items, List<NovaCamSettingBean> menus) {
        this.items = items;
        this.menus = menus;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mstar_setting_option, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        NovaCamGetItem item = items.get(position);
        holder.name.setText(item.getNova_Name());
        // The saved value is read under the command number as text, so command 7 reads key "7". A
        // missing key gives the empty string.
        String current = new SharedPrefs(holder.itemView.getContext(), true).getString(String.valueOf(item.getNova_Cmd()), "");
        // Cleared first because holders are recycled; otherwise a row with no matching option
        // would keep the previous row's text.
        holder.value.setText("");
        // Only menus whose cmd equals the row's command are searched. Within them, an option whose
        // index equals the saved value supplies the shown text from its id. If several options
        // match, the last one wins.
        for (NovaCamSettingBean menu : menus) {
            if (menu.getCmd() != item.getNova_Cmd()) {
                continue;
            }
            for (NovaCamSettingListBean entry : menu.getMenu()) {
                for (NovaCamSettingItemBean option : entry.getOption()) {
                    if (option.getIndex().equals(current)) {
                        holder.value.setText(option.getId());
                    }
                }
            }
        }
        // The row's own position: the menu list may sit under a header row in its RecyclerView.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class SettingHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView value;

        SettingHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name_text);
            value = (TextView) itemView.findViewById(R.id.item_value_text);
        }
    }
}

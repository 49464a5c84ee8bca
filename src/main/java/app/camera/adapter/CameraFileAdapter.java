/*
 * Shows a flat list of MstarCameraDevice entries in a RecyclerView. Entries flagged as time titles
 * become heading rows, and every other entry becomes a media tile. A media tile loads its picture
 * with Glide from the entry's image URL, shows video and lock icons according to the mode string,
 * and shows a check icon while edit mode is on. Each media bind records its holder as the current
 * holder, then has UiUtil.runOnUi check whether a local copy of the file exists in the folder tied
 * to the activity's current fragment; if it does, the report label is shown. Taps on media tiles
 * go to the ItemSelectListener.
 */
package app.camera.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.UiUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CameraFileAdapter extends RecyclerView.Adapter<CameraFileAdapter.FileViewHolder> {
    /**
     * Used to inflate rows. updateItemVisibility also casts it to MstarCameraPhotosActivity to
     * read the current fragment name.
     */
    private Activity activity;
    /**
     * onItemClick calls this without a null check, so it must be set before any media tile can be
     * tapped.
     */
    private ItemSelectListener selectListener;
    /**
     * Kept exactly as passed in. getItemCount and getItemViewType read it directly, so it must not
     * be null once the adapter is attached; getItems is the only place that replaces null with an
     * empty list.
     */
    private List<MstarCameraDevice> items;
    private boolean editMode;
    /**
     * Tested with contains, so a single string holding both the VIDEO and LOCK constants shows
     * both icons on every media tile.
     */
    private String mode;

    /**
     * The holder of the most recently bound media row, or the one restored by an
     * updateVisibilityAsync runnable. updateItemVisibility writes only to this holder.
     */
    private FileViewHolder currentHolder;


    /**
     * Reads the position at tap time rather than bind time, so later inserts or removals are
     * reflected. The list passed on still contains the title rows, so the position indexes that
     * mixed list.
     */
    private void onItemClick(FileViewHolder holder,View view){
        selectListener.onItemSelected(holder.getAdapterPosition(),items,holder.thumbnail,holder.videoIcon);
    }

    /**
     * Edit mode starts false, and no listener is set here.
     */
    public CameraFileAdapter(Activity activity, List<MstarCameraDevice> items, String mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
    }
    /**
     * Type 0 is a title row and type 1 is a media row; onCreateViewHolder switches on the same two
     * values.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position).isTimeTitle()){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            return new TimeTitleHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
        }else{
            return new MediaViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
        }

    }

    /**
     * Base holder for both row kinds. Each subclass fills only its own fields, so a title holder
     * leaves every image and time field null, and a media holder leaves titleText null.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView videoIcon;
        TextView titleText;

        ImageView lockIcon;
        ImageView selectIcon;
        TextView reportText;
        TextView timeText;

        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MediaViewHolder extends FileViewHolder {
        MediaViewHolder(View itemView) {
            super(itemView);
            // 在这里初始化所有需要的View
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.gallery_video);
            lockIcon = (ImageView) itemView.findViewById(R.id.gallery_lock);
            selectIcon = (ImageView) itemView.findViewById(R.id.gallery_selected);
            reportText = (TextView) itemView.findViewById(R.id.gallery_rep);
            timeText = (TextView) itemView.findViewById(R.id.gallery_hi_live_time);

        }

    }

    public class TimeTitleHolder extends FileViewHolder {
        TimeTitleHolder(View itemView) {
            super(itemView);
            // 在这里初始化所有需要的View
            titleText = (TextView) itemView.findViewById(R.id.item_title_time);

        }
    }
    private void setCurrentHolder(FileViewHolder newholder){
        currentHolder = newholder;
    }


    private FileViewHolder getCurrentHolder(){
        return this.currentHolder;
    }



    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        MstarCameraDevice device = items.get(position);

       //判断是否是title，还是正常的item
        if (items.get(position).isTimeTitle()){//---------------------时间item-----------------------------
            // A title row sets only its text, since none of the media fields exist on this holder.
            holder.titleText.setText(items.get(position).getStrTitleTime());
        }else{//---------------------正常的item-----------------------------

            // Must run before updateVisibilityAsync below, which captures whatever holder is
            // current at the moment it is called.
            setCurrentHolder(holder);

            // The placeholder also serves as the error image, so a failed load looks the same as
            // one still in progress.
            RequestOptions defaultOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_placeholder)//默认图片
                    .error(R.mipmap.ic_placeholder)
                    .priority(Priority.HIGH);

            // Glide 初始化
            RequestBuilder<Drawable> main = Glide.with(
                    activity.getApplicationContext())
                    .load(device
                            .getStrUrlImg()
                    );
            main.apply(defaultOptions);
            // Asks Glide for a copy at one tenth of the target size to show while the full image
            // loads. Nothing is requested until into is called.
            main.thumbnail(.1f);

            main.into(holder.thumbnail);

            // INVISIBLE rather than GONE keeps the icon's space in the tile when the mode does not
            // match.
            holder.videoIcon.setVisibility((mode.contains(AppConstants.FileMode.VIDEO)) ? View.VISIBLE : View.INVISIBLE);
            holder.lockIcon.setVisibility((mode.contains(AppConstants.FileMode.LOCK)) ? View.VISIBLE : View.INVISIBLE);

            holder.timeText.setText(device.getStrFileTime());
            holder.timeText.setVisibility(View.VISIBLE);




            // Outside edit mode the report label is hidden here. The visibility check started
            // below may show it again if the file exists locally.
            if(!editMode){
                holder.selectIcon.setVisibility(View.GONE);
                holder.reportText.setVisibility(View.GONE);
            }else{
                holder.selectIcon.setVisibility(View.VISIBLE);
                // In edit mode the report label is not touched here; it keeps whatever state the
                // last bind or check gave it.
                holder.selectIcon.setImageResource(
                        (device.getSelect())?R.mipmap.ic_checked:R.mipmap.ic_uncheck);
            }
            // Passes false so that this check, started from inside a bind, does not call
            // notifyDataSetChanged.
            updateVisibilityAsync(device.getStrFileName(),false);
            // Each bind replaces the click listener, so a recycled holder never keeps the listener
            // of its previous row.
            holder.itemView.setOnClickListener((v)->onItemClick(holder,v));
        }

    }

    /**
     * Unboxes its argument, so passing null throws. notifyDataSetChanged rebinds every row, so
     * check icons and labels follow the new mode.
     */
    public  void setEditMode(Boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }


    public interface ItemSelectListener {
        void onItemSelected(int position,
                            List<?> itemList,
                            ImageView selectedImg,
                            ImageView videoIcon
        );
    }

    public void setSelectListener(ItemSelectListener listener) {
        selectListener = listener;
    }



    /**
     * Captures the current holder now and sets it back just before updateItemVisibility runs,
     * because another bind may change currentHolder in between. Example: binding row 3 sets holder
     * A and starts a check; if binding row 4 then sets holder B before that check runs, the first
     * runnable still restores A, so row 3's file is tested against A.
     */
    public void updateVisibilityAsync(String fileName,boolean notify) {
        FileViewHolder holder = getCurrentHolder();
        UiUtil.runOnUi(() -> { setCurrentHolder(holder); updateItemVisibility(fileName,notify); });
    }

    /**
     * Acts on the holder that was current when updateVisibilityAsync was called, not on a holder
     * looked up by fileName; fileName only picks the local file to check. The activity must be a
     * MstarCameraPhotosActivity or the cast throws, and getCurrentFragmentName must not return
     * null because a String switch on null throws. Any other fragment name leaves reportText as it
     * was.
     */
    private void updateItemVisibility(String fileName,boolean notify) {

        // Each known fragment name picks a different base folder. The file counts as present when
        // the base path joined with the file name exists.
        switch (((MstarCameraPhotosActivity)activity).getCurrentFragmentName()){
            case "VideoFragment":
                getCurrentHolder().reportText.setVisibility((FileUtil.fileExists(AppConstants.CamPathConstants.moviePath+fileName))?
                        View.VISIBLE:View.GONE);
                break;
            case "CameraFragment":
                getCurrentHolder().reportText.setVisibility((FileUtil.fileExists(AppConstants.CamPathConstants.photoPath+fileName))?
                        View.VISIBLE:View.GONE);
                break;
            case "EmergencyFragment":
                getCurrentHolder().reportText.setVisibility((FileUtil.fileExists(AppConstants.CamPathConstants.roPath+fileName))?
                        View.VISIBLE:View.GONE);
                break;
        }

        
        // Only calls with notify true trigger a full rebind, and that rebind starts a fresh check
        // for every bound media row.
        if (notify) notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces a null list with an empty one so callers can add to it; the adapter then reads that
     * same list.
     */
    public List<MstarCameraDevice> getItems() {
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }




}

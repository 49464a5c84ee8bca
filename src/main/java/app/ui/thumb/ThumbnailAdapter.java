/*
 * Shows a growing row of Bitmap thumbnails in a RecyclerView, each sized from VideoClipper's
 * timeline width. Callers push frames one at a time through addBitmap, which appends to the
 * backing list and redraws. onBindViewHolder then shows the bitmap stored at each position. This
 * class never clears or trims the list.
 */
package app.ui.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.video.clip.VideoClipper;

import com.blackview.kapture.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    /**
     * Holds the bitmaps in arrival order, so position n shows the n-th bitmap added.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private LayoutInflater inflater;

    public ThumbnailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(
                inflater.inflate(R.layout.video_thumb_item_layout, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        // notifyDataSetChanged rebinds every row on each add, so all visible thumbnails refresh,
        // not only the new one.
        notifyDataSetChanged();
    }

    public int getBitmapCount(){
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        holder.thumbView.setImageBitmap(bitmaps.get(position));
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            // The cast requires the thumb view to sit inside a LinearLayout in the item layout;
            // any other parent makes this line throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbView
                    .getLayoutParams();
            // Each thumbnail takes a tenth of the width
            layoutParams.width = VideoClipper.timelineWidth / 10;
            // Integer division drops the remainder, so a timelineWidth of 1085 gives 108 px per
            // item. The width is read once per holder, so a later change to timelineWidth affects
            // only holders created afterwards.
            thumbView.setLayoutParams(layoutParams);
        }
    }
}

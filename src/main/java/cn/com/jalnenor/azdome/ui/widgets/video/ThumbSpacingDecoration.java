package cn.com.jalnenor.azdome.ui.widgets.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Insets the thumbnail strip: the first thumbnail gets the margin on its left and the last one on
 * its right, so the strip lines up with the range bar above it.
 */
public class ThumbSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int thumbCount;

    public ThumbSpacingDecoration(int margin, int thumbCount) {
        this.margin = margin;
        this.thumbCount = thumbCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? margin : 0;
        outRect.right = position == thumbCount - 1 ? margin : 0;
    }
}

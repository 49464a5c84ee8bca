package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes the size its layout params give it instead of the video's aspect ratio,
 * so the screen can size the picture itself once the video is prepared.
 */
public class ZVideoView extends VideoView {

    public ZVideoView(Context context) {
        super(context);
    }

    public ZVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}

/*
 * Binds VideoShareActivity's views: the constructor looks up each view by id and stores it in the
 * activity's field, failing if a view is missing or has the wrong type. The complete and back
 * views forward clicks to onViewClicked through debouncing listeners. unbind clears the fields and
 * detaches those listeners, and it may be called only once.
 */
package cn.com.jalnenor.azdome.ui.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;

import com.blackview.kapture.R;

public class VideoShareActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private VideoShareActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View backView;

    private View completeView;

    public VideoShareActivity_ViewBinding(VideoShareActivity target, View viewSource) {
        this.target = target;


        target.mVideoThumbRecyclerView = Utils.findRequiredViewAsType(viewSource, R.id.video_frames_recyclerView, "field 'mVideoThumbRecyclerView'", RecyclerView.class);
        target.mRedProgressIcon = Utils.findRequiredViewAsType(viewSource, R.id.positionIcon, "field 'mRedProgressIcon'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(viewSource, R.id.video_loader, "field 'mVideoView'", ZVideoView.class);
        target.mVideoShootTipTv = Utils.findRequiredViewAsType(viewSource, R.id.video_shoot_tip, "field 'mVideoShootTipTv'", TextView.class);
        target.mLinearVideo = Utils.findRequiredViewAsType(viewSource, R.id.layout_surface_view, "field 'mLinearVideo'", RelativeLayout.class);
        target.mSeekBarLayout = Utils.findRequiredViewAsType(viewSource, R.id.seekBarLayout, "field 'mSeekBarLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler.
        View completeView = Utils.findRequiredView(viewSource, R.id.ijk_complete, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete = Utils.castView(completeView, R.id.ijk_complete, "field 'mComplete'", RelativeLayout.class);
        this.completeView = completeView;
        // A debouncing listener drops rapid repeat taps, so a double tap doesn't start two clips.
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View backView = Utils.findRequiredView(viewSource, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(backView, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoShareActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;


            target.mVideoThumbRecyclerView = null;

            target.mRedProgressIcon = null;

            target.mVideoView = null;

            target.mVideoShootTipTv = null;

            target.mLinearVideo = null;

            target.mSeekBarLayout = null;

            target.mComplete = null;

            target.mBack = null;


            // Detaching the listener drops the view's reference to the activity.
            this.completeView.setOnClickListener(null);
            this.completeView = null;


            this.backView.setOnClickListener(null);
            this.backView = null;


        }
    }
}

/*
 * Connects MstarVideoActivity's layout to its code. The constructor first lets the base binding
 * set up the shared views. It then finds nine required views, stores ijk_img_capture in the
 * activity's field, and routes a click on each of the nine to the activity's single onViewClicked
 * method. Each view is also kept here so that unbind can remove its listener, after which the base
 * binding clears its own part.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class MstarVideoActivity_ViewBinding extends BaseIjkVideoActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private MstarVideoActivity target;

    /**
     * Each of these nine fields keeps one clicked view only so that unbind can detach its listener
     * and drop the reference.
     */
    private View captureView;
    private View settingsView;
    private View snapShotView;
    private View galleryView;
    private View modeLayoutView;
    private View horizontalView;
    private View backView;
    private View modeImageView;
    private View captureHorizontalView;

    /**
     * source is the root searched for the views. findRequiredView throws if an id is absent, with
     * the quoted description in the message, so a layout lacking any of these ids fails here
     * rather than at the first click.
     */
    public MstarVideoActivity_ViewBinding(MstarVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ijk_img_capture, "field 'ijk_img_capture' and method 'onViewClicked'");
        // Only the capture button is also exposed as an activity field, and castView fails if that
        // view is not a RelativeLayout.
        target.ijk_img_capture = Utils.castView(view, R.id.ijk_img_capture, "field 'ijk_img_capture'", RelativeLayout.class);
        captureView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled. Every button passes the clicked view on, so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_snap_shot, "method 'onViewClicked'");
        snapShotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_gallery, "method 'onViewClicked'");
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mode, "method 'onViewClicked'");
        modeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_horizontal, "method 'onViewClicked'");
        horizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_ijk_mode, "method 'onViewClicked'");
        modeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_img_capture_h, "method 'onViewClicked'");
        captureHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the subclass part first (the activity field, then each listener and reference) and
     * releases the base binding's views last.
     */
    @Override
    public void unbind() {
        MstarVideoActivity target = this.target;
        // A second unbind call lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ijk_img_capture = null;

        this.captureView.setOnClickListener(null);
        this.captureView = null;
        this.settingsView.setOnClickListener(null);
        this.settingsView = null;
        this.snapShotView.setOnClickListener(null);
        this.snapShotView = null;
        this.galleryView.setOnClickListener(null);
        this.galleryView = null;
        this.modeLayoutView.setOnClickListener(null);
        this.modeLayoutView = null;
        this.horizontalView.setOnClickListener(null);
        this.horizontalView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.modeImageView.setOnClickListener(null);
        this.modeImageView = null;
        this.captureHorizontalView.setOnClickListener(null);
        this.captureHorizontalView = null;

        super.unbind();
    }
}

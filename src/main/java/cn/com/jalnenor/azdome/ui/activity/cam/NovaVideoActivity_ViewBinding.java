/*
 * Connects NovaVideoActivity's buttons to its onViewClicked method after the base binding has done
 * its part. It finds ten required views, including ijk_rel_record, which the Mstar binding does
 * not wire. Unlike that binding, it stores none of them in an activity field. Each view is kept
 * here so that unbind can detach its listener before the base binding clears the rest.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class NovaVideoActivity_ViewBinding extends BaseIjkVideoActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private NovaVideoActivity target;

    /**
     * These ten references exist only for unbind, which must reach each view to remove its click
     * listener.
     */
    private View settingsView;
    private View snapShotView;
    private View galleryView;
    private View modeLayoutView;
    private View horizontalView;
    private View backView;
    private View captureView;
    private View recordView;
    private View modeImageView;
    private View captureHorizontalView;

    /**
     * The superclass constructor runs first, so the base-class views are already bound when these
     * listeners are added. If any of the ten ids is missing from source, findRequiredView throws
     * and names onViewClicked in its message.
     */
    public NovaVideoActivity_ViewBinding(NovaVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
        settingsView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled; the activity then picks the action from v's id.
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
        view = Utils.findRequiredView(source, R.id.ijk_img_capture, "method 'onViewClicked'");
        captureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ijk_rel_record is sent by onViewClicked to onMicClicked, which toggles the microphone
        // command.
        view = Utils.findRequiredView(source, R.id.ijk_rel_record, "method 'onViewClicked'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // img_ijk_mode and ijk_img_capture_h, like ijk_img_capture, lead to onCaptureClicked in
        // the activity.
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
     * Detaches all ten listeners and drops the references, then calls super.unbind so the base
     * binding releases the views it bound.
     */
    @Override
    public void unbind() {
        NovaVideoActivity target = this.target;
        // Thrown on a second call, since the first call nulls target before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        this.captureView.setOnClickListener(null);
        this.captureView = null;
        this.recordView.setOnClickListener(null);
        this.recordView = null;
        this.modeImageView.setOnClickListener(null);
        this.modeImageView = null;
        this.captureHorizontalView.setOnClickListener(null);
        this.captureHorizontalView = null;

        super.unbind();
    }
}

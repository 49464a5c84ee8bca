// Stand-in for DKPlayer 2 (com.dueeeke.videocontroller): the control layer over the video; a tap on it pauses or resumes.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {
    public StandardVideoController(Context context) {
        super(context);
    }
}

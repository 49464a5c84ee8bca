// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2f * input * input
            : 1f - 2f * (1f - input) * (1f - input);
}

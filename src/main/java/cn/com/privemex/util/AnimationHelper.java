package cn.com.privemex.util;

import android.view.View;

/**
 * Shows and hides control bars: hide* slides the view out toward the named edge and then makes it
 * GONE; show* makes it VISIBLE and slides it back in. animateOut/animateIn fade instead.
 */
public class AnimationHelper {
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }

    public void hideToBottom(View view, long duration) {
        slideOut(view, 0, view.getHeight(), duration);
    }

    public void showFromBottom(View view, long duration) {
        slideIn(view, 0, view.getHeight(), duration);
    }

    public void hideToTop(View view, long duration) {
        slideOut(view, 0, -view.getHeight(), duration);
    }

    public void showFromTop(View view, long duration) {
        slideIn(view, 0, -view.getHeight(), duration);
    }

    public void hideToSide(View view, long duration) {
        slideOut(view, view.getWidth(), 0, duration);
    }

    public void showFromSide(View view, long duration) {
        slideIn(view, view.getWidth(), 0, duration);
    }

    public void animateOut(View view, long duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
    }

    public void animateIn(View view, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration);
    }

    private void slideOut(View view, float toX, float toY, long duration) {
        view.animate().cancel();
        view.animate().translationX(toX).translationY(toY).setDuration(duration)
                .withEndAction(() -> view.setVisibility(View.GONE));
    }

    private void slideIn(View view, float fromX, float fromY, long duration) {
        // Cancelling drops the end action of a running hide, so it cannot hide the view later.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setTranslationX(fromX);
            view.setTranslationY(fromY);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().translationX(0).translationY(0).setDuration(duration);
    }
}

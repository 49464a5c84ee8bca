// Stand-in for android-gif-drawable (pl.droidsonroids.gif): an ImageView that shows its GIF as a still image.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

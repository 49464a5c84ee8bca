// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the first frame of a GIF resource, shown as a still image.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("Cannot decode resource " + id);
        }
        return frame;
    }
}

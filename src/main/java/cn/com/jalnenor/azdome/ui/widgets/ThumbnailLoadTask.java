/*
 * Background thumbnail fetch. doInBackground requests the camera's thumbnail URL, streams the
 * bytes into the cache file and decodes that file. onPostExecute then sets the bitmap only if the
 * view still exists and decoding worked.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.com.privemex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the Nova camera's thumbnail of a file (its URL with cmd 4001), keeps it as
 * FileUtil.konnectCacheDir/<name>, where the gallery adapters look first, and shows it.
 * execute(url, name).
 */
public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Weak, so a pending task does not keep a closed screen's view alive; if the view is gone, the
     * image is dropped.
     */
    private final WeakReference<ImageView> imageView;

    public ThumbnailLoadTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        File file = new File(FileUtil.konnectCacheDir, params[1]);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0] + "?custom=1&cmd=4001").openConnection();
            // A non-200 reply writes nothing and shows no image.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            file.getParentFile().mkdirs();
            // The file is fully written and closed before decoding, so the cached copy matches
            // what is shown.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (IOException e) {
            // A failed transfer removes the partial file, so a later cache lookup does not find a
            // broken thumbnail.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = imageView.get();
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}

/*
 * Starts the system chooser for an ACTION_SEND intent that carries one file's URI. The type, URI
 * and title sit in fields that share() reads. shareFile fills them from a File and shares at once,
 * while Builder fills them directly and the caller must then call share() on the built helper.
 */
package share.intent.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.net.URLConnection;

/**
 * Opens the system share sheet for one file.
 */
public class ShareHelper {

    private final Context context;
    private String contentType;
    private Uri shareFileUri;
    private String title;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Lets the app picked in the chooser read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Needed when context is not an Activity, such as the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * An empty contentType is taken from the file name.
     */
    public void shareFile(File file, String title, String contentType) {
        String type = contentType.isEmpty() ? URLConnection.guessContentTypeFromName(file.getName()) : contentType;
        this.contentType = type == null ? "*/*" : type;
        this.shareFileUri = UriUtils.file2Uri(file);
        this.title = title;
        share();
    }

    /**
     * Every setter writes into the one helper made here, and build returns that same instance, so
     * setters called after build still change it.
     */
    public static class Builder {
        private final ShareHelper helper;

        public Builder(Context context) {
            helper = new ShareHelper(context);
        }

        public Builder setContentType(String contentType) {
            helper.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            helper.shareFileUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            helper.title = title;
            return this;
        }

        public ShareHelper build() {
            return helper;
        }
    }
}

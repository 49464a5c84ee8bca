/*
 * Abstract presenter binding BaseFilePresenter to CamFileQuery and EmerFileView over CalveRelFile
 * items; subclasses supply the refresh and gallery download actions.
 */
package calverel.contract;

import android.content.Context;

import app.gallery.GalleryAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

public abstract class CamListPresenter extends BaseFilePresenter<CamFileQuery, EmerFileView, CalveRelFile> {

    public abstract void refreshFiles(Context context);
    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, GalleryAdapter adapter);
}

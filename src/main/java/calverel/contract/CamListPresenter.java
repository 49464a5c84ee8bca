package calverel.contract;

import android.content.Context;

import app.gallery.GalleryAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * List contract. It uses the narrower CamFileQuery, which offers only the single-file query.
 */
public abstract class CamListPresenter extends BaseFilePresenter<CamFileQuery, CamListView, CalveRelFile> {

    public abstract void refreshList(Context context);
    public abstract void applyList(android.support.v4.app.h fragment, GalleryAdapter adapter);
}

package app.presenter.calverel;

import io.reactivex.Observable;

/**
 * Same two signatures as CalveRelFileRemote and CalveRelFileSource, so one class can implement all
 * three.
 */
public interface CalveRelFileApi {
    Observable<String> deleteFile(String path);

    Observable<String> getDirFileCount(String dir);
}

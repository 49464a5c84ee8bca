package app.presenter.calverel;

import io.reactivex.Observable;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileSource, so one class can implement all three.
 */
public interface CalveRelFileRemote {
    Observable<String> deleteFile(String path);

    Observable<String> getDirFileCount(String dir);
}

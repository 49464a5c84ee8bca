package app.presenter.calverel;

import io.reactivex.Observable;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileRemote, so one class can implement all three.
 */
public interface CalveRelFileSource {
    Observable<String> deleteFile(String path);

    Observable<String> getDirFileCount(String dir);
}

package app.presenter.calverel;

import io.reactivex.Observable;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileSource, so one class can implement all three.
 */
public interface CalveRelFileRemote {
    Observable<String> getFileInfo(String totalPString);

    Observable<String> getFileUrl(String s);
}

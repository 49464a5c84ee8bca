package app.presenter.calverel;

import io.reactivex.Observable;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileRemote, so one class can implement all three.
 */
public interface CalveRelFileSource {
    Observable<String> getFileInfo(String totalPString);

    Observable<String> getFileUrl(String s);
}

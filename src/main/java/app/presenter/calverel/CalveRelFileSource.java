package app.presenter.calverel;

import io.reactivex.m;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileRemote, so one class can implement all three.
 */
public interface CalveRelFileSource {
    m<String> getFileInfo(String totalPString);

    m<String> getFileUrl(String s);
}

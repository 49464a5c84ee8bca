package app.presenter.calverel;

import io.reactivex.m;

/**
 * Same signatures as CalveRelFileApi and CalveRelFileSource, so one class can implement all three.
 */
public interface CalveRelFileRemote {
    m<String> getFileInfo(String totalPString);

    m<String> getFileUrl(String s);
}

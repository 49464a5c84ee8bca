package app.presenter.calverel;

import io.reactivex.m;

/**
 * Same two signatures as CalveRelFileRemote and CalveRelFileSource, so one class can implement all
 * three.
 */
public interface CalveRelFileApi {
    m<String> getFileInfo(String totalPString);

    m<String> getFileUrl(String s);
}

package app.model.nova;

/**
 * Live-view screen as the settings presenter reports to it.
 */
public interface NovaView {
    void report();

    void reportWifi();

    void reportSuccess();

    void recordStatus(String state);
}

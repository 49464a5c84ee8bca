package app.model.dash;

/**
 * Source of the titles of the camera file tabs.
 */
public interface TabsProvider {
    String[] getTabTitles();
}

package app.model.dash.tabs;

/**
 * Marker of a camera tab model; it declares no members.
 */
public interface CamTabsContract {
}

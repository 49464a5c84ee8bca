package app.contract;

/**
 * Marker of the Mstar camera service; it declares no members.
 */
public interface MstarCamApi {
}

package app.calverel.hi.ui.popup.callback;

/**
 * Told when a popup appears and when it goes away, whatever closed it.
 */
public interface PopupCallback {
    void onShow();

    void onDismiss();
}

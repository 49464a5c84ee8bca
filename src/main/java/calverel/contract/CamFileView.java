package calverel.contract;

/**
 * File tab that also deletes: told when the list changed and given the message to show.
 */
public interface CamFileView extends EmerFileView {
    void onSuccess();

    void showMessage(String message);
}

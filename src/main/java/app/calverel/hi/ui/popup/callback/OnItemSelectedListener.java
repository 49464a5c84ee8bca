package app.calverel.hi.ui.popup.callback;

/**
 * Told which row of a popup list was picked: its position and its text.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position, String option);
}

package app.launcher;

/**
 * A spinner's drop-down popup; listPopup is its list, or null while the popup is not showing.
 */
public class SpinnerPopup {
    public ListPopupHost listPopup;
}

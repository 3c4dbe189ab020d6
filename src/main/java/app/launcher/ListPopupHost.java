package app.launcher;

/**
 * The list of a drop-down popup, which can hide its selection highlight while touch is in use.
 */
public interface ListPopupHost {
    /**
     * True while touch is in use; false shows the selection again.
     */
    void setListSelectionHidden(boolean hidden);
}

package app.launcher

/** A row of a content controller's list (the home page's rows); a row showing a label can hide it. */
interface HomeItem {
    /**
     * Does nothing by default, for rows that show no label.
     */
    fun setLabelHidden(hidden: Boolean) {
    }
}

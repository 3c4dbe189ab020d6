package app.launcher

/** The title a content page shows in the toolbar, highlighted or not, in a style of the toolbar. */
class SectionTitle(val title: CharSequence, val highlighted: Boolean = false, val style: Int = 0) {
    /** mask bit 2 leaves highlighted at its default. */
    constructor(title: CharSequence, highlighted: Boolean, style: Int, mask: Int) :
        this(title, if (mask and 2 != 0) false else highlighted, style)
}

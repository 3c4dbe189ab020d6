package app.launcher

import androidx.lifecycle.MutableLiveData

/** The app list's sections as last built, and the same as live data for the list while it is shown. */
class FLS {
    /**
     * Empty until the sections are first built.
     */
    var items: List<Any?> = emptyList()
    /**
     * Holds no value until one is first set.
     */
    val liveItems = MutableLiveData<List<Any?>>()

    /** Whether a shown list observes the live data. */
    val isActive: Boolean get() = liveItems.hasActiveObservers()
}

package app.launcher

import android.content.SharedPreferences

/** The feed's filtered section (id 2), fed from the all and refresh sections of listener. */
class ItemFilterFactory(listener: SplitListener, database: ItemDatabase, preferences: SharedPreferences) :
    SplitUpdate(listener, 2, 0)

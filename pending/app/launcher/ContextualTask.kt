package app.launcher

import android.content.Context

// The context is part of the callback's signature and is not used here.
suspend fun Item.perform(context: Context, performer: ActionPerformer) = performer.perform(activity)

package app.launcher

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.coroutines.Continuation

/** An alert dialog's parts (title, message, two buttons), set on a simple sheet's builder. */
class AlertDialogBuilder(private val builder: SimpleSheetModel.Builder) {
    /**
     * titleRes is a resource id, not text.
     */
    fun setTitleRes(titleRes: Int) {
        builder.setTitle(titleRes)
    }

    fun setMessageRes(messageRes: Int) {
        SimpleSheetModel.Builder.setMessageDefault(builder, messageRes, false, 0)
    }

    /**
     * action defaults to null, so the positive button can be given text alone.
     */
    fun setPositiveButton(textRes: Int, action: Function3<SimpleSheetController, View, Continuation<*>, Any?>? = null) {
        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, textRes, 0, 0, false, false, action, 0)
    }

    /**
     * Unlike setPositiveButton, the action must be passed, though it may be null.
     */
    fun setNegativeButton(textRes: Int, action: Function3<SimpleSheetController, View, Continuation<*>, Any?>?) {
        builder.setNegativeButton(textRes, action)
    }
}

/** Shows, from this scope, an alert dialog that block sets up. */
fun CoroutineScope.launchAlertDialog(block: AlertDialogBuilder.() -> Unit): Job = launch {
    // Returns at once; the Job ends when showSimpleSheet returns, with block run on the builder
    // inside it.
    GlobalContext.get().get<AsyncTasks>().showSimpleSheet(false) { AlertDialogBuilder(it).block() }
}

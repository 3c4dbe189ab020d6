/*
 * Waits 300 ms, then applies a font option: a changed weight is saved and committed, while a font
 * file is loaded and applied.
 */
package app.launcher

import kotlinx.coroutines.delay

private suspend fun applyFont(option: FontOption, controller: PrefsStore) {
    delay(300)
    when (option) {
        is FontWeightOption -> {
            // An unchanged weight is left as it is: nothing is saved or committed.
            if (controller.readWeight() == option.value) return
            controller.saveWeight(option.value)
            controller.commit()
        }
        is FontFileKey -> {
            val typeface = controller.loadTypeface(option.file)
            // Direct apply needs both the persist setting and a loaded typeface; otherwise
            // applyFont runs asynchronously in the controller's scope.
            if (controller.prefs().settings().persist && typeface != null) {
                controller.applyTypeface(option.file, typeface)
            } else {
                AsyncTasks.launch(controller.scope()) {
                    controller.applyFont()
                }
            }
        }
    }
}

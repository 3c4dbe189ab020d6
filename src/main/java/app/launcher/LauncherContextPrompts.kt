package app.launcher

import android.view.View

/** Builds a prompt tile in this launcher context: a message, one button running button1Callback with the tile and the pressed view, and an icon. */
fun LauncherContext.buildPrompt(
    params: Prompt.PromptParams,
    textRes: Int,
    button1Text: Int,
    iconId: Int,
    button1Callback: (Prompt, View) -> Unit,
): Prompt = PromptFactory.create(this, params, textRes, null, button1Text, null, iconId, null, 0,
    object : (Any?, Any?) -> Any? {
        // The factory calls back with untyped arguments; the casts rely on it passing the prompt
        // tile and the pressed View.
        override fun invoke(prompt: Any?, view: Any?): Any? {
            button1Callback(prompt as Prompt, view as View)
            // The factory's callback type needs a return value, so Unit is returned.
            return Unit
        }
    }, 212)

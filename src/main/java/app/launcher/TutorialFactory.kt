package app.launcher

import android.view.View
import dralalio.launcher.R

/** Builds a home tip tile (a prompt): its text, icon and an Okay button running action; style is the tile's home category. */
class TutorialFactory {
    fun create(
        params: Prompt.PromptParams,
        textRes: Int,
        iconRes: Int = 0,
        style: Int = CategoryOrder.TIP,
        action: (Prompt, View) -> Unit
    ): Prompt {
        val prompt = params.context.buildPrompt(params, textRes, R.string.button_okay, iconRes, action)
        // Set after building, so it overrides any category buildPrompt gave. The button label is
        // always Okay.
        prompt.category = style
        return prompt
    }
}

package app.launcher

import android.view.View

/** Builds a prompt tile with a title, bound by onBind; the hash tells one version of its content from another. */
object PromptBuilder {
    fun build(title: CharSequence?, params: Prompt.PromptParams, hash: CharSequence, tag: String, onBind: (Prompt, View) -> Unit): Prompt =
        Tile(params.prompt?.type, params.prompt?.source, title, hash.toString(), tag, onBind)

    /** Builds a prompt tile with a message, one button running action with the tile and the pressed view, and an icon; text, buttonText and icon, when null, come from their resource ids. */
    fun build(context: LauncherContext, params: Prompt.PromptParams, textRes: Int, text: CharSequence?, buttonRes: Int,
              buttonText: CharSequence?, iconRes: Int, icon: android.graphics.drawable.Drawable?, iconTint: Int,
              action: (Prompt, View?) -> Unit): Prompt =
        PromptFactory.create(context, params, textRes, text, buttonRes, buttonText, iconRes, icon, iconTint,
            object : (Any?, Any?) -> Any? {
                // The factory stores an untyped two-argument function. The casts rely on it being
                // called with the tile and a view or null.
                override fun invoke(prompt: Any?, view: Any?): Any? {
                    action(prompt as Prompt, view as View?)
                    return Unit
                }
            }, 0)

    class Tile(
        type: OnboardingFlag?,
        source: PromptProvider?,
        val title: CharSequence?,
        val hash: String,
        val tag: String,
        val onBind: (Prompt, View) -> Unit,
    ) : Prompt(type, source)
}

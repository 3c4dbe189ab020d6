package app.launcher

import android.view.View

/** Builds a prompt tile with a title, bound by onBind; the hash tells one version of its content from another. */
object PromptBuilder {
    fun build(title: CharSequence?, params: Prompt.PromptParams, hash: CharSequence, tag: String, onBind: (Prompt, View) -> Unit): Prompt =
        Tile(params.prompt?.type, params.prompt?.source, title, hash.toString(), tag, onBind)

    class Tile(
        type: OnboardingFlag?,
        source: PromptProvider?,
        val title: CharSequence?,
        val hash: String,
        val tag: String,
        val onBind: (Prompt, View) -> Unit,
    ) : Prompt(type, source)
}

package app.launcher

/** The message's text, for joining the messages of one sender into a row. */
object MessageFormatter : (ChatMessage) -> CharSequence {
    /**
     * A message without text gives an empty string, so a joined row never shows "null".
     */
    override fun invoke(message: ChatMessage): CharSequence = message.text ?: ""
}

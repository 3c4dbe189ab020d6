package app.launcher

/** First character helpers for letter avatars. */
object LetterUtils {
    /** The first non-blank character of the text, upper-cased, or null when there is none. */
    @JvmStatic
    fun firstCharacter(text: CharSequence): Char? {
        // Empty or all-blank text gives null.
        val first = text.firstOrNull { !it.isWhitespace() } ?: return null
        // For example, " ab" gives 'A'.
        return first.uppercaseChar()
    }
}

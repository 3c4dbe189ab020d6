package app.launcher

import android.os.Build
import android.os.Bundle
import androidx.core.app.Person

/** The user of a MessagingStyle notification, for messages that carry no sender of their own. */
class SenderFallback(private val extras: Bundle) : () -> Person? {
    override fun invoke(): Person? {
        // The user as a Person extra exists from API 28; before that only the display name is
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val user = extras.getParcelable<android.app.Person>("android.messagingUser")
            if (user != null) return Person.fromAndroidPerson(user)
        }
        // Neither a user nor a name yields null.
        val name = extras.getCharSequence("android.selfDisplayName") ?: return null
        return Person.Builder().setName(name).build()
    }
}

/*
 * Turns a MessagingStyle notification's array of message bundles into text-and-sender pairs.
 */
package app.launcher

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.Person

/** One message of a MessagingStyle notification: its text and sender, read from the message bundles. */
class ChatMessage(@JvmField val text: CharSequence?, @JvmField val sender: Person?) {
    companion object {
        /** Bundles without text are skipped, as the platform does. */
        fun fromBundleArray(bundles: Array<Parcelable>): List<ChatMessage> {
            val messages = ArrayList<ChatMessage>(bundles.size)
            for (parcelable in bundles) {
                // Entries that are not Bundles are skipped, like the ones without text.
                val bundle = parcelable as? Bundle ?: continue
                val text = bundle.getCharSequence("text") ?: continue
                messages.add(ChatMessage(text, senderOf(bundle)))
            }
            return messages
        }

        private fun senderOf(bundle: Bundle): Person? {
            // The sender is looked up in this order: a compat "person" bundle, then a platform
            // Person on API 28 and above, then a bare "sender" name. The result is null when none
            // of them is present.
            bundle.getBundle("person")?.let { return Person.fromBundle(it) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val person = bundle.getParcelable<android.app.Person>("sender_person")
                if (person != null) return Person.fromAndroidPerson(person)
            }
            val name = bundle.getCharSequence("sender") ?: return null
            // A name-only Person built from the older "sender" field.
            return Person.Builder().setName(name).build()
        }
    }
}

package app.launcher

import android.view.View
import dralalio.launcher.R
import kotlin.coroutines.Continuation

// A simple sheet built as a message with details and two buttons (the music section's dialogs).

/** The sheet's headline. */
fun SimpleSheetModel.Builder.message(textRes: Int) = setTitle(textRes)

/** The text under the headline; it keeps its links when showIntroHtml is set. */
fun SimpleSheetModel.Builder.details(textRes: Int) = setMessage(context.getText(textRes), allowLinksInMessage)

/** Whether the details text is shown with its links. */
var SimpleSheetModel.Builder.showIntroHtml: Boolean
    get() = allowLinksInMessage
    set(value) {
        // Set this before details(): details reads the flag at the moment it is called.
        allowLinksInMessage = value
    }

/**
 * onClick, if given, runs before the sheet closes as POSITIVE; null only closes it.
 */
fun SimpleSheetModel.Builder.positiveButton(textRes: Int, onClick: Function3<SimpleSheetController, View, Continuation<*>, Any?>?) =
    SimpleSheetModel.Builder.setPositiveButtonDefault(this, textRes, 0, 0, false, false, onClick, 30)

/**
 * The sheet closes as NEGATIVE after onClick, if any, has finished.
 */
fun SimpleSheetModel.Builder.negativeButton(textRes: Int, onClick: Function3<SimpleSheetController, View, Continuation<*>, Any?>?) =
    setNegativeButton(textRes, onClick)

/** The button that unlocks the section with Pro, in place of the positive button while Pro is missing. */
fun SimpleSheetModel.Builder.enableAction(deviceInfo: DeviceInfo) =
    SimpleSheetModel.Builder.setUpgradeButtonDefault(this, SettingProFeature(context, deviceInfo, R.string.music_apps_explanation), false, false, 6)

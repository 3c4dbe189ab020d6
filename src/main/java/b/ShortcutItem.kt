/*
 * Wraps a stored shortcut record as a launcher item: the constructor hands the record's package,
 * profile, label, icon and sort order to BaseShortcutItem, and init copies the id, flags, type and
 * newline-separated intent URIs into fields. Single bits of flags drive enabled state,
 * deletability, custom icon and locking. launch rejects disabled items, then branches on
 * actionType to start a LauncherApps shortcut, start parsed intents, start through SesameFrontend,
 * or open a popup. onLaunch removes the item, calling the suspending confirmRemoval dialog first
 * unless it is deletable.
 */
package b

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import dralalio.launcher.util.SwitchCaseException

import java.net.URISyntaxException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ninja.sesame.lib.bridge.v1.SesameFrontend

import app.launcher.*

open class ShortcutItem(record: ShortcutRecord, context: Context, analytics: Analytics, iconRepository: IconRepository, database: Database, adaptiveIconSettings: AdaptiveIconSettings, scope: CoroutineScope, appState: ProfileService, iconDefaults: IconDefaults) : BaseShortcutItem(SessionKey(record.packageName(), appState.getUserForSerial(record.profileId())), InfoId(record.itemId(), 2), record.label(), record.iconUri(), 0, if (record.type() == 3) iconDefaults.folderIcon else IconSpec(record.iconUri()), record.sortOrder(), context, analytics, iconRepository, database, adaptiveIconSettings, scope, appState) {
    // Always true; isPinnable returns it.
    val canPin: Boolean
        get() = true

    // title, intents, intentUris, shortcutId and actionType are assigned only in init from the
    // record.
    val title: String
    val intents: Array<Intent>
    val intentUris: String
    val shortcutId: String
    val actionType: Int
    // Returns actionType, so isContainer is true exactly when actionType is 3.
    override val position: Int
        get() = actionType
    // False when bit 8 of the record flags is set; launch then never starts anything.
    final override val isEnabled: Boolean
    open val isContainer: Boolean
        get() = position == 3
    override val isTimeSensitive: Boolean
        get() = true

    val canMove: Boolean
        get() = true

    // Bit 512: such items are removed by onLaunch without a dialog, and confirmRemoval returns
    // true for them unless force is set.
    open val isDeletable: Boolean
        get() = (flags and 512) == 512

    // Bit 2: without it loadIcon returns null before touching the icon store.
    open val hasCustomIcon: Boolean
        get() = (flags and 2) == 2

    override val isLocked: Boolean
        get() = (flags and 64) == 64

    // Holds record.flags() unchanged; toItemInfo writes it back as is.
    final override val flags: Int

    override val isConfigurable: Boolean
        get() = true

    override val isAnimated: Boolean
        get() = true

    // The user in sessionKey is turned back into a profile serial number for the stored entity.
    fun toItemInfo(): ShortcutEntity {
        return ShortcutEntity(id.category, sessionKey.packageName, title, profiles.getSerialNumber(sessionKey.user), shortcutId, intentUris, label, description, flags, actionType, sortOrder)
    }

    // Runs inside launcherContext.launch because confirmRemoval suspends while its dialog is
    // shown.
    override fun onLaunch(launcherContext: LauncherContext) {
        launcherContext.launch {
            if (isDeletable) {
                launcherContext.contextHolder.removeItem(this@ShortcutItem, false)
            } else if (confirmRemoval(launcherContext.repository, launcherContext.dialogHost, false)) {
                launcherContext.contextHolder.deleteItem(this@ShortcutItem, false)
            }
        }
    }

    override fun isPinnable(): Boolean {
        return canPin
    }

    override fun loadIcon(context: Context): Drawable? {
        if (hasCustomIcon.not()) {
            return null
        }
        // Bytes are keyed by id.category; any exception is treated like no stored icon, so the
        // result is null instead of a crash.
        val bytes = try {
            IconStore.getInstance(context).loadIconBytes(id.category)
        } catch (_: Exception) {
            null
        }
        return if (bytes != null) AdaptiveIconSettings.decodeDrawable(bytes) else null
    }

    override fun isMovable(): Boolean {
        return canMove
    }

    override fun launch(launcherContext: LauncherContext, view: View?, source: ItemHolder?, bundle: Bundle?) {
        if (isEnabled.not()) {
            val contextHolder = launcherContext.contextHolder
            // flag 0x20 marks shortcuts that cannot be restored
            if (profiles.getSerialNumber(sessionKey.user) == 0L && (flags and 0x20) != 0x20 && AndroidVersion.android7Mr1) {
                // Only the default home app may request the shortcut, so other cases show the
                // not-default message instead.
                if (!isDefaultLauncher(contextHolder.context)) {
                    val context = contextHolder.context
                    ToastHelper.show(context, R.string.error_shortcut_not_default, context, 1)
                } else {
                    // Key and id are read into locals before the coroutine starts, and the request
                    // runs in contextHolder.scope.
                    val key = sessionKey
                    val shortcutId = this.shortcutId
                    contextHolder.scope.launch {
                        contextHolder.requestShortcut(key, shortcutId)
                    }
                }
            } else {
                val context = contextHolder.context
                ToastHelper.show(context, R.string.error_shortcut_not_available, context, 0)
            }
            // Return so a disabled shortcut never reaches the start branches below.
            return
        }
        when(actionType) {
            0 -> {
                // Below Android 7.1 this branch does nothing and records no launch.
                if (AndroidVersion.android7Mr1) {
                    val contextHolder = launcherContext.contextHolder
                    val packageName = sessionKey.packageName
                    // A null view gives no source bounds; LaunchOptions.forView also receives the
                    // possibly null view.
                    val rect = if (view == null) null else ViewBounds.of(view)
                    val options = LaunchOptions.forView(view)
                    // Falls back to the current user when the session key carries none.
                    val user = sessionKey.user ?: profiles.currentUser
                    val shortcutLauncher = launcherContext.services.appsHelper
                    // Set only after startShortcut returns, so the three caught failures show an
                    // error and are not tracked as launches.
                    var started = false
                    try {
                        shortcutLauncher.launcherApps.startShortcut(packageName, shortcutId, rect, options, user)
                        started = true
                    } catch (_: SecurityException) {
                        showShortcutError(shortcutLauncher.context)
                    } catch (_: IllegalStateException) {
                        showShortcutError(shortcutLauncher.context)
                    } catch (_: ActivityNotFoundException) {
                        showShortcutError(shortcutLauncher.context)
                    }
                    if (started) {
                        LaunchTracker.onLaunched(launcherContext, this, source)
                    }
                }
            }
            1 -> {
                try {
                    // One intent goes through startActivity; several are started as a stack with
                    // startActivities, sharing the same bundle.
                    if (intents.size == 1) {
                        ContextCompat.startActivity(context, intents.first(), bundle)
                    } else {
                        ContextCompat.startActivities(context, intents, bundle)
                    }
                    // Reached only if the start call did not throw.
                    LaunchTracker.onLaunched(launcherContext, this, source)
                } catch (ex: ActivityNotFoundException) {
                    logError(ex, null)
                    showShortcutError(context)
                } catch (ex: SecurityException) {
                    // A SecurityException is handled specially only when there is exactly one
                    // intent.
                    if (intents.size == 1) {
                        val permissions = launcherContext.permissionResults
                        val scope = this.scope
                        val intent = intents.first()
                        // legacy call shortcuts need the call permission to be granted first
                        if (!AndroidVersion.android7Mr1 && AndroidVersion.android6 && intent.component == null && intent.action == Intent.ACTION_CALL && !permissions.isPermissionGranted(Manifest.permission.CALL_PHONE) && launcherContext.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                            // The permission request runs in the item's scope; the return skips
                            // logging and the error toast, so the shortcut is not retried
                            // automatically.
                            scope.launch {
                                permissions.requestPermission(Manifest.permission.CALL_PHONE, null)
                            }
                            return
                        }
                    }
                    logError(ex, null)
                    showShortcutError(context)
                } catch (ex: Exception) {
                    logError(ex, null)
                    showShortcutError(context)
                }
            }
            2 -> {
                // Intents is empty when the URI string was empty or no line parsed.
                if (intents.isEmpty()) {
                    val ex = RuntimeException("no intent found")
                    Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
                    logError(ex, null)
                    return
                }
                val contextHolder = launcherContext.contextHolder
                val startIntent = intents.first()
                val connected = contextHolder.connected
                // The start happens only while the connection is enabled, yet the launch is
                // tracked in either case.
                if (connected.isEnabled()) {
                    SesameFrontend.addPackageAuth(connected.context, startIntent)
                    connected.context.startActivity(startIntent)
                }
                LaunchTracker.onLaunched(launcherContext, this, source)
            }
            3 -> {
                // The popup needs an anchor view; without one only a generic error toast appears.
                if (view == null) {
                    ToastHelper.show(context, R.string.error_unknown, context, 0)
                    return
                }
                launcherContext.popups.openPopup(this, source, view)
            }
            else -> throw SwitchCaseException(actionType)
        }
    }

    // Returns true without a dialog for deletable items when force is false, and for containers
    // whose group is missing or has no items; otherwise the user decides.
    suspend fun confirmRemoval(repository: ItemRepository, dialogs: AsyncTasks, force: Boolean): Boolean {
        if (isDeletable && !force) {
            return true
        }
        if (isContainer) {
            val group = repository.findGroup(this, false)
            val items = group?.items
            if (items == null || items.isEmpty()) {
                return true
            }
        }
        // The icon is passed as a lambda, so loadIcon runs only when the builder calls it.
        val result = dialogs.showDialog(true) { builder ->
            builder.setTitle(label)
            builder.setIcon(false) { loadIcon(context) }
            builder.setMessage(R.string.dialog_delete_item)
            builder.setPositiveButton(R.string.button_delete)
            builder.setNegativeButton(R.string.button_cancel, null)
            Unit
        }
        // Any result other than POSITIVE counts as declined.
        return result == DialogResult.POSITIVE
    }

    override fun toString(): String {
        return "SIi(${super.toString()} si='$shortcutId')"
    }

    // Compares this package with the package of the resolved HOME activity; if that check throws,
    // it logs and answers true.
    private fun isDefaultLauncher(context: Context): Boolean {
        val info = ActivityResolver.resolveActivity(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, context.packageManager, 0)
        return try {
            info?.activityInfo != null && context.packageName == info.activityInfo.packageName
        } catch (e: Exception) {
            logError(e, null)
            true
        }
    }

    // Chooses the message by whether this app is the default home app.
    private fun showShortcutError(context: Context) {
        if (isDefaultLauncher(context)) {
            ToastHelper.show(context, R.string.error_shortcut_not_available, context, 0)
        } else {
            ToastHelper.show(context, R.string.error_shortcut_not_default, context, 1)
        }
    }

    init {
        shortcutId = record.shortcutId()
        // flag 8 marks a disabled shortcut
        isEnabled = (record.flags() and 8) != 8
        // Must be assigned before intents, which splits this field.
        intentUris = record.intentUris()
        intents = if (record.intentUris().length > 0) {
            // one intent URI per line; the first one starts a new task
            intentUris.split("\n").mapIndexedNotNull { index, uri ->
                try {
                    // Lines that fail to parse are dropped, but index still counts original lines:
                    // for "bad\nok" intents holds only the "ok" intent, without
                    // FLAG_ACTIVITY_NEW_TASK.
                    val intent = Intent.parseUri(uri, 0)
                    if (index == 0) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent
                } catch (e: URISyntaxException) {
                    null
                }
            }.toTypedArray()
        } else {
            emptyArray()
        }
        // The same record.type() value also chose the folder icon in the constructor when it
        // equals 3.
        actionType = record.type()
        flags = record.flags()
        title = record.title()
    }
}

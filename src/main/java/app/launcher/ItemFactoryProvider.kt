package app.launcher

import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo

/** Gives a factory of app entries stamped with the time it was created. */
class ItemFactoryProvider(private val profiles: ProfileService) {
    /**
     * Seconds, not milliseconds, so the value fits an Int; every entry from one factory shares it.
     */
    fun create(): Factory = Factory((System.currentTimeMillis() / 1000).toInt())

    /** Builds the AppItem row of an installed activity; rank is its sort key, a disabled one gets flag 0x200. */
    inner class Factory(private val timestamp: Int) {
        fun create(info: LauncherActivityInfo, rank: Int, enabled: Boolean): AppEntity {
            val app = info.applicationInfo
            // Flag 8 marks a system app, and 0x200 may be added on top: a disabled system app gets
            // 0x208.
            var flags = if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0) 8 else 0
            if (!enabled) {
                flags = flags or 0x200
            }
            // ApplicationInfo.category exists only from Android 8 (API 26); older versions store
            // -1.
            val category = if (AndroidVersion.android8) app.category else -1
            return AppEntity(
                0, info.componentName.packageName, info.componentName.className, profiles.getSerialNumber(info.user),
                info.label.toString(), null, rank, timestamp, flags, 0, category, 0L, 0L, 0L, 0L, 0L,
            )
        }
    }
}

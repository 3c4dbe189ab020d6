package app.launcher;

/**
 * Names of launcher actions and tips. The blank lines group the entries into general, media,
 * widget, shortcut, button and expanded or settings sets. Values declared out of this grouping,
 * such as MEDIA_EXPANDED, sit in the last group, so ordinals reflect declaration order only.
 */
public enum LauncherEvent {
    CALENDAR_LAUNCH_TIP,
    INSTALL,
    EDIT_PARENT_POP_UP,
    EDIT_POP_UP_PROMINENT,
    SUGGESTIONS_REMOVE,
    SUGGESTIONS_ADD,
    BLACKLIST_REMOVE,
    FAVORITES_ADD,
    FAVORITES_EDIT,
    FAVORITES_ADD_FROM_BLACKLIST,
    APP_INFO,
    USAGE_STATS,
    BLACKLIST_ADD,
    NO_UNINSTALL,
    UNINSTALL,
    REMOVE_UNINSTALLED,

    MEDIA_COLLAPSED,

    WIDGET_RESIZE,
    WIDGET_EDIT,
    WIDGET_REPLACE_CLOCK,
    WIDGET_FILL_SCREEN,
    WIDGET_REPLACE,
    WIDGET_REMOVE,

    SHORTCUT_PIN_AND_ADD_TO_FAVORITES,
    SHORTCUT_PIN_AND_ADD_TO_APP_LIST,
    SHORTCUT_REMOVE_FROM_APP_LIST,
    SHORTCUT_REMOVE_FROM_FEEDS,

    NIAGARA_BUTTON_TAP_ACTION,
    NIAGARA_BUTTON_SWIPE_UP_ACTION,
    NIAGARA_BUTTON_ICON_TYPE,

    MORE,
    EXPANDED_DIVIDER,
    EDIT_POP_UP_EXPANDED,
    MEDIA_EXPANDED,
    EDIT_ICON_OR_NAME,
    EXPANDED_BLACKLIST_ADD,
    LAUNCHER_DIVIDER,
    LAUNCHER_SETTINGS,
    LAUNCHER_PRO_SCREEN,
}

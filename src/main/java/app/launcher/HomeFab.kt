package app.launcher

/** Hands the home activity's floating button to the home screen: its gestures, its size and its icon. */
fun HomeScreen.bindFab() {
    getManager().fabTarget = this
    // The normal size (FabHolder.getStyle); FabSizeObserver shows the button.
    (appComponent as LauncherContext).appearance.fabSize.postValue(1)
    fabController.updateFab()
}

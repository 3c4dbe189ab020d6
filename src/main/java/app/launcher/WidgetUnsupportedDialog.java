package app.launcher;

import org.koin.java.KoinJavaComponent;

/** Tells that the widget can't be placed without Pro, in the enable-widgets sheet. */
public final class WidgetUnsupportedDialog {
    public void show() {
        // The task runner and the device info are both looked up in Koin on each call.
        AsyncTasks.CoroutineLaunchers.launch(KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class), false, null,
                new EnableWidgetsTask(KoinJavaComponent.<DeviceInfo>get(DeviceInfo.class)), 3, null);
    }
}

/*
 * Lets a lifecycle-aware owner also supply its back-press dispatcher.
 */
package app.launcher;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public interface BackDispatcherOwner extends LifecycleOwner {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}

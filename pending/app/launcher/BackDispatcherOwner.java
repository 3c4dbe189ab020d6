package app.launcher;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Exposes the dispatcher so components can register back press handlers.
 */
public interface BackDispatcherOwner extends ComponentOwner {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}

package app.launcher;

import java.util.List;

public interface StartupInitializer {

    /**
     * Receives the full list of initializers when building its dispatcher.
     */
    MainDispatcher createDispatcher(List<? extends StartupInitializer> list);

    int getLoadPriority();

    String hintOnError();
}

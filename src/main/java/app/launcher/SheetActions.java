package app.launcher;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/** Shows selection sheets that settings post: each posted action fills a fresh sheet builder. */
public final class SheetActions {
    public void post(Callback action) {
        AsyncTasks tasks = KoinJavaComponent.get(AsyncTasks.class);
        // action fills the builder; Unit.INSTANCE is returned because the callee takes a Kotlin
        // function.
        tasks.setSelectionSheet(builder -> {
            action.invoke(builder);
            return Unit.INSTANCE;
        });
    }
}

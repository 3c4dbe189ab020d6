package app.launcher;

import kotlin.jvm.functions.Function1;

/** Hands a notification's reply to whatever shows replies in the launcher (handler); null when nothing does. */
public final class ReplyResolver {
    public Function1<? super ItemModel, Boolean> handler;

    public Boolean resolve(ItemModel model) {
        // The handler is read once into a local, so a change between the null check and the call
        // cannot lead to a call on null.
        Function1<? super ItemModel, Boolean> current = handler;
        return current == null ? null : current.invoke(model);
    }
}

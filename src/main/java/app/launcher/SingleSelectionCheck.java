/*
 * Function of arity two that checks whether a selection sheet produced exactly one item. On
 * success it passes a list copy of the selection to the optional listener. Otherwise it throws an
 * IllegalStateException naming the sheet and the actual size.
 */
package app.launcher;

import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

public final class SingleSelectionCheck extends Lambda implements Function2 {
    public final Callback<Object, Unit> listener;

    @Override
    public Object invoke(Object sheet, Object receiver) {
        SelectionSheetModel sheetModel = (SelectionSheetModel) sheet;
        Collection selection = (Collection) receiver;
        // Sizes 0 and 2 both fail. A size of 1 with a null listener still succeeds and returns
        // Unit.
        if (selection.size() == 1) {
            Callback callback = this.listener;
            if (callback != null) {
                callback.invoke(CollectionsKt.toList(selection));
            }
            return Unit.INSTANCE;
        }
        String msg = "Single selection failed: Selection size of " + sheetModel + " is " + selection.size() + " instead of 1";
        throw new IllegalStateException(msg);
    }

    public SingleSelectionCheck(Callback<Object, Unit> listener) {
        super(2);
        this.listener = listener;
    }
}

package app.launcher;

import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Applies a selected text run to a {@link TextLayout}.
 *
 * A "~more~" run is preferred; otherwise the collection must hold exactly one run.
 * Unless both the run and the text are "~none~", the run is either ellipsized directly
 * or, for a "~dots~" ellipsis run, handed to an {@link EllipsizeJob}.
 */
public final class EllipsizeTask extends Lambda implements Function2 {
    public final TextLayout layout;

    public final String text;
    public final Item textStyle;

    public EllipsizeTask(TextLayout layout, String text, Item textStyle) {
        super(2);
        this.layout = layout;
        this.text = text;
        this.textStyle = textStyle;
    }

    @Override
    public Object invoke(Object state, Object runs) {
        SelectionSheetModel model = (SelectionSheetState) state;
        Collection<TextRun> collection = (Collection) runs;

        Iterator<TextRun> iterator = collection.iterator();
        TextRun run = null;

        // Look for a token exactly matching "~more~"
        while (iterator.hasNext()) {
            TextRun next = iterator.next();
            if ("~more~".equals(next.text)) {
                run = next;
                break;
            }
        }

        if (run == null) {
            // With a style set, an empty collection ends the call quietly; without one it falls
            // through and fails the size check.
            if (this.textStyle != null && collection.isEmpty()) {
                return Unit.INSTANCE;
            }

            // Without a "~more~" run, exactly one run is required, so two or more runs throw even
            // when a style is set.
            if (collection.size() != 1) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            run = (TextRun) IterableUtils.first(collection);
        }

        // Both sides being "~none~" leaves the layout untouched.
        if ("~none~".equals(run.text) && "~none~".equals(this.text))
            return Unit.INSTANCE;

        // The job path needs an ellipsis run, a text other than "~dots~", and either no style or a
        // selection whose onDismiss flag is false; everything else ellipsizes synchronously.
        if (run.isEllipsis && !"~dots~".equals(this.text)
                && (!this.layout.selectionModel.collectSelectedIds().onDismiss || this.textStyle == null)) {
            // Only a "~dots~" run may be ellipsized asynchronously
            if (!"~dots~".equals(run.text)) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            // Launched on the layout's own scope.
            TaskRunner.INSTANCE.launch(this.layout.scope, false, null, new EllipsizeJob(this.layout, run, this.textStyle, this.text), 3, null);
        } else {
            // The current selection is cleared before ellipsizing synchronously; the job path
            // leaves it as is.
            model.current = null;
            TextLayout.ellipsizeText(this.layout, run, this.textStyle, this.text);
        }

        return Unit.INSTANCE;
    }
}

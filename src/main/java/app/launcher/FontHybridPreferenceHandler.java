/*
 * Fills a SimpleSheetModel builder for the hybrid-font setting with a title, a summary message and
 * a pro toggle. The toggle's label and initial state come from the PrefsStore, and its action is a
 * ToggleAction over the same store. The builder arrives untyped because the class is a
 * one-argument Kotlin function.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class FontHybridPreferenceHandler extends Lambda implements Function1 {
    public final PrefsStore model;

    public FontHybridPreferenceHandler(PrefsStore prefsStore) {
        super(1);
        this.model = prefsStore;
    }

    @Override
    public Object invoke(Object sheetBuilder) {
        SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) sheetBuilder;
        builder.setTitle(R.string.font_hybrid_mode);
        SimpleSheetModel.Builder.setMessageDefault(builder, R.string.font_hybrid_summary_mode, false, 2);
        SimpleSheetModel.Builder.setProToggleButtonsDefault(
                builder,
                model.getTitle(),
                model.isHybridFontMode(),
                true,
                null,
                new ToggleAction(model),
                8);
        return Unit.INSTANCE;
    }
}

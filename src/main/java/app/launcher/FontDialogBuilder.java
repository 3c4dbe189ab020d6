/*
 * Fills a sheet builder for a pro font dialog with a title, pro badge, a preview content view
 * bound to the store and a summary message. A positive apply button is added when the store's font
 * item is available, otherwise an upgrade button, and a cancel button is always added. Returns
 * Unit as a one-argument function.
 */
package app.launcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FontDialogBuilder extends Lambda implements Function1 {
    public FontDialogBuilder(PrefsStore store) {
        super(1);
        this.store = store;
    }

    @Override
    public Object invoke(Object sheetBuilder) {
        final SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) sheetBuilder;
        builder.setTitle(dralalio.launcher.R.string.font_family_niagara_pro);
        builder.showProBadge = true;
        builder.setContentView(dralalio.launcher.R.layout.font_niagara_pro_dialog_content, new FontPreviewBinder(store));
        SimpleSheetModel.Builder.setMessageDefault(builder, dralalio.launcher.R.string.font_niagara_neo_summary, false, 2);
        // Availability is read from the font item's state each time the dialog is built, so the
        // chosen button follows the current state.
        if (store.getFontItem().getState().available) {
            SimpleSheetModel.Builder.setPositiveButtonDefault(builder, dralalio.launcher.R.string.font_apply, 0, 0, true, false, new ApplyFontAction(store, null), 22);
        } else {
            SimpleSheetModel.Builder.setUpgradeButtonDefault(builder, store.getFontItem(), false, true, 2);
        }
        builder.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);
        return kotlin.Unit.INSTANCE;
    }
    /**
     * Store shared by the preview binder, the availability check and the apply action.
     */
    public final PrefsStore store;
}

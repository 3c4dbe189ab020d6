package app.launcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FontDialogBuilder extends Lambda implements Function1 {
    public FontDialogBuilder(PrefsStore fontItem) {
        super(1);
        this.fontItem = fontItem;
    }

    /**
     * Fills the dialog with message, header, preview content and summary, then adds an apply
     * action only when the font is available.
     */
    @Override
    public Object invoke(Object o) {
        final SimpleSheetModel.Builder alertDialog = (SimpleSheetModel.Builder) o;
        final var prefs = this.fontItem;
        alertDialog.setTitle(dralalio.launcher.R.string.font_family_niagara_pro);
        alertDialog.showProBadge = true;
        alertDialog.setContentView(dralalio.launcher.R.layout.font_niagara_pro_dialog_content, new FontPreviewBinder(prefs));
        SimpleSheetModel.Builder.setMessageDefault(alertDialog, dralalio.launcher.R.string.font_niagara_neo_summary, false, 2);
        if (prefs.getFontItem().getState().available) {
            SimpleSheetModel.Builder.setPositiveButtonDefault(alertDialog, dralalio.launcher.R.string.font_apply, 0, 0, true, false, new ApplyFontAction(prefs, null), 22);
        } else {
            // When the font is unavailable, a secondary action built from the font item replaces
            // apply.
            SimpleSheetModel.Builder.setUpgradeButtonDefault(alertDialog, prefs.getFontItem(), false, true, 2);
        }
        // Cancel is added in both cases.
        alertDialog.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);
        return kotlin.Unit.INSTANCE;
    }
    public final PrefsStore fontItem;
}

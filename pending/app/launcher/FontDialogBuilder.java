package app.launcher;

public final class FontDialogBuilder extends LambdaBase implements SingleArgFunction {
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
        final ShortcutDialog.Builder alertDialog = (ShortcutDialog.Builder) o;
        final var prefs = this.fontItem;
        alertDialog.setMessageRes(dralalio.launcher.R.string.font_family_niagara_pro);
        alertDialog.hasHeader = true;
        alertDialog.setContentView(dralalio.launcher.R.layout.font_niagara_pro_dialog_content, new FontPreviewBinder(prefs));
        ShortcutDialog.Builder.addSummary$default(alertDialog, dralalio.launcher.R.string.font_niagara_neo_summary, false, 2);
        if (prefs.getFontItem().buildModel().isAvailable) {
            ShortcutDialog.Builder.addPrimaryAction$default(alertDialog, dralalio.launcher.R.string.font_apply, 0, 0, true, false, new ApplyFontAction(prefs, null), 22);
        } else {
            // When the font is unavailable, a secondary action built from the font item replaces
            // apply.
            ShortcutDialog.Builder.addSecondaryAction$default(alertDialog, prefs.getFontItem(), false, true, 2);
        }
        // Cancel is added in both cases.
        alertDialog.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);
        return Unit.INSTANCE;
    }
    public final PrefsStore fontItem;
}

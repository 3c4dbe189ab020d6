package app.launcher;

import dralalio.launcher.R;

/**
 * Builds a sheet dialog showing text with a copy button; the label is also the positive button
 * text.
 */
public final class CopyTextAction extends Lambda implements Callback {
   public final String label;
   public final CharSequence text;

   public CopyTextAction(CharSequence text, String label) {
      super(1);
      this.text = text;
      this.label = label;
   }

   @Override
   public Object showDialog(Object receiver) {
      SheetDialog.Builder builder = (SheetDialog.Builder) receiver;
      builder.setMessage(this.text);
      builder.setPositiveButtonText(this.label, false);
      // The copy callback gets only the label, not the text.
      SheetDialog.Builder.applyPositiveButton$default(builder, R.string.dialog_debug_copy, 0, 0, false, false, new CopyTextCallback(this.label, null), 30);
      builder.setNegativeButton(R.string.button_cancel, null);
      return Unit.INSTANCE;
   }
}

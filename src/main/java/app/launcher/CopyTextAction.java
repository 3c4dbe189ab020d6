package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a sheet dialog showing text with a copy button; the label is the message and what the
 * button copies.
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
   public Object invoke(Object receiver) {
      SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) receiver;
      builder.setTitle(this.text);
      builder.setMessage(this.label, false);
      // The copy callback gets only the label, not the text.
      SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.dialog_debug_copy, 0, 0, false, false, new CopyTextCallback(this.label, null), 30);
      builder.setNegativeButton(R.string.button_cancel, null);
      return Unit.INSTANCE;
   }
}

/*
 * Fills a simple sheet builder for the hide-apps prompt with a title, an explanation message, a
 * positive button, a cancel button and a close handler. The stored owner and listener are passed
 * on to the cancel and close actions.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class HideAppsSheetSetup extends Lambda implements Callback {
  public final AppComponent owner;
  public final ItemListener listener;

  @Override
  public Object invoke(Object sheetBuilder) {
    SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) sheetBuilder;
    builder.setTitle(R.string.hide_apps_optimize_app_list);
    SimpleSheetModel.Builder.setMessageDefault(builder, R.string.hide_apps_explanation, false, 2);
    SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.hide_apps_title, 0, 0,

        false, false, null, 62);
    builder.setNegativeButton(R.string.button_cancel, new CancelAction(this.owner, null));

    // The close action receives the listener, so it can report back once the sheet is dismissed.
    builder.setOnDialogClosed(new HideAppsCloseAction(owner, listener));
    return Unit.INSTANCE;
  }

  public HideAppsSheetSetup(AppComponent owner, ItemListener listener) {
    // Arity one: the builder is the only argument.
    super(1);
    this.owner = owner;
    this.listener = listener;
  }
}

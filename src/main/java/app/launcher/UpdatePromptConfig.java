/*
 * Fills a SimpleSheetModel builder for the update sheet shown by UpdateChecker.showPromptIfNeeded.
 * It sets the update title, a positive button whose action is UpdateButtonAction, and a cancel
 * button with no listener. The Lambda arity of 1 matches its single builder argument.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UpdatePromptConfig extends Lambda implements Callback {
    public static final UpdatePromptConfig INSTANCE = new UpdatePromptConfig();

    @Override
    public Object invoke(Object input) {
        SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) input;
        builder.setTitle(dralalio.launcher.R.string.update_prompt_title);
        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, dralalio.launcher.R.string.update_prompt_positive, 0, 0, false, false, new UpdateButtonAction(null), 30);
        builder.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);

        return Unit.INSTANCE;
    }

    public UpdatePromptConfig() {
        super(1);
    }
}

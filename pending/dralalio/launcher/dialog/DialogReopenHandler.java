package dralalio.launcher.dialog;

import app.launcher.BaseController;
import app.launcher.Continuation;
import app.launcher.DialogEntry;
import app.launcher.DialogResult;
import app.launcher.Equality;
import app.launcher.Function2;
import app.launcher.LambdaBase;
import app.launcher.Logger;
import app.launcher.SheetModel;
import app.launcher.Unit;

public final class DialogReopenHandler extends LambdaBase implements Function2 {

	public final Continuation<DialogResult> downstream;

	public DialogReopenHandler(Continuation<? super DialogResult> downstream) {
		super(2);
		this.downstream = (Continuation<DialogResult>) downstream;
	}

	@Override
	public Object invoke(Object o, Object o1) {
		BaseController entry = (DialogEntry) o;
		DialogResult result = (DialogResult) o1;
		// A continuation can resume only once, so a second result for the same entry fails loudly
		// instead of resuming twice.
		if (downstream.isCompleted()) {
			throw new IllegalStateException("Dialog of "
					+ entry.tag
					+ " has already been shown to the user and cannot be opened twice.");
		}

		SheetModel topSheet = entry.stack.getTopSheet();
		// Only the top sheet is cleared, and only when its tag matches this entry; entries deeper
		// in the stack keep their tags.
		if (Equality.areEqual(topSheet == null ? null : topSheet.tag, entry.tag)) {
			SheetModel topSheet2 = entry.stack.getTopSheet();
			if (topSheet2 != null) {
				topSheet2.tag = null;
			}
			Logger.INSTANCE.info(entry.tag
					+ " was removed from backstack because result dialogs cannot reopen.");
		}
		// Resumes after the backstack update, so the receiver never sees the dialog as reopenable.
		downstream.resume(result);
		return Unit.INSTANCE;
	}
}

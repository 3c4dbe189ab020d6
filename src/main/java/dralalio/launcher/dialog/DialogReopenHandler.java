/*
 * A callback that receives a back-stack entry and a dialog result and resumes a waiting
 * continuation with that result. Before resuming, if the current sheet belongs to the entry's
 * back-stack group, it clears that sheet's tag so the result dialog is not reopened from the back
 * stack.
 */
package dralalio.launcher.dialog;

import app.launcher.AsyncTasks;
import app.launcher.BaseController;
import app.launcher.DialogResult;
import app.launcher.Logger;
import app.launcher.SheetModel;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CancellableContinuation;
import org.koin.java.KoinJavaComponent;
import java.util.Objects;

public final class DialogReopenHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

	public final CancellableContinuation<DialogResult> downstream;

	public DialogReopenHandler(CancellableContinuation<? super DialogResult> downstream) {
		super(2);
		this.downstream = (CancellableContinuation<DialogResult>) downstream;
	}

	@Override
	public Unit invoke(Object o, Object o1) {
		BaseController entry = (BaseController) o;
		DialogResult result = (DialogResult) o1;
		// A completed continuation means a result was already delivered, so a second delivery is
		// rejected.
		if (downstream.isCompleted()) {
			throw new IllegalStateException("Dialog of "
					+ entry.viewModel.backStackGroupTag
					+ " has already been shown to the user and cannot be opened twice.");
		}

		SheetModel topSheet = KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).currentSheet();
		// Objects.equals treats two null tags as equal, so a missing sheet and a null entry tag
		// also take this branch.
		if (Objects.equals(topSheet == null ? null : topSheet.backStackGroupTag, entry.viewModel.backStackGroupTag)) {
			SheetModel topSheet2 = KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).currentSheet();
			if (topSheet2 != null) {
				topSheet2.backStackGroupTag = null;
			}
			Logger.INSTANCE.info(entry.viewModel.backStackGroupTag
					+ " was removed from backstack because result dialogs cannot reopen.");
		}
		// Delivers the result to the suspended caller and completes the continuation.
		downstream.resumeWith(result);
		return Unit.INSTANCE;
	}
}

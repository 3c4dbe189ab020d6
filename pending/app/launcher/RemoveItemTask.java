/*
 * Removes one item, keyed by its UUID string, inside a locked database transaction and commits it,
 * then notifies with the holder's store, transaction and session.
 */
package app.launcher;

import java.util.UUID;

public class RemoveItemTask extends BackgroundTask {
	public final RemoveItemArgs holder;
	public final UUID itemId;

	public RemoveItemTask(RemoveItemArgs holder, UUID itemId) {
		this.holder = holder;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		DatabaseTransaction transaction = holder.transaction;
		transaction.beginTransaction();
		transaction.lock();

		try {
			removeItem(holder, itemId.toString());
			transaction.commit();
		} finally {
			transaction.release();
		}

		// Reached only when removal and commit return normally, because an exception passes
		// through the finally block and skips the notification.
		ItemNotifier.notifyRemoved(holder.store, holder.transaction, holder.session);
	}
}

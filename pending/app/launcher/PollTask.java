/*
 * Timer task that prepares the owner's client, runs a poll through the owner, and then updates the
 * client context's histories.
 */
package app.launcher;

import android.os.SystemClock;

public final class PollTask extends DelayedTimer
{
	/**
	 * Owner monitor object.
	 */
	public final Monitor owner;


	public PollTask(final Monitor owner, final Component component) {
		super(component);
		this.owner = owner;
	}


	@Override
	public final void execute()
	{
		owner.client.prepare();
		// The clock is read separately for the poll and for the history update, so the two times
		// can differ slightly.
		owner.poll(false, false, SystemClock.elapsedRealtime());
		((ClientContext) owner.client.context).histories().update(SystemClock.elapsedRealtime());
	}
}

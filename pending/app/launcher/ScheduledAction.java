package app.launcher;

import kotlin.jvm.internal.Ref;

public final class ScheduledAction extends NamedTask
{
	public final Scheduler.Host host;
	public final Entry item;


	public ScheduledAction(final String description, final boolean longRunning,
												 final String name, final boolean isWork,
												 final Scheduler.Host host, final Entry item,
												 final boolean request,
												 final Job pending, final Ref.LongRef canceled,
												 final Entry timer)
	{
		// The name and work flag go to the base task; the remaining constructor arguments
		// are not stored.
		super(name, isWork);
		this.host = host;
		this.item = item;
	}


	@Override
	public long getDelay() {
		// The stored job is handed to the scheduler's handler at once, each time a delay is asked
		// for.
		host.scheduler.handler.handle(host.scheduler, (Job) item.value);
		// A delay of -1 is returned on every call.
		return -1;
	}
}

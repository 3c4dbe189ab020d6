package app.launcher;

public final class ScheduledAction extends NamedTask
{
	public final Scheduler.Host host;
	public final Entry item;


	public ScheduledAction(final String description, final boolean longRunning,
												 final String host, final boolean isWork,
												 final Scheduler.Host scheduler, final Entry target,
												 final boolean request,
												 final Job pending, final LongRef canceled,
												 final Entry timer)
	{
		// The host string and work flag go to the base task; the remaining constructor arguments
		// are not stored.
		super(host, isWork);
		this.host = scheduler;
		this.item = target;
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

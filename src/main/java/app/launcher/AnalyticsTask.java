/*
 * Queues one of two analytics service calls as an AsyncAction: setting the current screen or
 * clearing a conditional user property. The constructor chosen fixes the action code and what
 * extras holds, and run() dispatches on that code.
 */
package app.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Objects;

public final class AnalyticsTask extends AsyncAction {
	public final int action;
	public final AnalyticsHub analyticsHub;

	// Activity for action 1, Bundle for action 0
	public final Object extras;

	public final String name, propertyOrigin;

	public AnalyticsTask(AnalyticsHub analyticsHub, Activity activity, String screenName, String screenClass) {
		// Both constructors pass the hub and true to the superclass.
		super(analyticsHub, true);

		// Sets the current screen within the app.
		this.action = 1;
		this.analyticsHub = analyticsHub;
		this.extras = activity;
		this.name = screenName;
		this.propertyOrigin = screenClass;
	}

	public AnalyticsTask(AnalyticsHub analyticsHub, String name, String origin, Bundle extras) {
		super(analyticsHub, true);

		// Clears a conditional user property.
		this.action = 0;
		this.analyticsHub = analyticsHub;
		this.name = name;
		this.propertyOrigin = origin;
		this.extras = extras;
	}

	@Override
	public void run() {
		// Only the constructors set action, to 0 or 1, so every task reaches one of the two cases.
		switch (this.action) {
			case 1: {
				final AnalyticsService service = this.analyticsHub.analyticsService;
				// Fails with NullPointerException, message "null reference", when the hub has no
				// service yet.
				Objects.requireNonNull(service, "null reference");

				// enabled is inherited from AsyncAction and is passed through as the final
				// argument.
				service.setCurrentScreen(ObjectWrapper.wrap((Activity) this.extras), this.name, this.propertyOrigin, this.enabled);
				break;
			}
			case 0: {
				final AnalyticsService service = this.analyticsHub.analyticsService;
				Objects.requireNonNull(service, "null reference");

				// The cast matches the Bundle the clearing constructor stores in extras.
				service.clearConditionalUserProperty(this.name, this.propertyOrigin, (Bundle) this.extras);
				break;
			}
		}
	}
}

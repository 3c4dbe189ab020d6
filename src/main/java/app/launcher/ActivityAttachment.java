/*
 * Base type for objects that are handed an Activity through attach.
 */
package app.launcher;

import android.app.Activity;

public abstract class ActivityAttachment {
    public abstract void attach(Activity activity);
}

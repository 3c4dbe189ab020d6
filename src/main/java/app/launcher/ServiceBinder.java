/*
 * Marker for Binder service interfaces, adding nothing to IInterface.
 */
package app.launcher;

import android.os.IInterface;

public interface ServiceBinder extends IInterface {
}

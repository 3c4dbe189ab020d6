/*
 * Binder-style callback that receives one ResultData per notifyResult call.
 */
package app.launcher;

import android.os.IInterface;

public interface ResultListener extends IInterface {
    void notifyResult(ResultData data);
}

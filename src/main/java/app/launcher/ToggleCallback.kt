/*
 * Resumes the suspended caller with true exactly when the shell result's exit code is zero.
 */
package app.launcher

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ToggleCallback(private val continuation : Continuation<Boolean>) : RootShell.ResultCallback {
  override fun onStatusChecked(result: RootShell.Result) {
    continuation.resume((result as Request).exitCode == 0)
  }
}

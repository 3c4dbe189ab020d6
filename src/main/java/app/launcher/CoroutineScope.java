/*
 * Supplies the CoroutineContext an implementer exposes as its scope.
 */
package app.launcher;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScope {

    CoroutineContext getCoroutineContext();
}

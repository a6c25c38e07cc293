/*
 * Runs a suspending block on Dispatchers.IO and returns its result to the calling coroutine.
 */
package app.util.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThreadSwitcher {
    suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)
}

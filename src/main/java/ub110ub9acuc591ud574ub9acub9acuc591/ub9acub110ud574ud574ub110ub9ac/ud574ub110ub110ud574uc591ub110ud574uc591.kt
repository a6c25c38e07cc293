/*
 * Supplies Dispatchers.Main, the coroutine context bound to Android's main thread.
 */
package ub110ub9acuc591ud574ub9acub9acuc591.ub9acub110ud574ud574ub110ub9ac

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object ud574ub110ub110ud574uc591ub110ud574uc591 {
    /** The main-thread coroutine context. */
    fun 해널리리해리리리리(): CoroutineContext = Dispatchers.Main
}

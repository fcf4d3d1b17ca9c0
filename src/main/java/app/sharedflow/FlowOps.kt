package app.sharedflow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

object FlowOps {
    /** Marks a cancelled emitter's slot. */
    val NO_VALUE: Any = object {
        override fun toString() = "NO_VALUE"
    }

    /** Runs [step] on each value; a newer value cancels the step still running. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T, R> transformEach(flow: Flow<T>, step: suspend (FlowCollector<R>, T) -> Unit): Flow<R> =
        flow.transformLatest { step(this, it) }

    fun <T> distinct(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    suspend fun <T> awaitFirst(flow: Flow<T>, predicate: suspend (T) -> Boolean): T = flow.first(predicate)

    /** Ring-buffer store: [slots] has a power-of-two size. */
    fun setSlot(slots: Array<Any?>, index: Long, value: Any?) {
        slots[index.toInt() and (slots.size - 1)] = value
    }
}

/** Runs the flow in [context] through a buffer of [capacity], as ChannelFlow.fuse does. */
internal fun <T> Flow<T>.fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> =
    flowOn(context).buffer(capacity, onBufferOverflow)

/** [upstream] without its leading values that match [predicate]. */
class FilteringFlow<T>(upstream: Flow<T>, predicate: suspend (T) -> Boolean) : Flow<T> by upstream.dropWhile(predicate)

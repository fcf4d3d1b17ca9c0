// The (Int, null) constructor arguments are what the decompiled suspend lambdas carry (arity, continuation).
@file:Suppress("UNUSED_PARAMETER")

package app.sharedflow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/** Subscription count -> commands, as SharingStarted.WhileSubscribed. */
class StrategyCommandStep(private val mode: StartStrategy, completion: Continuation<*>?) :
    suspend (FlowCollector<SharingCommand>, Int) -> Unit {
    override suspend fun invoke(out: FlowCollector<SharingCommand>, count: Int) {
        if (count > 0) return out.emit(SharingCommand.START)
        delay(mode.stopTimeoutMillis)
        if (mode.replayExpirationMillis > 0) {
            out.emit(SharingCommand.STOP)
            delay(mode.replayExpirationMillis)
        }
        out.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}

/** True while no START has come. */
class CommandFilterStep(arity: Int, completion: Continuation<*>?) : suspend (SharingCommand) -> Boolean {
    override suspend fun invoke(command: SharingCommand) = command != SharingCommand.START
}

/** True once there is a subscriber. */
class SubscriberCheckStep(arity: Int, completion: Continuation<*>?) : suspend (Int) -> Boolean {
    override suspend fun invoke(count: Int) = count > 0
}

/** Acts on one command: START collects [source] into [flow] until cancelled. */
class CommandHandlerStep(
    private val source: SourceFlow,
    private val flow: SharedCollector,
    private val values: Float?,
    completion: Continuation<*>?
) : suspend (SharingCommand) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun invoke(command: SharingCommand) {
        when (command) {
            SharingCommand.START -> source.collect(flow)
            SharingCommand.STOP -> {}
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                if (values == null) flow.shared.resetReplayCache() else flow.shared.tryEmit(values)
        }
    }
}

/** Runs [handler] on a command and emits its result (the body of collectLatest). */
class LatestHandlerStep(private val handler: CommandHandlerStep, completion: Continuation<*>?) :
    suspend (FlowCollector<Unit>, SharingCommand) -> Unit {
    override suspend fun invoke(out: FlowCollector<Unit>, command: SharingCommand) = out.emit(handler(command))
}

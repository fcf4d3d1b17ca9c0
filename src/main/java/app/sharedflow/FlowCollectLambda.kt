package app.sharedflow

import app.flowinternal.DiscardingCollector
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class FlowCollectLambda(
    val mode: StartStrategy,
    val source: SourceFlow,
    val flow: SharedCollector,
    val values: Float?
) {
    suspend fun run() {
        // IMMEDIATE starts collecting the source at once, whatever the subscription count.
        if (mode == StartStrategies.IMMEDIATE) {
            source.collect(flow)
        } else if (mode != StartStrategies.ON_DEMAND) {
            // Let the strategy drive collection from the subscription counts, reacting only to the latest command
            val commands = FlowOps.transformEach(flow.subscriptionCounts(), StrategyCommandStep(mode, null))
            val distinctCommands = FlowOps.distinct(FlowOps.distinct(FilteringFlow(commands, CommandFilterStep(2, null))))
            val handler = CommandHandlerStep(source, flow, values, null)
            val latest = FlowOps.transformEach(distinctCommands, LatestHandlerStep(handler, null))
            // With no buffer and SUSPEND, each stage waits on the next; emitted values are
            // dropped, so the handler steps do the work.
            latest.fuse(EmptyCoroutineContext, 0, BufferOverflow.SUSPEND).collect(DiscardingCollector)
        } else {
            // Wait on the subscription counts before collecting the source
            FlowOps.awaitFirst(flow.subscriptionCounts(), SubscriberCheckStep(2, null))
            source.collect(flow)
        }
    }
}

package app.flowinternal

import kotlinx.coroutines.flow.FlowCollector

/** Collects a flow for its side effects only: every value is dropped. */
object DiscardingCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}

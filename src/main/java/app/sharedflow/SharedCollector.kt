package app.sharedflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The upstream a shared flow collects. */
typealias SourceFlow = Flow<Float>

/** The sharing end: values go into [shared], whose subscribers drive the start strategy. */
class SharedCollector(val shared: MutableSharedFlow<Float>) : FlowCollector<Float> by shared {
    fun subscriptionCounts(): StateFlow<Int> = shared.subscriptionCount
}

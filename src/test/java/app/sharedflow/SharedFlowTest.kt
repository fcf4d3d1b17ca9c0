/*
 * Tests FlowCollectLambda's start strategies. A counted source is shared into a replay-1
 * MutableSharedFlow through SharedCollector. runTest's virtual clock, with runCurrent and
 * advanceTimeBy, steps through subscribing, stopping and resetting. The last test checks how
 * SlotDisposable clears slots in a SharedFlowBuffer.
 */
package app.sharedflow

import kotlin.coroutines.resume
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
// In the Android host: outside it, coroutines and supabase-kt would initialise android.os.Build
// from the class path and break the Robolectric tests after them.
@RunWith(RobolectricTestRunner::class)
class SharedFlowTest {
    /**
     * With replay = 1, replayCache shows the most recent value, or nothing after a reset.
     */
    private val shared = MutableSharedFlow<Float>(replay = 1)
    /**
     * starts counts collections ever begun; collecting counts those still running.
     */
    private var starts = 0
    private var collecting = 0

    // Emits 1f, then stays until cancelled, counting its collections.
    private val source = flow {
        starts++
        collecting++
        try {
            emit(1f)
            awaitCancellation()
        } finally {
            // Runs on cancellation too, so collecting drops when a strategy stops the source.
            collecting--
        }
    }

    private fun TestScope.share(mode: StartStrategy, values: Float? = null) {
        // Uses backgroundScope so the never-ending collection is cancelled when the test ends
        // instead of failing it.
        backgroundScope.launch { FlowCollectLambda(mode, source, SharedCollector(shared), values).run() }
        runCurrent()
    }

    /**
     * runCurrent lets the collector register before the caller continues.
     */
    private fun TestScope.subscribe() = launch { shared.collect {} }.also { runCurrent() }

    @Test
    fun immediateCollectsAtOnceWithoutSubscribers() = runTest {
        backgroundScope.launch {
            FlowCollectLambda(StartStrategies.IMMEDIATE, flowOf(1f, 2f), SharedCollector(shared), null).run()
        }
        runCurrent()
        // Immediate collection runs without a subscriber; replay 1 keeps only the last value, 2f.
        assertEquals(listOf(2f), shared.replayCache)
    }

    @Test
    fun onDemandCollectsFromTheFirstSubscriber() = runTest {
        share(StartStrategies.ON_DEMAND)
        assertEquals(0, starts)
        subscribe().cancel()
        runCurrent()
        // The single start survives the subscriber leaving: the source is still collecting.
        assertEquals(listOf(1, 1), listOf(starts, collecting))
    }

    @Test
    fun whileSubscribedStartsOnceStopsWithTheLastSubscriberThenResets() = runTest {
        share(StartStrategy(stopTimeoutMillis = 100, replayExpirationMillis = 100))
        assertEquals(0, starts)
        val first = subscribe()
        val second = subscribe() // a second START is dropped: no restart
        assertEquals(listOf(1, 1), listOf(starts, collecting))
        first.cancel()
        second.cancel()
        advanceTimeBy(150) // STOP cancels the running START
        // 150 ms passes the 100 ms stop timeout, so the source is cancelled but the replayed 1f
        // stays.
        assertEquals(0, collecting)
        assertEquals(listOf(1f), shared.replayCache)
        advanceTimeBy(100) // STOP_AND_RESET
        // A further 100 ms passes the replay expiry, emptying the cache.
        assertEquals(emptyList<Float>(), shared.replayCache)
    }

    @Test
    fun resetEmitsValuesWhenGivenAndIsIgnoredBeforeTheFirstStart() = runTest {
        // Before any start, the reset value 5f must not be emitted.
        share(StartStrategy(0, 0), values = 5f)
        assertEquals(emptyList<Float>(), shared.replayCache)
        subscribe().cancel()
        runCurrent()
        // After the subscriber leaves with zero timeouts, the reset emits 5f, replacing the 1f the
        // source gave.
        assertEquals(listOf(5f), shared.replayCache)
    }

    @Test
    fun disposeClearsOnlyItsOwnLiveSlotAndCompactsTheTail() = runTest {
        val slots = arrayOfNulls<Any>(4)
        val buffer = SharedFlowBuffer(slots, 1, 3) // entries at 1, 2, 3
        // A real continuation is needed to build SlotDisposable; resuming it at the end lets the
        // test finish.
        suspendCancellableCoroutine { cont ->
            val e = List(4) { SlotDisposable(buffer, it.toLong(), 9f, cont) }
            slots[0] = e[0]
            slots[1] = "v"
            slots[2] = e[2]
            slots[3] = e[3]
            e[0].dispose() // before the head
            e[1].dispose() // its slot holds another entry
            e[2].dispose() // not the tail: no compaction
            // Only slot 2 changed, to NO_VALUE, and the size stays 3.
            assertEquals(listOf(e[0], "v", FlowOps.NO_VALUE, e[3]), slots.toList())
            assertEquals(3, buffer.size)
            e[3].dispose() // the tail: compacts through index 2
            assertEquals(listOf(e[0], "v", null, null), slots.toList())
            // Compacting drops slots 3 and 2 as trailing emptied entries, so the size goes from 3
            // to 1.
            assertEquals(1, buffer.size)
            cont.resume(Unit)
        }
    }
}

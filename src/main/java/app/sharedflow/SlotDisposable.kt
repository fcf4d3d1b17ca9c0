/*
 * Cancels a pending buffered entry. Under the buffer's lock, it clears the entry's slot and
 * compacts the slots, unless the entry was already passed or replaced.
 */
package app.sharedflow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

class SlotDisposable(
    val buffer: SharedFlowBuffer,
    val index: Long,
    val value: Any?,
    val continuation: CancellableContinuation<Unit>
) : DisposableHandle {

    override fun dispose() {
        synchronized(buffer) {
            // An index below the head is already gone from the buffer.
            if (index < buffer.headIndex()) return
            val slots = buffer.slots!!
            // Clear the slot only while it still holds this entry
            if (slots[index.toInt() and (slots.size - 1)] !== this) return
            FlowOps.setSlot(slots, index, FlowOps.NO_VALUE)
            buffer.compactSlots()
        }
    }
}

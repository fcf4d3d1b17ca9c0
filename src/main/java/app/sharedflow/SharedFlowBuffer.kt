package app.sharedflow

/**
 * A shared flow's ring buffer: entries [head, head + size) live in [slots] (power-of-two size);
 * a suspended emitter's entry is its SlotDisposable.
 */
class SharedFlowBuffer(val slots: Array<Any?>?, private val head: Long, var size: Int) {
    fun headIndex() = head

    /** Drops cancelled (NO_VALUE) entries from the tail. */
    fun compactSlots() {
        val slots = slots ?: return
        while (size > 0 && slots[(head + size - 1).toInt() and (slots.size - 1)] === FlowOps.NO_VALUE) {
            size--
            FlowOps.setSlot(slots, head + size, null)
        }
    }
}

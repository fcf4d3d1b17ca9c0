package app.generate

/** Receives the screen's events: intents and the action notices below. */
fun interface EventSink {
    fun emit(event: Any)
}

data object VibrateEvent
data object PricingOpening
data object PricingOpened
data class MultiResultEvent(val value: Int)

package app.sharedflow

/**
 * When a shared flow collects its source. Apart from the two [StartStrategies] (told apart by
 * identity), it follows the subscribers as SharingStarted.WhileSubscribed does: stop
 * [stopTimeoutMillis] after the last one leaves, reset the replay cache [replayExpirationMillis] later.
 */
class StartStrategy(val stopTimeoutMillis: Long = 0, val replayExpirationMillis: Long = Long.MAX_VALUE)

object StartStrategies {
    /** Collects at once and never stops (SharingStarted.Eagerly). */
    val IMMEDIATE = StartStrategy()

    /** Collects from the first subscriber on and never stops (SharingStarted.Lazily). */
    val ON_DEMAND = StartStrategy()
}

package app.time

import java.time.DateTimeException
import java.time.Instant

/**
 * Creates a [InstantValue] instance from the specified number of seconds from the epoch and nanoseconds fraction.
 * Values out of range are clamped to [InstantValue.MAX] or [InstantValue.MIN].
 */
public fun InstantValue.Companion.fromEpochSeconds(epochSecond: Long, nanoAdjustment: Long): InstantValue =
	try {
		InstantValue(Instant.ofEpochSecond(epochSecond, nanoAdjustment))
	} catch (e: Exception) {
		// Only range or overflow errors clamp, toward MAX for positive epochSecond and MIN
		// otherwise; other exceptions are rethrown.
		if (e is ArithmeticException || e is DateTimeException) {
			if (epochSecond > 0) InstantValue.MAX else InstantValue.MIN
		} else {
			throw e
		}
	}

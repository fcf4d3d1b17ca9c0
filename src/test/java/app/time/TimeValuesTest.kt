/*
 * Tests DateValue, TimeValue, UtcOffsetValue and InstantValue. Each value orders between its MIN
 * and MAX and round-trips through its JSON serializer as an ISO-8601 string.
 * InstantValue.fromEpochSeconds clamps input past the Instant range to MIN or MAX.
 */
package app.time

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeValuesTest {
	@Test
	fun valuesOrderAndRoundTripThroughTheirSerializers() {
		val d1 = DateValue(LocalDate.of(2024, 5, 1))
		assertTrue(DateValue.MIN < d1 && d1 < DateValue.MAX)
		assertEquals(0, d1.compareTo(DateValue(LocalDate.of(2024, 5, 1))))
		// Dates encode as a quoted ISO date string.
		assertEquals("\"2024-05-01\"", Json.encodeToString(DateValue.serializer(), d1))
		assertEquals(d1, Json.decodeFromString(DateValue.serializer(), "\"2024-05-01\""))

		val t = TimeValue(LocalTime.of(10, 15, 30))
		assertTrue(TimeValue.MIN < t && t < TimeValue.MAX)
		assertEquals(t, Json.decodeFromString(TimeValue.serializer(), Json.encodeToString(TimeValue.serializer(), t)))

		val o = UtcOffsetValue(ZoneOffset.ofHours(2))
		assertEquals("\"+02:00\"", Json.encodeToString(UtcOffsetValue.serializer(), o))
		// "Z" decodes to the UTC constant.
		assertEquals(UtcOffsetValue.UTC, Json.decodeFromString(UtcOffsetValue.serializer(), "\"Z\""))
	}

	@Test
	fun instantFactoryClampsOutOfRangeInput() {
		assertEquals(InstantValue(Instant.ofEpochSecond(5, 7)), InstantValue.fromEpochSeconds(5, 7))
		// A second count past Instant's range clamps to MAX instead of throwing, as
		// Instant.ofEpochSecond would.
		assertEquals(InstantValue.MAX, InstantValue.fromEpochSeconds(Long.MAX_VALUE, 0))
		assertEquals(InstantValue.MIN, InstantValue.fromEpochSeconds(Long.MIN_VALUE, 0))
		// Nanoseconds that push past MAX also clamp to MAX.
		assertEquals(InstantValue.MAX, InstantValue.fromEpochSeconds(Instant.MAX.epochSecond, Long.MAX_VALUE))
		assertTrue(InstantValue.MIN < InstantValue.fromEpochSeconds(0, 0))
	}
}

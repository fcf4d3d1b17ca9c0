/*
 * Wraps a LocalTime so that ordering, equality, hashing and text all come from it, and it
 * serializes through TimeSerializer.
 */
package app.time

import app.time.serialization.TimeSerializer
import java.time.LocalTime
import kotlinx.serialization.Serializable

@Serializable(with = TimeSerializer::class)
public class TimeValue(public val value: LocalTime) : Comparable<TimeValue> {
	override fun compareTo(other: TimeValue): Int {
		return value.compareTo(other.value)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TimeValue) return false
		return value == other.value
	}

	override fun hashCode(): Int {
		return value.hashCode()
	}

	public override fun toString(): String {
		return value.toString()
	}

	public companion object {
		/**
		 * Bounds of one day: midnight up to one nanosecond before the next midnight.
		 */
		public val MIN: TimeValue = TimeValue(LocalTime.MIN)

		public val MAX: TimeValue = TimeValue(LocalTime.MAX)
	}
}

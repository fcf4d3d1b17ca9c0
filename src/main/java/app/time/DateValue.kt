/*
 * Wraps a LocalDate so that ordering, equality, hashing and text all come from it, and it
 * serializes through DateSerializer.
 */
package app.time

import app.time.serialization.DateSerializer
import java.time.LocalDate
import kotlinx.serialization.Serializable

@Serializable(with = DateSerializer::class)
public class DateValue(public val value: LocalDate) : Comparable<DateValue> {
	override fun compareTo(other: DateValue): Int {
		return value.compareTo(other.value)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DateValue) return false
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
		 * MIN and MAX hold LocalDate's extreme dates, so no DateValue sorts before or after them.
		 */
		public val MIN: DateValue = DateValue(LocalDate.MIN)

		public val MAX: DateValue = DateValue(LocalDate.MAX)
	}
}

package app.time

import java.time.Instant

/**
 * Order, equality and hash all delegate to the wrapped Instant, as in [DateValue].
 */
public class InstantValue(public val value: Instant) : Comparable<InstantValue> {
	override fun compareTo(other: InstantValue): Int = value.compareTo(other.value)

	override fun equals(other: Any?): Boolean = other is InstantValue && value == other.value

	override fun hashCode(): Int = value.hashCode()

	public override fun toString(): String = value.toString()

	public companion object {
		public val MIN: InstantValue = InstantValue(Instant.MIN)

		public val MAX: InstantValue = InstantValue(Instant.MAX)
	}
}

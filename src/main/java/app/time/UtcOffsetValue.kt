/*
 * Wraps a ZoneOffset, taking equality, hashing and text from it and serializing through
 * UtcOffsetSerializer; unlike the date and time wrappers it has no ordering.
 */
package app.time

import app.time.serialization.UtcOffsetSerializer
import java.time.ZoneOffset
import kotlinx.serialization.Serializable

@Serializable(with = UtcOffsetSerializer::class)
public class UtcOffsetValue(public val zoneOffset: ZoneOffset) {
	override fun equals(other: Any?): Boolean {
		return other is UtcOffsetValue && zoneOffset == other.zoneOffset
	}

	override fun hashCode(): Int {
		return zoneOffset.hashCode()
	}

	public override fun toString(): String {
		return zoneOffset.toString()
	}

	public companion object {
		public val UTC: UtcOffsetValue = UtcOffsetValue(ZoneOffset.UTC)
	}
}

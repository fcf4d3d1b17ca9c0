/*
 * Turns the date, time and UTC-offset wrappers into plain JSON strings and back. A shared base
 * class writes a value's toString and reads the string back through a per-type parse function.
 * Each object only supplies a descriptor name and a parser built on the matching java.time parse
 * call.
 */
package app.time.serialization

import app.time.DateValue
import app.time.TimeValue
import app.time.UtcOffsetValue
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Each value as its ISO-8601 string: 2024-05-01, 10:15:30, +02:00 or Z. */
public abstract class IsoStringSerializer<T : Any>(name: String, private val parse: (String) -> T) : KSerializer<T> {
	/**
	 * PrimitiveKind.STRING makes each value appear in JSON as a bare string, not an object. The
	 * name passed in must be unique per serializer.
	 */
	override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

	/**
	 * Round-tripping depends on the wrapper's toString producing a string the parser accepts.
	 */
	override fun serialize(encoder: Encoder, value: T): Unit = encoder.encodeString(value.toString())

	/**
	 * Malformed input is not caught here. The java.time parse call throws, for example a
	 * DateTimeParseException for "2024-13-01".
	 */
	override fun deserialize(decoder: Decoder): T = parse(decoder.decodeString())
}

public object DateSerializer : IsoStringSerializer<DateValue>("app.time.DateValue", { DateValue(LocalDate.parse(it)) })

public object TimeSerializer : IsoStringSerializer<TimeValue>("app.time.TimeValue", { TimeValue(LocalTime.parse(it)) })

/**
 * ZoneOffset.of accepts "Z" as UTC and forms such as "+02:00". Something like "+25:00" throws
 * DateTimeException.
 */
public object UtcOffsetSerializer : IsoStringSerializer<UtcOffsetValue>("app.time.UtcOffsetValue", { UtcOffsetValue(ZoneOffset.of(it)) })

/*
 * Compose Density whose sp and dp conversions go through a FontScaleConverter rather than a plain
 * fontScale multiply; the other conversions keep the Density defaults built on these two. Equality
 * and hashing cover all three properties.
 */
package app.units

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp

/**
 * A [Density] that converts between sp and dp through [converter].
 */
class ConvertingDensity(
	override val density: Float,
	override val fontScale: Float,
	val converter: FontScaleConverter,
) : Density {
	/**
	 * Only Sp units convert; Em or unspecified units throw IllegalStateException.
	 */
	override fun TextUnit.toDp(): Dp = when {
		type == TextUnitType.Sp -> Dp(converter.convertSpToDp(value))
		else -> error("Only Sp can convert to Px")
	}

	override fun Dp.toSp(): TextUnit = converter.convertDpToSp(value).sp

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ConvertingDensity) return false
		// Float compareTo, not ==, so NaN equals NaN and 0.0 differs from -0.0, in line with
		// Float.hashCode.
		if (density.compareTo(other.density) != 0) return false
		if (fontScale.compareTo(other.fontScale) != 0) return false
		if (converter != other.converter) return false

		return true
	}

	override fun hashCode(): Int {
		var result = density.hashCode()
		result = 31 * result + fontScale.hashCode()
		result = 31 * result + converter.hashCode()
		return result
	}

	override fun toString(): String {
		return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
	}
}

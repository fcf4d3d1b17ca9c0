/*
 * Tests ConvertingDensity: sp and dp convert through the given FontScaleConverter, px uses the
 * density factor, and em has no dp conversion.
 */
package app.units

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConvertingDensityTest {
	private val doubling = object : FontScaleConverter {
		override fun convertSpToDp(sp: Float) = sp * 2
		override fun convertDpToSp(dp: Float) = dp / 2
	}

	@Test
	fun convertsSpAndDpThroughItsConverterAndRefusesOtherUnits() {
		val density = ConvertingDensity(density = 3f, fontScale = 2f, converter = doubling)
		with(density) {
			assertEquals(20.dp, 10.sp.toDp())
			assertEquals(5.sp, 10.dp.toSp())
			// 10 sp becomes 20 dp, times density 3 gives 60 px.
			assertEquals(60f, 10.sp.toPx())
			// em units cannot be converted and throw IllegalStateException.
			assertThrows(IllegalStateException::class.java) { 1.em.toDp() }
		}
	}
}

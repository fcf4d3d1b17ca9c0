// STAND-IN for the shrunk names O.W0_2 (material3 Text), O.A_2 (Icon), O.X0_2 (Typography), O.Y0 (its composition local).
@file:Suppress("INVISIBLE_REFERENCE")

package O

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * fontStyle, fontFamily, textDecoration and onTextLayout are typed Nothing? and are not passed to
 * Material3 Text. The stub therefore only serves callers that leave them at their defaults,
 * whereas the library Text applies each of them.
 */
object W0_2 {
    /** Text with the 17-parameter layout: bit i of [d] = parameter i takes its default. Callers default the Nothing? ones. */
    fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: Nothing?,
        fontWeight: FontWeight?, fontFamily: Nothing?, letterSpacing: Long, textDecoration: Nothing?,
        textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, onTextLayout: Nothing?, style: TextStyle?,
        composer: R.m_2, changed: Int, changed1: Int, d: Int,
    ) {
        fun given(i: Int) = d and (1 shl i) == 0
        composer.emit {
            Text(
                text = text,
                modifier = if (given(1)) modifier!! else Modifier,
                color = if (given(2)) color else Color.Unspecified,
                fontSize = if (given(3)) TextUnit(fontSize) else TextUnit.Unspecified,
                fontWeight = if (given(5)) fontWeight else null,
                letterSpacing = if (given(7)) TextUnit(letterSpacing) else TextUnit.Unspecified,
                textAlign = if (given(9)) textAlign!! else TextAlign.Unspecified,
                lineHeight = if (given(10)) TextUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) TextOverflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                style = if (given(16)) style!! else LocalTextStyle.current,
            )
        }
    }
}

object A_2 {
    /** Icon(ImageVector); default bit 2 = modifier, bit 3 = tint. */
    fun a(icon: ImageVector, desc: String?, modifier: Modifier, tint: Color, composer: R.m_2, changed: Int, d: Int) {
        composer.emit {
            if (d and 8 == 0) Icon(icon, desc, if (d and 4 == 0) modifier else Modifier, tint)
            else Icon(icon, desc, if (d and 4 == 0) modifier else Modifier)
        }
    }
}

/** R8 named Typography's 15 fields a..o in declaration order. */
class X0_2(t: Typography) {
    /**
     * Only three of the Typography styles get a field here.
     */
    val j: TextStyle = t.bodyLarge
    val k: TextStyle = t.bodyMedium
    val o: TextStyle = t.labelSmall
}

object Y0 {
    val a = compositionLocalWithComputedDefaultOf { X0_2(LocalTypography.currentValue) }
}

/*
 * Draws a centered "Sign Out" label in AppColors.signOut, using text style j of the X0_2 value
 * read through k(Y0.a), as row content.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign


import O.W0_2
import O.X0_2
import O.Y0

import app.theme.AppColors



/**
 * Content lambda. The casts throw unless p1 is a RowScope, p2 an R.m_2 and p3 a Number.
 */
object SignOutButtonContent : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = p1 as RowScope
        val composer = p2 as R.m_2
        val intValue = (p3 as Number).toInt()
        // Drawing is skipped only when p3 masked by 0x11 equals 16 and x() is true, in which case
        // L() runs instead. With 16 the mask gives 16 and x() decides. With 17 or 0 it gives 17 or
        // 0, so the label is drawn.
        if ((intValue and 0x11) == 16 && (composer as R.q_2).x()) {
            (composer as R.q_2).L()
        } else {
            val textColor = AppColors.signOut
            val key = Y0.a
            val textStyle: TextStyle = ((composer as R.q_2).k(key) as X0_2).j
            W0_2.b(
                "Sign Out",
                null,
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle,
                composer,
                390,
                0,
                65018
            )
        }
        return Unit
    }
}

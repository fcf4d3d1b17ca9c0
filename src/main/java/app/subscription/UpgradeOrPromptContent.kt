/*
 * Supplies two kinds of content lambda, chosen by variant. Variant 0 fills a container with the
 * payload brush inside rounded corners and centers an "Upgrade to" label built from extra. Any
 * other variant lays out a text-entry area. That area shows a placeholder while the MutableState
 * text in extra is empty, then calls the innerTextField lambda passed as p1. Both paths open their
 * container with q.U and take the q.O branch. Both then run the R.d_2.R setters and the key-hash
 * check, and close the container with q.p(true).
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontWeight

import O.W0_2
import O.X0_2
import O.Y0




import app.theme.AppColors





import app.generate.GenerationType

/**
 * variant 0 draws the upgrade label and needs payload as a Brush and extra as a String. Any other
 * variant wraps a text field and needs payload as a GenerationType and extra as a MutableState holding
 * a String.
 */
class UpgradeOrPromptContent(
    val payload: Any?,
    val variant: Int,
    val extra: Any?
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Every variant other than 0 takes the text-field branch.
        when (variant) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as R.m_2
                val intValue = (p3 as Number).toInt()
                // This is the same skip test as in the sign-out label: p3 masked by 0x11 must
                // equal 16 and x() must be true.
                if ((intValue and 0x11) == 16 && (composer as R.q_2).x()) {
                    (composer as R.q_2).L()
                } else {
                    val fillElement = androidx.compose.foundation.layout.c_2.b
                    // RoundedCornerShape(24) with an Int argument means 24 percent of the shape's
                    // size.
                    val shape = RoundedCornerShape(24)
                    // payload is cast to Brush here, so a non-Brush payload throws
                    // ClassCastException before q.U is reached.
                    val outer: Modifier = androidx.compose.foundation.a_2.a(
                        fillElement,
                        payload as Brush,
                        shape,
                        4
                    )
                    val columnPolicy: MeasurePolicy = z.o_2.e(Alignment.Center, false)
                    val q = composer as R.q_2
                    val keyHash = q.P
                    val localMap: CompositionLocalMap = q.m()
                    val materialized: Modifier = d0.a_2.d(composer, outer)
                    val constructor: B0.n_2 = B0.i_2.b
                    q.U()
                    if (q.O) {
                        q.l(constructor)
                    } else {
                        q.d0()
                    }
                    R.d_2.R(composer, columnPolicy, B0.i_2.e)
                    R.d_2.R(composer, localMap, B0.i_2.d)
                    val setKeyHash = B0.i_2.f
                    if (q.O || !((q.G()) == keyHash)) {
                        e1.f_2.q(keyHash, q, keyHash, setKeyHash)
                    }
                    R.d_2.R(composer, materialized, B0.i_2.c)
                    // extra is concatenated directly, so extra "X" gives "Upgrade to X", and a
                    // non-String extra throws at the cast.
                    val s = "Upgrade to " + (extra as String)
                    val fontWeight = FontWeight.SemiBold
                    // Size 15 and weight FontWeight.SemiBold are passed directly, and no text style is given.
                    val fontSize = S2.d_2.B(15)
                    W0_2.b(
                        s,
                        null,
                        AppColors.upgradeText,
                        fontSize,
                        null,
                        fontWeight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        200064,
                        0,
                        131026
                    )
                    // This ends the container opened by q.U above.
                    q.p(true)
                }
                return Unit
            }

            else -> {
                // p1 is the inner text field lambda, which is called near the end with the
                // composer and a masked bit value.
                val innerTextField = p1 as (Any?, Any?) -> Any?
                val composer = p2 as R.m_2
                val intValue = (p3 as Number).toInt()
                // When mask 6 is clear in p3, 4 is ORed in if q.h(innerTextField) is true and 2 if
                // it is false. For example, p3 0 with h false gives dirty 2.
                val dirty = if ((intValue and 6) == 0) {
                    val fieldBits = if ((composer as R.q_2).h(innerTextField)) 4 else 2
                    intValue or fieldBits
                } else {
                    intValue
                }
                // The body is skipped only when dirty masked by 0x13 equals 18 (bits 16 and 2 set,
                // bit 1 clear) and x() is true. dirty 2 gives 2, so the field is drawn, while
                // dirty 18 leaves the choice to x().
                if ((dirty and 0x13) == 18 && (composer as R.q_2).x()) {
                    (composer as R.q_2).L()
                } else {
                    val base: Modifier = Modifier
                    val columnPolicy: MeasurePolicy = z.o_2.e(Alignment.TopStart, false)
                    val q = composer as R.q_2
                    val keyHash = q.P
                    val localMap: CompositionLocalMap = q.m()
                    // The container starts from a bare Modifier with nothing chained onto it.
                    val outer: Modifier = d0.a_2.d(composer, base)
                    val constructor: B0.n_2 = B0.i_2.b
                    q.U()
                    if (q.O) {
                        q.l(constructor)
                    } else {
                        q.d0()
                    }
                    R.d_2.R(composer, columnPolicy, B0.i_2.e)
                    R.d_2.R(composer, localMap, B0.i_2.d)
                    val setKeyHash = B0.i_2.f
                    if (q.O || !((q.G()) == keyHash)) {
                        e1.f_2.q(keyHash, q, keyHash, setKeyHash)
                    }
                    R.d_2.R(composer, outer, B0.i_2.c)
                    // This group is closed by the q.p(false) right after the placeholder, whether
                    // or not the placeholder is drawn.
                    q.Q(-2086908109)
                    // Placeholder shown while the prompt is empty.
                    if (((extra as MutableState<*>).value as String).length == 0) {
                        val videoType = GenerationType.Video
                        // Only GenerationType.Video gets the video hint, and every other type gets
                        // the general one. A null or non-String value in extra throws at the cast
                        // above. The hint uses field k of the X0_2 value read through q.k(Y0.a).
                        val s = if ((payload as GenerationType) == videoType) "Describe your video..." else "Describe what you imagine..."
                        val hintColor = AppColors.hint
                        val typographyKey = Y0.a
                        W0_2.b(
                            s,
                            null,
                            hintColor,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            ((composer as R.q_2).k(
                                typographyKey
                            ) as X0_2).k,
                            composer,
                            384,
                            0,
                            65530
                        )
                    }
                    q.p(false)
                    // The placeholder is emitted before innerTextField in the same container. Only
                    // the bits of 0xe are passed on, so dirty 4 passes 4 and dirty 2 passes 2.
                    innerTextField.invoke(composer, dirty and 0xe)
                    // This closes the container opened by q.U above.
                    q.p(true)
                }
                return Unit
            }
        }
    }
}

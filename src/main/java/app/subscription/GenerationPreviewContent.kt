/*
 * Draws one Generation on a black background, with a round close button in the top-end corner that
 * calls onClick. invoke opens an outer container, emits the image into it, then opens a nested
 * container for the close button and places the close icon inside it. Both containers are set up
 * with the same sequence: q.U, the q.O branch, then the R.d_2.R setters and the key-hash check.
 * Two q.p(true) calls end both containers. The close icon's vector is built on the first call and
 * kept in closeIconCache for all later calls.
 */
package app.subscription

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy

import O.A_2





import coil3.compose.SingletonAsyncImageKt

import com.pelmefen.app.data.model.Generation



import z.e0_2


/** The close icon, built on first use. */
private var closeIconCache: ImageVector? = null

class GenerationPreviewContent(
    val modifier: Modifier,
    val generation: Generation,
    val onClick: () -> Unit
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = p1 as AnimatedVisibilityScope
        val composer = p2 as R.m_2
        (p3 as Number).toInt()
        val fillElement = androidx.compose.foundation.layout.c_2.b
        // The caller's modifier comes first, and the fill element, black background and e0_2(3, 1)
        // are chained after it.
        val outer: Modifier = modifier.then(fillElement)
        val backgroundColor = Color.Black
        val shape: Shape = RectangleShape
        val backgroundModifier: Modifier = d0.a_2.b(
            androidx.compose.foundation.a_2.b(outer, backgroundColor, shape),
            e0_2(
                3,
                1
            )
        )
        val columnPolicy: MeasurePolicy = z.o_2.e(Alignment.TopStart, false)
        val q = composer as R.q_2
        val keyHash = q.P
        val localMap: CompositionLocalMap = q.m()
        val materialized: Modifier = d0.a_2.d(composer, backgroundModifier)
        val constructor: B0.n_2 = B0.i_2.b
        q.U()
        // q.O selects between q.l(constructor) and q.d0(), and the setup that follows runs the
        // same way on both paths.
        if (q.O) {
            q.l(constructor)
        } else {
            q.d0()
        }
        val setMeasure = B0.i_2.e
        R.d_2.R(composer, columnPolicy, setMeasure)
        val setLocals = B0.i_2.d
        R.d_2.R(composer, localMap, setLocals)
        val setKeyHash = B0.i_2.f
        // e1.f_2.q runs only when q.O is true or q.G() differs from keyHash, so an unchanged key
        // skips it.
        if (q.O || !((q.G()) == keyHash)) {
            e1.f_2.q(keyHash, q, keyHash, setKeyHash)
        }
        val setModifier = B0.i_2.c
        R.d_2.R(composer, materialized, setModifier)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val item = generation
        // Videos show their thumbnail when one exists.
        val thumbnailUrl: String? = if (item.type == "video") {
            // Only a type equal to exactly "video" uses the thumbnail, and every other type shows
            // outputUrl even when a thumbnail exists. If both URLs are null, the image receives a
            // null URL.
            item.thumbnailUrl ?: item.outputUrl
        } else {
            item.outputUrl
        }
        val prompt = item.prompt
        val base = Modifier
        // The image takes fillElement directly, not outer, and ContentScale.Fit keeps the whole
        // picture visible inside it.
        SingletonAsyncImageKt.AsyncImage_10Xjiaw(
            thumbnailUrl,
            prompt,
            fillElement,
            null,
            null,
            null,
            ContentScale.Fit,
            0.0f,
            null,
            0,
            false,
            composer,
            1573248,
            0,
            1976
        )
        // align starts from a fresh Modifier rather than outer, and places the close button at
        // Alignment.TopEnd of the outer container.
        val aligned: Modifier = boxScope.align(base, Alignment.TopEnd)
        // 12 is passed as both the top and end values to a_2.i, and the start and bottom values
        // are 0.
        val top = 12f
        val end = top
        // The chain is applied in this order: alignment, the 12 offsets, c_2.e with 36f, a
        // CircleShape clip, black at 0.5 alpha with the RectangleShape, then the click handler.
        // The round outline therefore comes from the clip, not from the shape passed with the
        // color.
        val closeButton: Modifier = androidx.compose.foundation.a_2.e(
            androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.a_2.i(
                            aligned,
                            0.0f,
                            top,
                            end,
                            0.0f,
                            9
                        ),
                        36f
                    ).clip(CircleShape),
                backgroundColor.copy(
                    alpha = 0.5f
                ),
                shape
            ),
            false,
            null,
            onClick,
            7
        )
        val closePolicy: MeasurePolicy = z.o_2.e(
            Alignment.Center,
            false
        )
        // The close button container repeats the outer setup with its own key hash, local map and
        // modifier, and reuses the same constructor and setters.
        val closeKeyHash = q.P
        val closeLocalMap: CompositionLocalMap = q.m()
        val closeMaterialized: Modifier = d0.a_2.d(composer, closeButton)
        q.U()
        if (q.O) {
            q.l(constructor)
        } else {
            q.d0()
        }
        R.d_2.R(composer, closePolicy, setMeasure)
        R.d_2.R(composer, closeLocalMap, setLocals)
        if (q.O || !((q.G()) == closeKeyHash)) {
            e1.f_2.q(
                closeKeyHash,
                q,
                closeKeyHash,
                setKeyHash
            )
        }
        R.d_2.R(composer, closeMaterialized, setModifier)
        // The "Filled.Close" icon is built once and cached.
        val closeKey = closeIconCache
        var closeIcon: ImageVector? = closeKey
        // closeIconCache is a file-level var, so the first invoke in any instance builds the
        // vector and every later invoke reuses it.
        if (closeIcon == null) {
            // The icon is 24 by 24 dp over a 24 by 24 viewport, so path coordinates map one to one
            // onto dp.
            val builder = ImageVector.Builder("Filled.Close", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
            val fillType = PathFillType.NonZero
            val tint = SolidColor(backgroundColor)
            val path = PathBuilder()
            // The twelve points trace an X: two diagonal bars, each about 1.41 units thick,
            // crossing at (12, 12).
            path.moveTo(19.0f, 6.41f)
            path.lineTo(17.59f, 5.0f)
            path.lineTo(12.0f, 10.59f)
            path.lineTo(6.41f, 5.0f)
            path.lineTo(5.0f, 6.41f)
            path.lineTo(10.59f, 12.0f)
            path.lineTo(5.0f, 17.59f)
            path.lineTo(6.41f, 19.0f)
            path.lineTo(12.0f, 13.41f)
            path.lineTo(17.59f, 19.0f)
            path.lineTo(19.0f, 17.59f)
            path.lineTo(13.41f, 12.0f)
            path.close()
            // The path is filled black using the NonZero rule, and the White tint is passed
            // separately to A_2.a.
            builder.addPath(path.nodes, pathFillType = fillType, fill = tint)
            closeIcon = builder.build()
            closeIconCache = closeIcon
        }
        val closeTint = Color.White
        A_2.a(
            closeIcon,
            "Close",
            androidx.compose.foundation.layout.c_2.e(base, 20f),
            closeTint,
            composer,
            3504,
            0
        )
        // These two q.p(true) calls match the two q.U() calls, the close button's first and then
        // the outer container's.
        q.p(true)
        q.p(true)
        return Unit
    }
}

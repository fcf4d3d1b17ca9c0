/*
 * Fills a lazy list scope with one item per entry of generations, and layout chooses which of two
 * item layouts is used. With layout 0 each entry is read as a Generation and shown as a cropped
 * image with rounded corners, and a tap calls onItemClick with the item's index. With any other
 * value each entry is read as a String and shown as a bordered text chip, and a tap calls
 * onItemClick with that string. Both branches build a four-argument item lambda and wrap it with
 * Z.a_2. They pair it with a content-type lambda through A.f_2 and hand the result, together with
 * the list size, to lazyScope.e.b.
 */
package app.subscription

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp


import O.W0_2
import O.X0_2
import O.Y0

import androidx.compose.foundation.border

import app.theme.AppColors


import coil3.compose.SingletonAsyncImageKt

import com.pelmefen.app.data.model.Generation


/**
 * generations must hold Generation objects when layout is 0 and Strings otherwise, because a
 * mismatched entry makes the item lambda's cast throw ClassCastException.
 */
class GenerationListContent(
    val generations: List<Any?>,
    val onItemClick: (Any?) -> Unit,
    val layout: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val layoutKind = layout
        // p1 must be an A.g, and any other value throws ClassCastException before any item is
        // registered.
        val lazyScope = p1 as A.g
        // Only 0 selects the image layout, and every other value, negative ones included, takes
        // the chip branch.
        when (layoutKind) {
            0 -> {
                val size = generations.size
                // Reading the entry throws for an out-of-range index, but the lambda returns null
                // as the content type for every index.
                val contentType: (Int) -> Any? = { index ->
                    generations[index]
                    null
                }
                val content = object : (Any?, Any?, Any?, Any?) -> Any {
                    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
                        val scope = p1 as LazyItemScope
                        val index = (p2 as Number).toInt()
                        val composer = p3 as R.m_2
                        val changed = (p4 as Number).toInt()
                        // When neither bit of mask 6 is set in changed, 4 is ORed in if q.f(scope)
                        // returns true and 2 if it returns false; otherwise changed is kept as is.
                        // For example, changed 0 with f true gives dirty 4.
                        var dirty: Int = if ((changed and 6) == 0) {
                            val scopeBits = if ((composer as R.q_2).f(scope)) 4 else 2
                            changed or scopeBits
                        } else {
                            changed
                        }
                        // The index bits follow the same pattern on mask 0x30, adding 32 when
                        // d(index) is true and 16 when it is false. For example, changed 0, f true
                        // and d false give 4 or 16 = 20.
                        val changedBit = if ((changed and 0x30) == 0) {
                            val indexBits = if ((composer as R.q_2).d(index)) 32 else 16
                            dirty = dirty or indexBits
                            dirty
                        } else {
                            dirty
                        }
                        // The body is skipped only when changedBit masked by 0x93 equals 146 (bits
                        // 128, 16 and 2 set, bit 1 clear) and x() is true, in which case L() runs
                        // instead. With changed 128 and both f and d false, the value is 128 or 2
                        // or 16 = 146, so x() decides. The earlier 20 gives 20 and 0x93 = 16, so
                        // that item is drawn.
                        if ((changedBit and 0x93) == 146 && (composer as R.q_2).x()) {
                            (composer as R.q_2).L()
                        } else {
                            val generation = generations[index] as Generation
                            val q = composer as R.q_2
                            // Each q.Q call in this branch is matched by a q.p(false). There are
                            // three of each when outputUrl is non-null and two of each when it is
                            // null, so the counts stay equal on both paths.
                            q.Q(435392074)
                            q.Q(-540144423)
                            // An entry with a null outputUrl draws nothing but still takes up an
                            // index in the list.
                            if (generation.outputUrl != null) {
                                // thumbnailUrl is preferred and outputUrl is the fallback;
                                // outputUrl was just checked to be non-null, so the resulting URL
                                // is never null.
                                val thumbnailUrl: String? =
                                    generation.thumbnailUrl ?: generation.outputUrl
                                val prompt = generation.prompt
                                // RoundedCornerShape with an Int argument takes a percent, so
                                // these corners are 16 percent of the shape's size, unlike the
                                // fixed 16.dp corners in the chip branch.
                                val modifier = androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.layout.c_2.a).clip(
                                    RoundedCornerShape(16)
                                )
                                q.Q(-540132357)
                                val handler = onItemClick
                                val changedHandler = q.f(handler)
                                // invalid decides whether the stored click lambda is rebuilt. With
                                // index bits 32, the test (changedBit and 0x30) == 32 makes it
                                // true. With index bits 16, (16 xor 0x30) = 32 is not above 32 and
                                // the second test fails, so only changedHandler can make it true.
                                val invalid: Boolean =
                                    ((changedBit and 0x70 xor 0x30) > 32 && q.d(index) || (changedBit and 0x30) == 32) or changedHandler
                                // The value from q.G() is reused as the click lambda unless
                                // invalid is true or the value equals R.l_2.a. In either of those
                                // cases a new lambda is built and passed to q.a0.
                                var action: Any? = q.G()
                                if (invalid || action == R.l_2.a) {
                                    // The item's index, not the Generation, is what reaches
                                    // onItemClick.
                                    action = { handler(index) }
                                    q.a0(action)
                                }
                                val onClick = action as () -> Unit
                                q.p(false)
                                // ContentScale.Crop fills the clipped area and trims whatever
                                // overflows, and prompt goes in the content-description position.
                                SingletonAsyncImageKt.AsyncImage_10Xjiaw(
                                    thumbnailUrl,
                                    prompt,
                                    androidx.compose.foundation.a_2.e(
                                        modifier,
                                        false,
                                        null,
                                        onClick,
                                        7
                                    ),
                                    null,
                                    null,
                                    null,
                                    ContentScale.Crop,
                                    0.0f,
                                    null,
                                    0,
                                    false,
                                    q,
                                    1572864,
                                    0,
                                    1976
                                )
                            }
                            q.p(false)
                            q.p(false)
                        }
                        return Unit
                    }
                }
                val composableContent = Z.a_2(
                    true,
                    -1091073711,
                    content
                )
                val items = A.f_2(contentType, composableContent)
                // size is read once when invoke runs, while the item lambda reads generations
                // again on every call, so each index must still exist when its item is drawn.
                lazyScope.e.b(size, items)
                return Unit
            }

            else -> {
                val size = generations.size
                // As in the image branch, every entry gets a null content type.
                val contentType: (Int) -> Any? = { index ->
                    generations[index]
                    null
                }
                val content = object : (Any?, Any?, Any?, Any?) -> Any {
                    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
                        val scope = p1 as LazyItemScope
                        val index = (p2 as Number).toInt()
                        val composer = p3 as R.m_2
                        val changed = (p4 as Number).toInt()
                        var dirty: Int = if ((changed and 6) == 0) {
                            val scopeBits = if ((composer as R.q_2).f(scope)) 4 else 2
                            changed or scopeBits
                        } else {
                            changed
                        }
                        val changedBit = if ((changed and 0x30) == 0) {
                            val indexBits = if ((composer as R.q_2).d(index)) 32 else 16
                            dirty = dirty or indexBits
                            dirty
                        } else {
                            dirty
                        }
                        // This is the same skip test as in the image branch: the mask 0x93 must
                        // give 146 and x() must be true.
                        if ((changedBit and 0x93) == 146 && (composer as R.q_2).x()) {
                            (composer as R.q_2).L()
                        } else {
                            // Entries in this branch must be Strings, and a Generation here throws
                            // ClassCastException.
                            val s = generations[index] as String
                            val q = composer as R.q_2
                            q.Q(934463905)
                            val color = AppColors.chip
                            // The chip's text style is field o of the X0_2 value read through
                            // q.k(Y0.a).
                            val textStyle: TextStyle =
                                ((q.k(Y0.a) as X0_2).o)
                            val base: Modifier = Modifier
                            val cornerSize = 16f
                            // Unlike the image branch, these corners are a fixed 16.dp rather than
                            // a percent.
                            val modifier = base.clip(RoundedCornerShape(cornerSize.dp))
                            // The border is the chip color at 0.2 alpha with width 1. It uses the
                            // same RoundedCornerShape(cornerSize.dp) given to modifier.
                            val borderColor = color.copy(alpha = 0.2f)
                            val borderShape = RoundedCornerShape(cornerSize.dp)
                            val brush = SolidColor(borderColor)
                            val bordered =
                                modifier.border(androidx.compose.ui.unit.Dp(1f), brush, borderShape)
                            q.Q(1277080632)
                            val handler = onItemClick
                            // Both q.f calls run every time, because or on Booleans does not
                            // short-circuit, and either call returning true makes invalid true.
                            val invalid = q.f(handler) or q.f(s)
                            var action: Any? = q.G()
                            if (invalid || action == R.l_2.a) {
                                // Tapping a chip passes its string, not its index, to onItemClick.
                                action = { handler(s) }
                                q.a0(action)
                            }
                            val onClick = action as () -> Unit
                            q.p(false)
                            // The bordered, clickable modifier is wrapped by layout.a_2.f with 14f
                            // and 6f. The same chip color is used at full alpha for the text and
                            // at 0.2 alpha for the border.
                            W0_2.b(
                                s,
                                androidx.compose.foundation.layout.a_2.f(
                                    androidx.compose.foundation.a_2.e(
                                        bordered,
                                        false,
                                        null,
                                        onClick,
                                        7
                                    ),
                                    14f,
                                    6f
                                ),
                                color,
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
                                textStyle,
                                q,
                                384,
                                0,
                                65528
                            )
                            // This closes the q.Q(934463905) group; the inner q.Q(1277080632)
                            // group was already closed by the q.p(false) after the click lambda.
                            q.p(false)
                        }
                        return Unit
                    }
                }
                val composableContent = Z.a_2(true, -632812321, content)
                val items = A.f_2(contentType, composableContent)
                lazyScope.e.b(size, items)
                return Unit
            }
        }
    }
}

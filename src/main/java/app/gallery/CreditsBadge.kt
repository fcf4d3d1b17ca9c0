/*
 * Two small drawn controls for the gallery header. The first is a tappable pill showing the credit
 * count next to an accent dot. The second is a 24 dp icon whose glyph reflects the gallery view:
 * three bars for the vertical list, or an outlined page for swipe.
 */
package app.gallery

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generate.GalleryView
import app.theme.Accent
import app.theme.Primary
import app.theme.TextPrimary

/** The credit count in a pill; a tap calls [onClick]. */
@Composable
fun CreditsBadge(credits: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The modifier order matters here. Clipping to the circle comes before the background and
    // clickable, so both the tint and the ripple follow the pill shape. Padding comes last, so the
    // whole padded area stays tappable.
    Row(
        modifier.clip(CircleShape).background(Primary.copy(alpha = 0.25f)).clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 8 dp accent dot, drawn by giving an empty Spacer a circular background.
        Spacer(Modifier.size(8.dp).background(Accent, CircleShape))
        Spacer(Modifier.width(6.dp))
        // The count is shown as it stands, with no grouping or clamping, so a negative value would
        // be drawn as is.
        Text("$credits", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The current gallery view as a drawn glyph: one page (swipe) or three rows (list). */
@Composable
fun GalleryViewIcon(galleryView: GalleryView) {
    // Only VerticalColumn draws the list glyph. Swipe draws the page outline.
    val list = galleryView == GalleryView.VerticalColumn
    // A Canvas exposes no label by itself, so the description for screen readers is set here and
    // follows the same flag.
    Canvas(Modifier.size(24.dp).semantics { contentDescription = if (list) "List view" else "Swipe view" }) {
        // One unit is a 24th of the width, so the glyph is laid out on a 24 × 24 grid that scales
        // with the canvas size.
        val u = size.width / 24f
        if (list) repeat(3) {
            // The three bars start at y = 5, 11 and 17 units and are 3 units tall. Each is 18
            // units wide from x = 3, which leaves a 3-unit margin on each side.
            drawRoundRect(TextPrimary, Offset(3 * u, (5 + 6 * it) * u), Size(18 * u, 3 * u), CornerRadius(u))
        } else {
            // A 12 × 18 outline at (6, 3), with 2-unit strokes, centres the page on the grid with
            // margins of 6 units at the sides and 3 at the top and bottom.
            drawRoundRect(TextPrimary, Offset(6 * u, 3 * u), Size(12 * u, 18 * u), CornerRadius(2 * u), style = Stroke(2 * u))
        }
    }
}

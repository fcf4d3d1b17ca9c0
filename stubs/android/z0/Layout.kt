// STAND-IN for the shrunk names z0.G_2 (MeasurePolicy), z0.i_2 (ContentScale Crop/Fit).
package z0

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy

typealias G_2 = MeasurePolicy

object i_2 {
    val a = ContentScale.Crop
    val b = ContentScale.Fit
}

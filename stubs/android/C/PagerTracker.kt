// STAND-IN for the shrunk name C.d_2 (the pager's tracker): the real PagerState.
package C

import androidx.compose.foundation.pager.PagerState

class d_2(private val pager: PagerState) {
    /** The page on screen. */
    fun j(): Int = pager.currentPage
}

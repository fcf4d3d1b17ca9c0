package app.pager

import androidx.compose.runtime.State
import app.generate.EnterFullscreen
import app.generate.EventSink
import app.generate.MainState
import app.generate.SelectIndex

/** A tap on [page]: selects it and opens it fullscreen; a page with no generation does nothing. */
class PageSelectedAction(
    private val page: Int,
    private val events: EventSink,
    private val state: State<MainState>,
) : () -> Any? {
    override fun invoke(): Any? {
        if (state.value.generations.getOrNull(page) == null) return Unit
        events.emit(SelectIndex(page))
        events.emit(EnterFullscreen)
        return Unit
    }
}

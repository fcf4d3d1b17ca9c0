package app.generate

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.pager.PageSelectedAction
import app.ui.GenerationCard

/**
 * Pager page content: resolves the generation for `page`, picks the status
 * to show, and renders a `GenerationCard` with a remembered page-select
 * callback. Invoked once per page.
 */
class GenerationPagerContent(
    private val state: State<MainState>,
    private val events: EventSink,
) : (PagerScope, Int, Composer, Int) -> Any? {
    override operator fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int): Any? {
        // Pages past the end of the list pass a null generation to the card.
        val generation = state.value.generations.getOrNull(page)
        // Page 0 honors the global generationStatus so the in-flight
        // submitting/processing spinner keeps showing on the first page
        // while the generation is running. Every other case shows Idle.
        val status: GenerationStatus = when {
            page == 0 &&
              (state.value.generationStatus == GenerationStatus.Submitting ||
                state.value.generationStatus == GenerationStatus.Processing) ->
                state.value.generationStatus
            else -> GenerationStatus.Idle
        }
        // This fixed key identifies the remembered callback's slot, so it must stay stable.
        composer.startReplaceableGroup(-1307495125)
        // Bits 0x30 of changed describe page. For 0x00, (0x00 xor 0x30)=48>32, so page is
        // compared. For 0x20 it counts as changed without comparing. For 0x30 it counts as
        // unchanged.
        val targetChanged = composer.changed(state) or
            (((changed and 0x70 xor 0x30 > 32) && composer.changed(page)) ||
            (changed and 0x30) == 32)
        val po = composer.changedInstance(events)
        val actionChanged = targetChanged or po
        var nextValue = composer.rememberedValue()
        // The callback is rebuilt when state, page or events differ, or on first composition, when
        // the slot is Empty.
        if (actionChanged || nextValue === Composer.Empty) {
            val pageSelect = PageSelectedAction(page, events, state)
            composer.updateRememberedValue(pageSelect)
            nextValue = pageSelect
        }
        // Within this group, the slot is only ever written with a PageSelectedAction, so the cast
        // holds.
        val onPageSelect = nextValue as () -> Any?
        composer.endReplaceableGroup()

        GenerationCard(
            generation = generation,
            generationStatus = status,
            onPageSelected = onPageSelect,
            composer = composer,
        )

        return Unit
    }
}

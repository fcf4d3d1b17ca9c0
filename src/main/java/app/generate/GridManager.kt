package app.generate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The cells of the gallery that a finished generation filled, by index. */
class GridManager(private val viewModel: GenerateViewModel) {
    private class Cell(val generationId: String, val imageUrl: String?, val generationType: String)

    private val cells = HashMap<Int, Cell>()

    fun getCurrentIndex(): Int = viewModel.stateFlow.value.currentIndex

    fun notifyGenerationComplete(index: Int, generationId: String, imageUrl: String?, generationType: String) {
        cells[index] = Cell(generationId, imageUrl, generationType)
    }

    /** Rebuilds the cell from the API: its suggestions, then history and credits. */
    fun regenerateCell(index: Int) {
        val cell = cells[index] ?: return
        viewModel.viewModelScope.launch { viewModel.runGeneration(cell.generationId) }
    }
}

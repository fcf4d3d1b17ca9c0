/*
 * Collects status rows from the repository's observeGeneration flow and turns terminal statuses
 * into state changes: a completed row bumps cacheStamp, reports the result to gridManager, marks
 * the generation Complete and takes one credit, while a failed row records a retryable error. If
 * the flow ends normally, the function returns without the fallback.
 */
package app.generate

import app.generations.GenerationRow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects updates for this id; runGeneration is called with the same value only when collecting
 * throws, and not when it is cancelled.
 */
suspend fun observeGenerations(viewModel: GenerateViewModel, prompt: String) {
    try {
        val flow = viewModel.generationRepo.observeGeneration(prompt)
        flow.collect(object : FlowCollector<GenerationRow> {
                override suspend fun emit(value: GenerationRow) {
                    // Statuses are compared as exact strings; a row with any other status changes
                    // nothing and collection continues.
                    if (value.status == "completed") {
                        viewModel.cacheStamp.update { it + 1 }
                        // The index is read from gridManager when the row arrives, so the notified
                        // cell is the one that is current then, not when the generation began.
                        viewModel.gridManager.notifyGenerationComplete(
                            index = viewModel.gridManager.getCurrentIndex(),
                            generationId = value.id,
                            imageUrl = value.result_url,
                            generationType = "image",
                        )
                        viewModel.stateFlow.update {
                            // Credits are clamped at zero: 3 becomes 2, and 0 stays 0.
                            it.copy(
                                generationStatus = GenerationStatus.Complete,
                                isProcessing = false,
                                credits = maxOf(0, it.credits - 1),
                            )
                        }
                        viewModel.gridManager.regenerateCell(viewModel.gridManager.getCurrentIndex())
                    } else if (value.status == "failed") {
                        // lastPrompt comes from the state's currentPrompt, not from this
                        // function's argument.
                        viewModel.stateFlow.update {
                            it.copy(
                                generationStatus = GenerationStatus.Error,
                                isProcessing = false,
                                error = ErrorState(
                                    message = "Generation failed",
                                    canRetry = true,
                                    lastPrompt = it.currentPrompt,
                                ),
                            )
                        }
                    }
                }
            })
        return
    } catch (e: CancellationException) {
        // A cancelled collection ends here; it starts no poll.
        throw e
    } catch (_: Exception) {
        // Fall back to runGeneration below
    }
    viewModel.runGeneration(prompt)
}

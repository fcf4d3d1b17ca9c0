/*
 * Clears the auth session, then swaps in a fresh MainState and invokes the callback; if clearing
 * throws, neither of these happens.
 */
package app.generate

import kotlinx.coroutines.flow.update

suspend fun resetState(viewModel: GenerateViewModel) {
    try {
        viewModel.authRepo.clearSession()
    } catch (_: Exception) {
        return
    }
        try {
            viewModel.stateFlow.update { MainState() }
            viewModel.callback?.invoke()
        } catch (_: Exception) {
        }
}

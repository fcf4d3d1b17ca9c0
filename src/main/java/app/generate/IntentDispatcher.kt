/*
 * Adapts view model intents to (Any?) -> Unit callbacks, choosing the intent by kind.
 */
package app.generate

// Intent dispatchers for passing as (Any?) -> Unit callbacks
class IntentDispatcher(private val viewModel: GenerateViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kind 0 selects the index and then enters fullscreen; kind 1 sends a suggestion; any
            // other kind sends a prompt.
            0 -> { val i = p1 as Int; viewModel.handleIntent(SelectIndex(i)); viewModel.handleIntent(EnterFullscreen) }
            1 -> viewModel.handleIntent(TapSuggestion(p1 as String))
            else -> viewModel.handleIntent(Generate(p1 as String))
        }
    }
}

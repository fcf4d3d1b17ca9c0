/*
 * Sets up the generate screen. It obtains the view model through a factory, keeps a Compose state
 * in step with the view model's uiState, and sets MainContent as the activity's content. Each
 * collected state is compared with the previous one, and the status or error effect is triggered
 * only when that field changed.
 */
package com.pelmefen.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.generate.CallbackSetterJob
import app.generate.ErrorVibrationEffect
import app.generate.GenerateViewModel
import app.generate.MainContent
import app.generate.StatusVibrationEffect
import app.generations.AuthRepository
import app.generations.GenerationRepository
import com.pelmefen.app.data.remote.ZSkyApi
import kotlinx.coroutines.launch

/** The generate screen: the view model on the real repositories, its state mirrored for MainContent. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before anything else touches the activity's lifecycle or view model store.
        super.onCreate(savedInstanceState)
        val factory = viewModelFactory {
            // The view model gets applicationContext, not the activity, because it outlives a
            // recreated activity.
            initializer { GenerateViewModel(AuthRepository(), GenerationRepository(ZSkyApi.create()), applicationContext) }
        }
        // After a configuration change this returns the existing instance, and the initializer
        // does not run again.
        val viewModel = ViewModelProvider(this, factory)[GenerateViewModel::class.java]
        // Signing out closes the screen.
        CallbackSetterJob({ finish() }, viewModel)
        // Seeding with the current value gives the first frame a state before collection starts.
        val state = mutableStateOf(viewModel.uiState.value)
        // lifecycleScope ends this collection when the activity is destroyed.
        lifecycleScope.launch {
            // A StateFlow emits its current value first. That value normally equals the seed, so
            // neither effect fires for it.
            viewModel.uiState.collect { next ->
                val previous = state.value
                // The state is written before the effects are started, so they read the new value
                // through it.
                state.value = next
                if (next.generationStatus != previous.generationStatus) StatusVibrationEffect(this@MainActivity, state)
                if (next.error != previous.error) ErrorVibrationEffect(this@MainActivity, state)
            }
        }
        val content = MainContent(viewModel, this, state, lifecycleScope)
        // MainContent was built once above, and only its result is placed under a dark Material 3
        // colour scheme.
        setContent { MaterialTheme(colorScheme = darkColorScheme()) { content() } }
    }
}

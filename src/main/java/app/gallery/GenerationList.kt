package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.subscription.GenerationListContent
import com.pelmefen.app.data.model.Generation

/** The generations as a vertical list of images; a tap reports the item's index. */
@Composable
fun GenerationList(generations: List<Generation>, onClick: (Any?) -> Unit) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        GenerationListContent(generations, onClick, 0).invoke(A.g(this))
    }
}

/** The suggestions as a row of chips; a tap reports the suggestion's text. */
@Composable
fun SuggestionRow(suggestions: List<String>, onClick: (Any?) -> Unit) {
    LazyRow(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        GenerationListContent(suggestions, onClick, 1).invoke(A.g(this))
    }
}

/*
 * Draws the profile as a bottom sheet over a 60% black scrim. The sheet's plan content and a Sign
 * Out button are stacked in one scrollable column. All callbacks are only passed through: onBuy
 * and onDismiss go to the plan content, and onSignOut goes to the button.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.subscription.PlanSheetContent
import app.subscription.SignOutButtonContent
import app.theme.Background

/** A bottom sheet over a dimmed screen: the plan sheet, then a Sign Out button. */
@Composable
fun ProfileSheet(
    email: String,
    credits: Int,
    tier: String,
    onSignOut: () -> Unit,
    onDismiss: () -> Unit,
    onBuy: () -> Unit,
) {
    // BottomCenter alignment pins the sheet to the bottom edge. The scrim itself has no click
    // handler, so a tap outside the sheet does nothing here.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.BottomCenter) {
        // The background is applied before verticalScroll, so the rounded sheet stays in place
        // while its content scrolls. The padding is applied after it, so the padding scrolls with
        // the content.
        Column(
            Modifier.fillMaxWidth().background(Background, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .verticalScroll(rememberScrollState()).padding(top = 24.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Email, credits and tier are shown exactly as the caller passes them.
            PlanSheetContent(email, credits, tier, onBuy, onDismiss)
            // The button's label comes from SignOutButtonContent, which is invoked directly with
            // the button's row scope and the current composer.
            TextButton(onSignOut) { SignOutButtonContent.invoke(this, R.q_2(currentComposer), 0) }
        }
    }
}

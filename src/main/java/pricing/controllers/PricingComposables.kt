/*
 * Provides one composable row body, stored as a value rather than a function so a caller can pass
 * it straight to any slot that expects RowScope content. The label uses weight(1f, fill = true),
 * so it takes all the width the arrow image leaves and pushes the image to the row's end.
 */
package pricing.controllers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmetia.loans.client.R
import ui.theme.TypographyDefaults

/**
 * Holds no state; the lambda reads its text and drawable from resources on every composition, so
 * it follows the current configuration.
 */
object PricingComposables {

    // Content of the "skip to wizard" text button: label followed by an arrow icon
    val content: @Composable RowScope.() -> Unit = {
        val itemText = stringResource(R.string.ob_skip_to_wizard_action)
        Text(
            text = itemText,
            modifier = Modifier.weight(1f, true),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = TypographyDefaults.brandFontFamily,
            textAlign = TextAlign.Start
        )
        Image(
            painter = painterResource(id = R.drawable.sn_icon_arrow_right_circle),
            contentDescription = null,
            modifier = Modifier.padding(8.dp)
        )
    }
}

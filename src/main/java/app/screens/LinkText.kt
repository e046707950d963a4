/*
 * Displays the page at linkUrl inside a Compose WebView backed by remembered state.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

@Composable
fun LinkText(
    linkUrl: String,
) {
    WebView(state = rememberWebViewState(linkUrl))
}

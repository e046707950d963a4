package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Contents of the dashboard graph's three list routes (inbox, drafts, archive); nothing in the
 * program navigates to them yet, so they show an empty page.
 */
object ListContents {
    fun inboxContent(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
    fun draftsContent(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
    fun archiveContent(): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
}

package app.auth2

import android.view.View

/**
 * A row of the borrower's context picker, as the server's contextPicker describes it.
 */
sealed class ListItem {

  data class Title(val title: String) : ListItem()

  data class Spacer(val height: Number) : ListItem()

  data class SmallButton(
    val title: String,
    val icon: String?,
    val action: String?,
    val actionIcon: String?
  ) : ListItem()

  /** A loan or loan app to pick; sac is the short auth code that switches to its account. */
  data class PropertyCard(
    val title: String,
    val subtitle: String,
    val description: String,
    val alertCount: Int,
    val accentColor: String?,
    val guid: String,
    val guidType: String,
    val sac: String
  ) : ListItem()

  /** A titled group of rows that opens and closes; the views of its rows are kept with it. */
  class ContextGroup(val title: String, val items: List<ListItem>) : ListItem() {
    var isExpanded = false
    val views = mutableListOf<View>()
  }
}

/*
 * Flattens sections into the single position range a RecyclerView expects, with one header row
 * followed by one row per item in each section. rebuild counts the rows, sizes three parallel
 * arrays and fills them so each adapter position maps to a section, an item index and a header
 * flag. The adapter overrides read those arrays and hand off to the subclass's create and bind
 * methods. getItemCount reports zero until rebuild runs, and rebuild must run again after the
 * sections change.
 */
package sectioned

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Base adapter that shows sections, each as a header row
 * followed by the rows of its items.
 *
 * <H: header view holder, VH: item view holder>
 */
abstract class SectionedAdapter<H : ViewHolder, VH : ViewHolder>
  : RecyclerView.Adapter<ViewHolder>() {

  /**
   * Parallel arrays indexed by adapter position, all sized to the row total; header rows store
   * item index 0.
   */
  private var itemIndices: IntArray? = null
  private var sectionIndices: IntArray? = null
  private var headerFlags: BooleanArray? = null
  private var itemCount: Int = 0

  companion object {
    const val INVALID_TYPE: Int = -1
  }

  private fun allocate(count: Int) {
    sectionIndices = IntArray(count)
    itemIndices = IntArray(count)
    headerFlags = BooleanArray(count)
  }

  private fun countItems(): Int {
    val sections = this.getSectionCount()
    var itemCount = 0

    // one row for each header plus one for each of its items
    for (section in 0..sections - 1) {
      // Sections holding 2 and 0 items give (2 + 1) + (0 + 1) = 4 rows.
      itemCount += getSectionItemCount(section) + 1
    }

    return itemCount
  }

  private fun isHeader(position: Int): Boolean {
    if (this.headerFlags == null) {
      this.rebuild()
    }

    return headerFlags!![position]
  }

  /**
   * Visits rows in the same order countItems counted them, so for those sections position 0 is
   * section 0's header, 1 and 2 its items, and 3 section 1's header.
   */
  private fun rebuildIndex() {
    val sections = getSectionCount()
    var offset = 0

    for (section in 0..sections - 1) {
      fillEntry(offset, true, section, 0)

      offset++
      val items = getSectionItemCount(section)

      for (item in 0..items - 1) {

        fillEntry(offset, false, section, item)

        offset++
      }
    }
  }

  private fun fillEntry(position: Int, header: Boolean, section: Int, item: Int) {

    this.headerFlags?.set(position, header)
    this.sectionIndices?.set(position, section)
    this.itemIndices?.set(position, item)

  }

  fun rebuild() {
    this.itemCount = countItems()
    this.allocate(itemCount)
    this.rebuildIndex()
  }

  // ==============================
  // Adapter Methods
  // ==============================

  override fun getItemCount(): Int {
    return this.itemCount
  }

  override fun getItemViewType(position: Int): Int {
    // Builds the index lazily on the first type request; onBindViewHolder reads the arrays without
    // this check, so it needs the index already built.
    if (sectionIndices == null) {
      rebuild()
    }

    val section = sectionIndices!![position]
    val item = itemIndices!![position]

    return if (isHeader(position)) headerType(section) else getItemViewTypeInSection(section, item)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    val section = sectionIndices!![position]
    val item = itemIndices!![position]

    if (isHeader(position)) {
      // The cast holds because header positions report INVALID_TYPE, so their holder came from
      // createHeaderViewHolder.
      bindHeader(holder as H, section)
    } else {
      bindItem(holder as VH, section, item)
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // Every header row reports INVALID_TYPE (-1), so any view type of -1 is created as a header.
    return if (isHeaderViewType(viewType)) {
      createHeaderViewHolder(parent, viewType)
    } else {
      createItemViewHolder(parent, viewType)
    }
  }

  // ==============================
  // Template Methods
  // ==============================

  private fun headerType(position: Int): Int {
    return INVALID_TYPE
  }

  private fun isHeaderViewType(viewType: Int): Boolean {
    return viewType == INVALID_TYPE
  }

  protected abstract fun getSectionCount(): Int

  protected abstract fun getSectionItemCount(section: Int): Int

  /**
   * Overrides must not return INVALID_TYPE, or item rows would be created through
   * createHeaderViewHolder.
   */
  protected open fun getItemViewTypeInSection(section: Int, position: Int): Int {
    return -2 // item rows use one view type, apart from the headers
  }

  // ==============================
  // Binding Methods
  // ==============================

  protected abstract fun bindHeader(holder: H, section: Int)

  protected abstract fun bindItem(holder: VH, section: Int, position: Int)

  //  ==============================
  // Creation Methods
  // ==============================

  protected abstract fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): H

  protected abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

}

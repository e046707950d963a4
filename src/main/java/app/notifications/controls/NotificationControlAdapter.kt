/*
 * Shows a list of NotificationSetting rows in a RecyclerView, inflating one
 * notification_control_line view per holder and handing each item to
 * NotificationControlViewHolder.bind. Lists submitted through ListAdapter are compared with
 * ITEM_CALLBACK, so only rows that count as changed are rebound. Every holder the adapter creates
 * shares the same context and view model.
 */
package app.notifications.controls

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.notifications.NotificationControlViewModel
import app.notifications.NotificationSetting
import com.ralmetia.loans.client.R

class NotificationControlAdapter(
  private val context: Context,
  private val viewModel: NotificationControlViewModel
) : ListAdapter<NotificationSetting, NotificationControlViewHolder>(ITEM_CALLBACK) {
  private val inflater = LayoutInflater.from(context)

  override fun onBindViewHolder(holder: NotificationControlViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): NotificationControlViewHolder {
    // attachToRoot is false because RecyclerView attaches the row view itself once the holder is
    // returned.
    val view = inflater.inflate(R.layout.notification_control_line, parent, false)
    return NotificationControlViewHolder(context, view, viewModel)
  }

  companion object {
    private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<NotificationSetting>() {
      override fun areItemsTheSame(
        oldItem: NotificationSetting, newItem: NotificationSetting
      ): Boolean {
        return oldItem == newItem
      }

      override fun areContentsTheSame(
        oldItem: NotificationSetting, newItem: NotificationSetting
      ): Boolean {
        // do we care about other values here?
        return oldItem.slug == newItem.slug
      }
    }
  }

}

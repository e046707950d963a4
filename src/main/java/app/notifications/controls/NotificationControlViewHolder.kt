package app.notifications.controls

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ext.setGone
import app.ext.setVisible
import app.notifications.NotificationControlViewModel
import app.notifications.NotificationSetting
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUICircularButton

class NotificationControlViewHolder(
  context: Context,
  private val view: View,
  val viewModel: NotificationControlViewModel
) : RecyclerView.ViewHolder(view) {
  /**
   * Views are looked up once per holder and reused for every item this holder is bound to.
   */
  private val titleView: TextView = view.findViewById(R.id.notif_control_line_title)
  val toggleButton: ToggleButton = view.findViewById(R.id.notif_control_line_toggle)
  val emailButton: SNUICircularButton = view.findViewById(R.id.notif_control_line_email_circle_button)
  val pushButton: SNUICircularButton = view.findViewById(R.id.notif_control_line_push_circle_button)
  val buttonContainer: LinearLayout = view.findViewById(R.id.notification_control_button_container)

  private var item: NotificationSetting? = null

  /**
   * False when nothing is bound; SMS counts even though no SMS button is ever shown.
   */
  private fun isAnyChannelEnabled(): Boolean {
    if (item == null) return false
    return item!!.emailEnabled || item!!.pushEnabled || item!!.smsEnabled
  }

  fun bind(item: NotificationSetting?) {
    this.item = item

    titleView.text = item?.title

    // Detach the previously bound item's listener before changing the checked state
    toggleButton.setOnCheckedChangeListener(null)

    // TODO: Do we really care about sms enabled?
    // TODO: I think all three need to be off in order to
    // TODO: set the toggle button to false.
    toggleButton.isChecked = isAnyChannelEnabled()

    // Turning the toggle on or off applies the same value to every channel the item has, including
    // SMS, whether or not its button is editable.
    toggleButton.setOnCheckedChangeListener { buttonView, isChecked ->
      when (isChecked) {
        true -> buttonContainer.setVisible()
        false -> buttonContainer.setGone()
      }
      // Update front end
      if (item != null && item.hasEmail) {
        emailButton.depressed = isChecked
      }
      if (item != null && item.hasPush) {
        pushButton.depressed = isChecked
      }

      // Update back end
      if (item != null && item.hasEmail) {
        viewModel.updateNotificationSetting(item.slug + "_email", isChecked)
      }
      if (item != null && item.hasPush) {
        viewModel.updateNotificationSetting(item.slug + "_push", isChecked)
      }
      if (item != null && item.hasSms) {
        viewModel.updateNotificationSetting(item.slug + "_sms", isChecked)
      }
    }

    // Show the channel buttons only while a channel is enabled
    if (!isAnyChannelEnabled()) {
      // The container's starting visibility comes from the stored flags, not from the toggle,
      // whose listener was detached while it was set.
      buttonContainer.setGone()
    } else {
      buttonContainer.setVisible()
    }

    // Reset Button View
    emailButton.setGone()

    // Email option
    if (item != null && item.hasEmail && item.emailEditable) {
      emailButton.setVisible()
      emailButton.label = "EMAIL"
      emailButton.setImageDrawable(
          ContextCompat.getDrawable(emailButton.context, R.drawable.sn_icon_mail)
      )
      emailButton.depressed = item.emailEnabled
      emailButton.setOnClickListener {
        // The button's own state is the source of truth for the click; the value sent is the state
        // after flipping.
        emailButton.depressed = !emailButton.depressed

        // Update backend
        viewModel.updateNotificationSetting(item.slug + "_email", emailButton.depressed)

        // The toggle should only be flipped when both setting are off.
        // Once this turns off we should hide the button view
        if (!emailButton.depressed && !pushButton.depressed) {
          buttonContainer.setGone()
          // Unchecking here runs the toggle listener, which also sends false for every channel of
          // the item, SMS included.
          toggleButton.isChecked = false
        }
      }
    }

    // Reset button
    pushButton.setGone()

    // Push option
    if (item != null && item.hasPush && item.pushEditable) {
      pushButton.setVisible()
      pushButton.label = "APP"
      pushButton.setImageDrawable(
          ContextCompat.getDrawable(
              pushButton.context, R.drawable.sn_icon_phone_alert)
      )
      pushButton.depressed = item.pushEnabled
      pushButton.setOnClickListener {
        pushButton.depressed = !pushButton.depressed

        // Update backend
        viewModel.updateNotificationSetting(item.slug + "_push", pushButton.depressed)

        // The toggle should only be flipped when both setting are off.
        // Once this turns off we should hide the button view
        if (!pushButton.depressed && !emailButton.depressed) {
          buttonContainer.setGone()
          toggleButton.isChecked = false
        }
      }
    }
  }
}

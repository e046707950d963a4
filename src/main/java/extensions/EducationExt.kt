package extensions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.Profile
import app.loans2.RedirectImageLoader
import app.stats.LogUtils
import com.ralmetia.loans.client.R
import menu.EducationMenuItem

/** Shows the menu items as a list; tapping one opens its screen. */
fun populateMenu(list: RecyclerView, items: List<EducationMenuItem>) {
    list.layoutManager = LinearLayoutManager(list.context)
    list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.description
            holder.itemView.setOnClickListener { item.open() }
        }

        override fun getItemCount(): Int = items.size
    }
}

/** The screen's header for the loan officer's profile: the title shows their name. */
fun Activity.setupProfileHeader(profile: Profile, picassoUtils: RedirectImageLoader, logUtils: LogUtils) {
    findViewById<TextView>(R.id.title_text)?.text = profile.fullName
    logUtils.logEvent("profile_header_shown", mapOf("contact" to profile.contactID.guid))
}

/** The bottom bar's chat button is offered while the loan officer's profile is active. */
fun Activity.setupChatButton(profile: Profile) {
    findViewById<View>(R.id.chatBtn)?.visibility = if (profile.isActive) View.VISIBLE else View.GONE
}

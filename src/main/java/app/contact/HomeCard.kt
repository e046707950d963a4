package app.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ext.addRipple
import app.ui.binding.ActionItemBinding

/**
 * A row of the home screen's actions card: share the app, pricing, or one of the profile's links.
 */
class HomeCard(
    override val action: View.OnClickListener,
    override val title: String,
    val type: Type
) : ActionItem() {

    enum class Type { SHARE, PRICING, LINK }

    override fun createView(context: Context): View {
        val binding = ActionItemBinding.inflate(LayoutInflater.from(context))
        binding.icon.visibility = View.GONE
        binding.link.visibility = View.GONE
        binding.title.text = title
        binding.root.addRipple()
        binding.root.setOnClickListener(action)
        return binding.root
    }
}

/*
 * Builds a clickable row view for an action entry. The title and link go into an inflated binding,
 * and the icon name is looked up as a drawable in the app's own package.
 */
package app.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ext.addRipple
import app.ui.binding.ActionItemBinding

class ActionCardItem(
    action: View.OnClickListener,
    title: String,
    icon: String,
    link: String
) : ActionItem() {

    override var action: View.OnClickListener = action
        private set
    override var title: String = title
        private set
    private var icon: String = icon
    private var link: String = link

    /**
     * Each call inflates a new binding, so it returns a new view every time rather than reusing
     * one.
     */
    override fun createView(context: Context): View {
        val binding = ActionItemBinding.inflate(LayoutInflater.from(context))
        binding.icon.setImageDrawable(
            context.resources.getDrawable(
                // drawable resource names use underscores where the icon name has dashes
                context.resources.getIdentifier(
                    icon.replace('-', '_'), "drawable", context.packageName
                ),
                null
            )
        )
        binding.title.text = title
        binding.link.text = link
        binding.root.addRipple()
        // The listener is set on the root view, so a tap anywhere on the row runs the action.
        binding.root.setOnClickListener(action)
        return binding.root
    }
}

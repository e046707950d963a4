/*
 * Turns document portal list items into Android views. createView picks a builder by the item's
 * subtype. Each builder inflates a view binding, fills in text and icons, and sets margins from
 * the factory's context, which every builder shares. Icon names from the items become drawable
 * resource names by swapping '-' for '_'. Taps reach ValvoRioActivity.handleDocumentItemClick,
 * either from createView or, for cards inside a slider, from each card's own listener.
 */
package app.valvorio.utils

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.borrower.valvoRio.views.ValvoRioDocCard
import com.ralmetia.loans.client.R
import app.ui.binding.CardSliderBinding
import databinding.DocumentItemBinding
import app.ui.binding.ValvoRioHeroBannerBinding
import app.ui.binding.ValvoRioHeroBannerFullScreenBinding
import databinding.SectionTitleBinding
import databinding.SmallButtonCardBinding
import app.ui.binding.SmallButtonNoCardBinding
import databinding.SmallButtonSecondaryCardBinding
import databinding.ZeroStateBinding
import app.ext.applyText
import app.ext.dpToPxFloat as dpToPx
import app.ext.setGone
import app.ext.setMarginBottom
import app.ext.setMarginEnd
import app.ext.setMarginStart
import app.ext.setMarginTop
import app.ext.setVisible
import app.valvorio.models.DocumentListItem
import resources.colorFromName

/**
 * Builds one view per DocumentListItem for the document portal. Every click is forwarded to
 * ValvoRioActivity, so the context passed in must be that activity or a click will fail its
 * cast.
 */
class DocumentItemViewFactory(
    private val context: Context
) {
    // -- Variables --
    private val spacing4Px = context.resources.getDimension(R.dimen.element_spacing_small).toInt()

    // -- Public Properties --
    fun getElementSpacingSmall() = spacing4Px



    // -- Public Functions --
    fun createCardSlider(item: DocumentListItem.DocumentRowItem): View {
        val binding = CardSliderBinding.inflate(LayoutInflater.from(context))

        // Each DocumentItem becomes one card in the slider, in list order. A row with no items
        // gives an empty slider, and the lastOrNull call below then does nothing.
        for (childCard in item.items()) {
            // The count is read before this card is added, so it is 0 only for the first card.
            // That is why only the first card gets the larger start margin.
            val cardCount = binding.cardSlider.childCount
            val card = createDocumentItemView(childCard).apply {
                if (cardCount == 0) {
                    setMarginStart(resources.getDimension(R.dimen.element_spacing_medium_large).toInt())
                }
                elevation = dpToPx(3f, resources)
                setMarginTop(resources.getDimension(R.dimen.element_spacing_small).toInt())
                // Every card gets the small end margin here. After the loop, the last card's end
                // margin is replaced with the medium-large one. With a single card, both its start
                // and end margins end up medium-large.
                setMarginEnd(resources.getDimension(R.dimen.element_spacing_small).toInt())
            }

            binding.cardSlider.addView(card)
        }

        //Add end spacing to the last card
        binding.cardSlider.children.lastOrNull()?.setMarginEnd(
            context.resources.getDimension(R.dimen.element_spacing_medium_large).toInt()
        )

        return binding.root
    }

    fun createDocCard(item: DocumentListItem.DocCardItem): View {
        val card = ValvoRioDocCard(context)
        card.setUpData(item)
        return card
    }

    /**
     * createView is the single entry point for a list item. Types the when does not list become an
     * empty View, which still gets the click listener.
     */
    fun createView(item: DocumentListItem): View {

        val view = when (item) {
            is DocumentListItem.TitleItem -> createTitleView(item)
            is DocumentListItem.ButtonItem -> createButtonView(item)
            is DocumentListItem.SpacerItem -> createSpacerView(item)
            is DocumentListItem.DocCardItem -> createDocCard(item)
            is DocumentListItem.StatusItem -> createStatusCard(item)
            is DocumentListItem.DocumentRowItem -> createCardSlider(item)
            else -> View(context)
        }
        // The cast needs the view's context to be ValvoRioActivity. Any other context throws
        // ClassCastException when the view is tapped, not when it is built.
        view.setOnClickListener {
            (view.context as ValvoRioActivity).handleDocumentItemClick(item)
        }
        return view
    }



    // -- Private Functions --

    private fun createDocumentItemView(
        item: DocumentListItem.DocumentItem
    ): View {
        val binding = DocumentItemBinding.inflate(LayoutInflater.from(context))
        // Drawable resource names use '_' where icon names use '-'
        val icon = context.resources.getIdentifier(item.iconName()?.replace('-', '_'), "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has the given name. getDrawable then throws
        // Resources.NotFoundException, so every icon name must match a bundled drawable.
        binding.icon.setImageDrawable(context.resources.getDrawable(icon, null))
        binding.title.text = item.title()
        binding.subtitle.text = item.subtitle()
        // This listener casts the factory's constructor context, not the view's context. That is
        // the same requirement the class comment states for the activity.
        binding.root.setOnClickListener {
            (context as ValvoRioActivity).handleDocumentItemClick(item)
        }
        return binding.root
    }

    /**
     * The icon is resolved before the branch because all three layouts show the same drawable,
     * title and subtitle.
     */
    private fun createStatusCard(item: DocumentListItem.StatusItem): View {
        val icon = context.resources.getIdentifier(item.iconName()?.replace('-', '_'), "drawable", context.packageName)
        val drawable = context.resources.getDrawable(icon, null)
        // isZeroState is checked first. An item flagged both zero-state and full-screen therefore
        // gets the zero-state layout.
        return if (item.isZeroState()) {
            val binding = ZeroStateBinding.inflate(LayoutInflater.from(context))
            binding.icon.setImageDrawable(drawable)
            binding.title.text = item.title()
            binding.subtitle.text = item.subtitle()
            binding.root
        } else if (item.isFullScreen()) {
            val binding = ValvoRioHeroBannerFullScreenBinding.inflate(LayoutInflater.from(context))
            binding.icon.setImageDrawable(drawable)
            binding.title.text = item.title()
            binding.subtitle.text = item.subtitle()
            binding.root
        } else {
            val binding = ValvoRioHeroBannerBinding.inflate(LayoutInflater.from(context))
            binding.icon.setImageDrawable(drawable)
            binding.title.text = item.title()
            binding.subtitle.text = item.subtitle()
            binding.root
        }
    }

    private fun createButtonView(item: DocumentListItem.ButtonItem): View {
        // The branches are tried in order: a card with style "secondary", then any non-card, then
        // every other card. A card with no style or another style falls to the last branch.
        return if (item.isCard() && item.style() == "secondary") {
            val binding = SmallButtonSecondaryCardBinding.inflate(LayoutInflater.from(context))
            binding.root.elevation = dpToPx(2f, context.resources)
            binding.root.setMarginStart(getElementSpacingSmall())
            binding.root.setMarginEnd(getElementSpacingSmall())
            binding.root.setMarginBottom(getElementSpacingSmall())
            binding.buttonText.text = item.text()
            // backgroundColor must be a string Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB". Otherwise parseColor throws IllegalArgumentException.
            binding.root.setBackgroundColor(Color.parseColor(item.backgroundColor()))
            binding.root
        } else if (!item.isCard()) {
            val binding = SmallButtonNoCardBinding.inflate(LayoutInflater.from(context))
            binding.root.setMarginStart(getElementSpacingSmall())
            binding.root.setMarginEnd(getElementSpacingSmall())
            binding.root.setMarginBottom(getElementSpacingSmall())
            // A null text becomes an empty string here. The card branches instead assign text()
            // directly.
            binding.smallButtonText.applyText(item.text() ?: "")
            if (item.trailingIconName() != null) {
                val icon = context.resources.getIdentifier(item.trailingIconName()?.replace('-', '_'), "drawable", context.packageName)
                binding.smallButtonIcon.setImageDrawable(context.resources.getDrawable(icon, null))
            } else {
                // Without a trailing icon name, the icon view is removed from layout so it takes
                // no space.
                binding.smallButtonIcon.setGone()
            }
            binding.root
        } else {
            val binding = SmallButtonCardBinding.inflate(LayoutInflater.from(context))
            binding.root.elevation = dpToPx(2f, context.resources)
            binding.root.setMarginStart(getElementSpacingSmall())
            binding.root.setMarginEnd(getElementSpacingSmall())
            binding.root.setMarginBottom(getElementSpacingSmall())
            binding.buttonText.text = item.text()
            // The drawable is tinted with the accent color after loading, so the icon's own colors
            // are replaced.
            val icon = context.resources.getIdentifier(item.iconName()?.replace('-', '_'), "drawable", context.packageName)
            val drawable = context.resources.getDrawable(icon, null)
            // Resources.getColor(int, Theme) exists from API 23 (M). Older releases only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setTint(context.resources.getColor(R.color.sn_color_accent, null))
            } else {
                drawable.setTint(context.resources.getColor(R.color.sn_color_accent))
            }
            binding.buttonIcon.setImageDrawable(drawable)
            // The trailing icon is only made visible when a name is present. Otherwise it keeps
            // whatever visibility the card layout gives it.
            if (item.trailingIconName() != null) {
                val trailingIcon = context.resources.getIdentifier(
                    item.trailingIconName()?.replace('-', '_'), "drawable", context.packageName
                )
                binding.trailingIcon.setImageDrawable(context.resources.getDrawable(trailingIcon, null))
                binding.trailingIcon.setVisible()
            }
            binding.root
        }
    }

    /**
     * height() is in dp and is scaled by screen density. For example, 16 at density 2.625 gives
     * 42.0, which becomes 42 px, with any fraction truncated.
     */
    private fun createSpacerView(item: DocumentListItem.SpacerItem): View {
        return View(context).apply {
            // Setting minimumHeight, not layout params, means a parent can still make the spacer
            // taller.
            minimumHeight = (item.height() * this.resources.displayMetrics.density).toInt()
        }
    }

    private fun createTitleView(item: DocumentListItem.TitleItem): View {
        val binding = SectionTitleBinding.inflate(LayoutInflater.from(context))
        // All three margins use the small spacing dimension read once in the constructor.
        binding.root.setMarginStart(spacing4Px)
        binding.root.setMarginEnd(spacing4Px)
        binding.root.setMarginBottom(spacing4Px)
        binding.title.text = item.title()
        // setTextAppearance(int) exists from API 23. Below it, neither text view is restyled and
        // both keep their layout appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Style names map to text styles: "sn-title-3" and "sn-title-2" get their own styles,
            // and any other or null style falls back to Title1.
            binding.title.setTextAppearance(
                when (item.style()) {
                    "sn-title-3" -> R.style.SNUI_Text_Title3_SemiBold
                    "sn-title-2" -> R.style.SNUI_Text_Title2
                    else -> R.style.SNUI_Text_Title1
                }
            )
            // The count uses the same style as the title so both parts of the heading match.
            binding.titleCount.setTextAppearance(
                when (item.style()) {
                    "sn-title-3" -> R.style.SNUI_Text_Title3_SemiBold
                    "sn-title-2" -> R.style.SNUI_Text_Title2
                    else -> R.style.SNUI_Text_Title1
                }
            )
        }
        // A count of zero or less leaves titleCount as the layout defines it. A count of 3 shows "
        // (3)" after the title.
        if (item.count() > 0) {
            binding.titleCount.text = " (${item.count()})"
            // The color is only applied when colorFromName returns non-null. Otherwise the text
            // color set by the appearance above stays.
            colorFromName(item.colorHex())?.let { binding.titleCount.setTextColor(it) }
        }
        return binding.root
    }

}

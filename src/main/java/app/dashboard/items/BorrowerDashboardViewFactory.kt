/*
 * Turns dashboard item models into inflated Android views, one per item, for a borrower dashboard.
 * createItemView is the public entry: it picks a builder by the item's subtype and attaches a
 * click handler that passes the item to the hosting BorrowerDashboardActivity. Expansion cards
 * have a second dispatch that builds their child items and appends them in order to the card's own
 * container. Half-width tidbits are paired into shared rows by looking at the container's last
 * child, so the order children are added in matters. The only shared state is the spacing margin
 * read once from resources.
 */
package app.dashboard.items

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import items.BorrowerDashboardItem
import items.BorrowerDashboardItem.BadgeItem
import items.BorrowerDashboardItem.DocCardItem
import items.BorrowerDashboardItem.ExpansionCardItem
import items.BorrowerDashboardItem.IconItem
import items.BorrowerDashboardItem.InfoItem
import items.BorrowerDashboardItem.MarginItem
import items.BorrowerDashboardItem.MilestoneItem
import items.BorrowerDashboardItem.SpacerItem
import items.BorrowerDashboardItem.SubtitleItem
import items.BorrowerDashboardItem.TaskCardItem
import items.BorrowerDashboardItem.TidbitItem
import items.BorrowerDashboardItem.TitleItem
import app.ext.setMarginEnd as applyEndMargin
import app.ext.setMarginStart as applyStartMargin
import app.ext.setMarginTop as applyTopMargin
import app.ext.dpToPxFloat as dpToPx
import app.ext.setGone
import app.ext.setVisible
import app.ext.tintDrawable
import androidx.core.graphics.BlendModeCompat as TintBlendMode
import app.ui.binding.DashboardFolderEmptyStateBinding
import app.ui.binding.DashboardFolderHeaderBinding
import app.ui.binding.ExpansionButtonBinding
import app.ui.binding.ExpansionCardBinding
import app.ui.binding.MarginItemBinding
import app.ui.binding.MilestoneItemBinding
import app.ui.binding.SmallButtonCardBinding
import app.ui.binding.SmallButtonNoCardBinding
import app.ui.binding.SubtitleItemBinding
import app.ui.binding.TaskCardBinding
import app.ui.binding.TidbitHalfBinding
import app.ui.binding.TidbitItemBinding
import app.ui.binding.TitleItemBinding
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.loans.client.R
import resources.colorFromName

/**
 * The context is used for inflation, resource lookup and, in onItemClick, is cast to
 * BorrowerDashboardActivity, so it has to be that activity for clicks to work.
 */
class BorrowerDashboardViewFactory(private val context: Context) {
    /**
     * getDimension returns pixels as a float; toInt truncates, so a value of 12.75px becomes 12.
     */
    private val margin = context.resources.getDimension(R.dimen.element_spacing_small).toInt()

    /**
     * Builds the card shell, an optional title and the child rows. Children are added in list
     * order, which createTidbitItem relies on to pair half tidbits.
     */
    private fun createExpansionCard(item: ExpansionCardItem): View {
        var binding = ExpansionCardBinding.inflate(LayoutInflater.from(context))
        if (item.buttonLabel != null) {
            binding.expansionButton.root.setVisible()
            binding.expansionButton.buttonText.text = item.buttonText
        }

        if (item.title != null) {
            binding.expansionCardTitle.setVisible()
            // The title is added to its own header container, not to expansionCardItems, so it is
            // never the last row a tidbit looks at.
            binding.expansionCardTitle.addView(createTitleItem(item.title))
        }

        // last() requires a non-empty items list. The spacer is appended to the item's own list,
        // so that list must be mutable. A second build of the same item adds no second spacer,
        // because the last element is then a SpacerItem rather than a TidbitItem.
        if (item.items.last() is TidbitItem) {
            // Add the bottom space if we have tidbits at the bottom of the card
            item.items.add(SpacerItem(8.0))
        }

        // Types without a branch here get an empty View, so they still take a slot in the list
        // without showing anything.
        for (itemData in item.items) {
            val itemView = when (itemData) {
                is TitleItem -> createTitleItem(itemData)
                is SubtitleItem -> createSubtitleItem(itemData)
                is MarginItem -> createMarginCard()
                is TidbitItem -> createTidbitItem(itemData, binding.expansionCardItems)
                is SpacerItem -> createSpacerItem(itemData)
                is MilestoneItem -> createMilestoneItem(itemData, item.buttonLabel == null)
                else -> View(context)
            }
            // A null result means a half tidbit was merged into the previous row, so there is no
            // new view to add.
            if (itemView != null) {
                binding.expansionCardItems.addView(itemView)
            }
        }

        return binding.root
    }

    /**
     * Applies the shared margin on start, top and end only, leaving the bottom at the layout's
     * value.
     */
    private fun createMarginCard(): View {
        var binding = MarginItemBinding.inflate(LayoutInflater.from(context))
        binding.root.applyStartMargin(getMargin())
        binding.root.applyTopMargin(getMargin())
        binding.root.applyEndMargin(getMargin())
        return binding.root
    }

    /**
     * The hyphen-to-underscore swap is needed because resource names cannot contain hyphens. An
     * icon name of "file-check" looks up drawable file_check. If no drawable matches,
     * getIdentifier returns 0 and getDrawable then throws Resources.NotFoundException.
     */
    private fun createIconItem(item: IconItem): View {
        var binding = DashboardFolderEmptyStateBinding.inflate(LayoutInflater.from(context))
        val color = ContextCompat.getColor(context, R.color.sn_color_accent)

        val iconDrawable = context.resources.getIdentifier(
            item.iconName?.replace('-', '_'),
            "drawable",
            context.packageName
        )

        binding.icon.setImageDrawable(
            context.resources.getDrawable(
                iconDrawable,
                null
            )
        )
        // Tints the whole icon with the accent color, whatever colors the drawable has.
        binding.icon.setColorFilter(color)
        binding.text.text = item.text
        return binding.root
    }

    private fun createInfoItem(item: InfoItem): View {
        var binding = DashboardFolderHeaderBinding.inflate(LayoutInflater.from(context))

        binding.folderTitle.text = item.title
        if (item.color != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse. When
            // color is null the subtitle keeps the layout's text color.
            binding.folderSubtitle.setTextColor(Color.parseColor(item.color))
        }
        binding.folderSubtitle.text = item.subtitle

        // Blank descriptions hide the view, so no empty line takes up space.
        if (item.description.isNullOrBlank()) {
            binding.folderDescription.setGone()
        } else {
            binding.folderDescription.text = item.description
        }

        return binding.root
    }

    /**
     * Shows one milestone in one of three states: complete, current or upcoming. Complete wins if
     * both flags are set. topItem is true when the enclosing card has no button label, and it
     * turns the row into a tappable expander.
     */
    private fun createMilestoneItem(item: MilestoneItem, topItem: Boolean): View {
        var binding = MilestoneItemBinding.inflate(LayoutInflater.from(context))

        if (item.isComplete) {
            binding.milestoneCount.setGone()
            binding.milestoneCountCircle.setGone()
            binding.circleLine.setGone()
            binding.milestoneCompleted.setVisible()
            // && binds tighter than ||, so the top line shows when more than one step is done, or
            // when exactly one step remains and this is not a top item. For example, 3/4 shows it,
            // and 1/2 shows it only when topItem is false.
            if (item.completedCount > 1 || item.totalCount - item.completedCount == 1 && !topItem) {
                binding.completedLineTop.setVisible()
            }
            // A fully complete sequence (for example 4/4) has no next step, so the connecting line
            // below is hidden.
            if (item.completedCount == item.totalCount) {
                binding.completedLine.setGone()
            } else {
                binding.completedLine.setVisible()
            }

            binding.milestoneStatus.setTextColor(
                context.resources.getColor(
                    R.color.sn_color_success
                )
            )
            binding.milestoneStatus.text = "Complete"
        } else if (item.isCurrent) {
            val warningColor = context.resources.getColor(
                R.color.sn_color_caution
            )

            binding.milestoneCount.setTextColor(
                context.resources.getColor(
                    R.color.sn_color_primary
                )
            )
            binding.milestoneCountCircle.setBackgroundResource(R.drawable.dashboard_milestone_circle)
            binding.milestoneStatus.setTextColor(warningColor)
            binding.milestoneStatus.text = "Current Step"
            // Only the current step starts with its description shown, which the chevron logic
            // below reads.
            binding.milestoneDescription.setVisible()
        } else {
            val plainColor = context.resources.getColor(R.color.sn_color_primary_50)
            binding.milestoneCountCircle.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.circle_changable,
                    null
                ).apply {
                    // tintDrawable is applied to the fresh drawable before it is set, so the
                    // circle shows in the muted primary color.
                    tintDrawable(
                        plainColor,
                        TintBlendMode.SRC_ATOP
                    )
                }
            )
            binding.milestoneStatus.text = "Upcoming"
        }

        // Gives text such as "2/5". The count view is hidden in the complete state, but it is
        // still filled in.
        binding.milestoneCount.text = "${item.completedCount}/${item.totalCount}"
        binding.milestoneTitle.text = item.title
        binding.milestoneDescription.text = item.description

        // Runs for every state, so a non-complete item with equal counts also loses both lines.
        if (item.completedCount == item.totalCount) {
            binding.circleLine.setGone()
            binding.completedLine.setGone()
        }

        // The chevron's starting direction follows the description's visibility at build time: up
        // when it is shown, down when it is hidden.
        if (topItem) {
            binding.milestoneCarrot.setVisible()
            if (binding.milestoneDescription.getVisibility() == View.VISIBLE) {
                binding.milestoneCarrot.setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_up_small))
            } else {
                binding.milestoneCarrot.setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_down_small))
            }
            // Each tap flips the chevron first and then the description, both judged on visibility
            // before the tap, so they stay in step. For example, a visible description gives a
            // down chevron and then a hidden description.
            binding.root.setOnClickListener { view ->
                if (binding.milestoneDescription.getVisibility() == View.VISIBLE) {
                    binding.milestoneCarrot.setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_down_small))
                } else {
                    binding.milestoneCarrot.setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_up_small))
                }
                if (binding.milestoneDescription.getVisibility() == View.VISIBLE) {
                    binding.milestoneDescription.visibility = View.GONE
                } else {
                    binding.milestoneDescription.visibility = View.VISIBLE
                }
            }
        }

        return binding.root
    }

    /**
     * Picks one of three layouts: a secondary card badge uses a colored expansion button with no
     * icon, a non-card badge uses the flat small button, and any other card badge uses the
     * elevated small card. The two icon branches need iconName to resolve to a drawable.
     */
    private fun createBadgeItem(item: BadgeItem): View {
        if (item.isCard && item.style == "secondary") {
            var binding = ExpansionButtonBinding.inflate(LayoutInflater.from(context))
            // The 2dp elevation is turned into pixels so the shadow looks the same on different
            // screen densities.
            binding.root.elevation = dpToPx(2f, context.resources)

            binding.root.applyStartMargin(getMargin())
            binding.root.applyTopMargin(getMargin())
            binding.root.applyEndMargin(getMargin())

            binding.buttonText.text = item.label
            // backgroundColor must be parseable by Color.parseColor, or this branch throws.
            binding.root.setBackgroundColor(Color.parseColor(item.backgroundColor))
            return binding.root
        } else if (!item.isCard) {
            var binding = SmallButtonNoCardBinding.inflate(LayoutInflater.from(context))
            binding.root.applyStartMargin(getMargin())
            binding.root.applyTopMargin(getMargin())
            binding.root.applyEndMargin(getMargin())
            binding.smallButtonText.text = item.label
            val iconDrawable = context.resources.getIdentifier(
                item.iconName?.replace('-', '_'),
                "drawable",
                context.packageName
            )
            binding.smallButtonIcon.setImageDrawable(
                context.resources.getDrawable(
                    iconDrawable,
                    null
                )
            )

            return binding.root
        } else {
            var binding = SmallButtonCardBinding.inflate(LayoutInflater.from(context))
            binding.root.elevation = dpToPx(2f, context.resources)

            binding.root.applyStartMargin(getMargin())
            binding.root.applyTopMargin(getMargin())
            binding.root.applyEndMargin(getMargin())

            binding.cardText.text = item.label
            val iconDrawable = context.resources.getIdentifier(
                item.iconName?.replace('-', '_'),
                "drawable",
                context.packageName
            )
            binding.cardIcon.setImageDrawable(
                context.resources.getDrawable(
                    iconDrawable,
                    null
                )
            )
            return binding.root

        }
    }

    /**
     * Height is in dp and converted with the screen density. For example, 8.0 at density 2.0 gives
     * a minimum height of 16px.
     */
    private fun createSpacerItem(item: SpacerItem): View {
        return View(context).apply {
            minimumHeight = (item.height * resources.displayMetrics.density).toInt()
        }
    }

    /**
     * DashboardDocCard fills itself from the item through setUpData.
     */
    private fun createDocCard(item: DocCardItem): View {
        val dashboardDocCard: DashboardDocCard = DashboardDocCard(context)
        dashboardDocCard.setUpData(item)

        return dashboardDocCard
    }

    /**
     * Builds a task card with an optional status icon, a main icon and an accent color. When
     * item.color maps to a color, the icon, its circle background, the accent bar and the
     * description text all use that color.
     */
    private fun createTaskCard(item: TaskCardItem): View {
        var binding = TaskCardBinding.inflate(LayoutInflater.from(context))
        binding.root.elevation = dpToPx(2f, context.resources)

        binding.root.applyStartMargin(getMargin())
        binding.root.applyTopMargin(getMargin())
        binding.root.applyEndMargin(getMargin())

        binding.title.text = item.title
        binding.description.text = item.subtitle

        val status = item.statusIcon
        // Null or blank status hides the icon. Any other value has to name an existing drawable
        // after the hyphen swap.
        if (!status.isNullOrBlank()) {
            binding.statusIcon.setVisible()
            val iconDrawable = context.resources.getIdentifier(
                status.replace('-', '_'),
                "drawable",
                context.packageName
            )
            binding.statusIcon.setImageDrawable(
                context.resources.getDrawable(
                    iconDrawable,
                    null
                )
            )
        } else {
            binding.statusIcon.setGone()
        }

        // Resolved before the color check because both branches below use the same icon.
        val iconDrawable = context.resources.getIdentifier(
            item.icon?.replace('-', '_'),
            "drawable",
            context.packageName
        )
        // colorFromName gives null for names it cannot map. In that case the icon stays untinted
        // and the accent bar keeps its layout state.
        val color = colorFromName(item.color)
        if (color != null) {


            binding.icon.setImageDrawable(
                context.resources.getDrawable(
                    iconDrawable,
                    null
                ).apply {
                    tintDrawable(
                        color,
                        TintBlendMode.SRC_ATOP
                    )
                }
            )

            binding.iconBackground.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.circle_changable,
                    null
                ).apply {
                    setTint(color)
                }
            )

            // This is an exact string comparison against the two literals, so only those spellings
            // hide the bar. Any other mapped color fills it.
            if (item.color != "#7F7F7F" && item.color != "#22A969") {
                binding.accentBar.setBackgroundColor(color)
            } else {
                binding.accentBar.visibility = View.GONE
            }
            binding.description.setTextColor(color)

        } else {
            binding.icon.setImageDrawable(context.resources.getDrawable(iconDrawable, null))
        }
        return binding.root
    }

    /**
     * Full-width tidbits always get their own row. Half tidbits pair up by looking at the last
     * child of parent. If that child has a visible tidbit2 slot, the row is full and a new half
     * row is returned. If the slot exists but is hidden, this item fills it and null is returned.
     * If there is no such slot, a new half row is returned. For example, three half tidbits in a
     * row give row A, then fill A's second slot, then give row B.
     */
    private fun createTidbitItem(item: TidbitItem, parent: LinearLayout): View? {
        if (item.style != "half") {
            var binding = TidbitItemBinding.inflate(LayoutInflater.from(context))
            binding.label.text = item.label
            binding.value.text = item.value
            return binding.root
        } else {
            // Find a tidbit row in the parent's child views
            val lastRow = parent.children.lastOrNull()
            val tidbitRow = lastRow?.findViewById<LinearLayout>(
                R.id.tidbit2
            )
            if (tidbitRow != null && tidbitRow.getVisibility() == View.VISIBLE) {
                val binding = TidbitHalfBinding.inflate(LayoutInflater.from(context))
                binding.label.text = item.label
                binding.value.text = item.value
                return binding.root
            } else if (tidbitRow != null) {
                tidbitRow.setVisible()
                // tidbitRow came from lastRow, so lastRow cannot be null at this point.
                lastRow!!.findViewById<TextView>(R.id.label2).setText(item.label)
                lastRow.findViewById<TextView>(R.id.value2).setText(item.value)
                return null
            } else {
                var binding = TidbitHalfBinding.inflate(LayoutInflater.from(context))
                binding.label.text = item.label
                binding.value.text = item.value
                return binding.root
            }
        }
    }

    /**
     * Uses the field margin directly, which is the same value that getMargin returns.
     */
    private fun createTitleItem(item: TitleItem): View {
        var binding = TitleItemBinding.inflate(LayoutInflater.from(context))

        binding.root.applyStartMargin(margin)
        binding.root.applyTopMargin(margin)
        binding.root.applyEndMargin(margin)

        binding.text.text = item.text
        // The setTextAppearance(int) overload only exists from API 23. On older devices the
        // layout's own text appearance is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unknown or null style names fall back to Title1, the same as "sn-title-1".
            var style = when (item.textStyle) {
                "sn-title-2" -> R.style.SNUI_Text_Title2
                "sn-title-3" -> R.style.SNUI_Text_Title3_SemiBold
                "sn-title-1" -> R.style.SNUI_Text_Title1
                else -> R.style.SNUI_Text_Title1
            }
            binding.text.setTextAppearance(style)
            binding.count.setTextAppearance(style)
        }

        // A count of 3 shows " (3)" next to the title. Zero or negative counts leave the count
        // view at its layout text.
        if (item.count > 0) {
            binding.count.text = " (${item.count})"
            colorFromName(item.countColor)?.let { binding.count.setTextColor(it) }
        }

        return binding.root
    }

    /**
     * The icon tint is applied only when iconColor is non-empty. That value must then parse with
     * Color.parseColor, and iconName must resolve to a drawable, or the lookup throws.
     */
    private fun createSubtitleItem(item: SubtitleItem): View {
        var binding = SubtitleItemBinding.inflate(LayoutInflater.from(context))


        val iconDrawable = context.resources.getIdentifier(
            item.iconName?.replace('-', '_'),
            "drawable",
            context.packageName
        )

        val iconRes = context.resources.getDrawable(iconDrawable, null)

        if (!item.iconColor.isNullOrEmpty()) {
            iconRes.tintDrawable(Color.parseColor(item.iconColor), TintBlendMode.SRC_ATOP)
        }

        binding.icon.setImageDrawable(iconRes)
        binding.title.text = item.title
        binding.subtitle.text = item.subtitle

        return binding.root
    }

    /**
     * The view argument is not read. The cast fails with ClassCastException if the view's context
     * is not a BorrowerDashboardActivity.
     */
    private fun onItemClick(itemView: View, itemData: BorrowerDashboardItem, view: View) {
        var parent = itemView.context as BorrowerDashboardActivity
        parent.onDashboardItemClicked(itemData)
    }

    fun getMargin(): Int {
        return this.margin
    }

    /**
     * Builds the view for a top-level item and makes it clickable. Tidbit, subtitle and milestone
     * items have no branch here, so at this level they become an empty View. They are only
     * rendered inside expansion cards.
     */
    fun createItemView(item: BorrowerDashboardItem): View {
        var itemView = when (item) {
            is TitleItem -> createTitleItem(item)
            is SpacerItem -> createSpacerItem(item)
            is MarginItem -> createMarginCard()
            is ExpansionCardItem -> createExpansionCard(item)
            is InfoItem -> createInfoItem(item)
            is IconItem -> createIconItem(item)
            is BadgeItem -> createBadgeItem(item)
            is DocCardItem -> createDocCard(item)
            is TaskCardItem -> createTaskCard(item)
            else -> View(context)
        }

        // Only the returned root gets this listener. Children inside an expansion card do not
        // forward clicks, except top milestones, which handle their own taps.
        itemView.setOnClickListener { view -> this.onItemClick(itemView, item, view) }

        return itemView
    }
}

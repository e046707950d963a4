package app.ext

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contact.Profile
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import app.stats.LogUtils
import com.ralmetia.loans.client.R
import com.squareup.picasso.Callback

/**
 * Set the lo_footer data
 */
fun RecyclerView.ViewHolder.initComplianceFooter(
    loInfo: Profile,
    picassoUtils: RedirectImageLoader,
    logUtils: LogUtils,
    forSecondary: Boolean,
    forSnWatermark: Boolean
) {
    itemView.findViewById<TextView>(R.id.copyrightView)?.apply {
        if (loInfo.copyright.isNotEmpty()) {
            text = loInfo.copyright
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
    // Handle Privacy Policy item visibility
    var visibleItemCount = 0
    val privacyPolicyView = itemView.findViewById<TextView>(R.id.privacy_policy)
    // A non-empty URL shows the link and adds one to visibleItemCount, which later decides the
    // divider.
    if (loInfo.privacyPolicyUrl != "") {
        visibleItemCount++
        privacyPolicyView?.apply {
            visibility = View.VISIBLE
            // On click the link opens through an ACTION_VIEW intent, then is logged twice: as an
            // event carrying the link and as a named action.
            setOnClickListener {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse(loInfo.privacyPolicyUrl)
                ContextCompat.startActivity(itemView.context, openURL, null)
                logUtils.logEvent("privacy_policy", mapOf("link" to loInfo.privacyPolicyUrl))
                logUtils.logAction("LO_privacy_policy_link")
            }
        }
    } else {
        privacyPolicyView?.visibility = View.GONE
    }
    // Handle Consumer Access item visibility
    val consumerAccessView = itemView.findViewById<TextView>(R.id.consumer_access)
    // Same handling as the privacy link, with the second share of the divider count.
    if (loInfo.consumerAccessUrl != "") {
        visibleItemCount++
        consumerAccessView?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.data = Uri.parse(loInfo.consumerAccessUrl)
                ContextCompat.startActivity(itemView.context, openURL, null)
                logUtils.logEvent("consumer_access", mapOf("link" to loInfo.consumerAccessUrl))
                logUtils.logAction("LO_consumer_access_link")
            }
        }
    } else {
        consumerAccessView?.visibility = View.GONE
    }
    // The divider is only shown when both links are present
    itemView.findViewById<View>(R.id.compliance_divider)?.apply {
        // With only one link the count is 1, so takeIf yields null and the elvis falls back to
        // GONE.
        visibility = View.VISIBLE.takeIf { visibleItemCount == 2 } ?: View.GONE
    }
    // Here we color compliance images that support tinting for distinct versus secondary usages.
    val tintColor: Int
    // The tint is resolved once per bind and captured by every image callback below.
    if (forSecondary) {
        tintColor = ColorResolver.resolveColor(itemView.context, R.color.footer_extras_fg)
    } else {
        tintColor = ColorResolver.resolveColor(itemView.context, R.color.small_text_fg)
    }
    itemView.findViewById<LinearLayout>(R.id.eh_bottom_row)?.apply {
        if (loInfo.complianceItems.isEmpty()) {
            visibility = View.GONE
            itemView.findViewById<TextView>(R.id.copyrightView)?.apply {
                gravity = Gravity.CENTER
            }
        } else {
            // remove all from the linear layout
            visibility = View.VISIBLE
            // Clearing first, and a fresh tag that late image loads of an earlier bind must match,
            // keeps a rebound holder from stacking images from an earlier bind.
            removeAllViews()
            val bindToken = Any()
            tag = bindToken
            itemView.findViewById<TextView>(R.id.copyrightView)?.apply {
                gravity = Gravity.CENTER
            }
            // Each compliance image is added to the row once it has loaded, if the row is not rebound
            loInfo.complianceItems.forEach { complianceItem ->
                val url = complianceItem.imageUrl
                val imageView = ImageView(itemView.context)
                // Each image loads into a detached ImageView. Views are appended in the order
                // their loads finish, which need not be the order of complianceItems.
                picassoUtils.createRequestCreator(url).into(imageView, object : Callback {
                    override fun onSuccess() {
                        val llParam = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        llParam.gravity = Gravity.CENTER
                        // One spacing value is used for all four margins.
                        val margin = itemView.resources.getDimensionPixelSize(R.dimen.element_spacing_extra_small)
                        llParam.marginStart = margin
                        llParam.marginEnd = margin
                        llParam.topMargin = margin
                        llParam.bottomMargin = margin
                        imageView.layoutParams = llParam
                        // The 45 dp cap with adjustViewBounds limits the height while keeping the
                        // image's aspect ratio.
                        imageView.maxHeight = dpToPx(45f, imageView.resources)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.adjustViewBounds = true
                        val drawable = imageView.drawable
                        drawable?.run {
                            setTint(tintColor)
                            mutate()
                        }
                        // Identity check: if the holder was rebound meanwhile, the tag is a newer
                        // token and this image is dropped.
                        if (tag === bindToken) addView(imageView)
                    }

                    // A failed load adds nothing to the row.
                    override fun onError(e: Exception) {}
                })
            }
        }
    }
    itemView.findViewById<View>(R.id.sn_watermark)?.apply {
        if (forSnWatermark) {
            visibility = View.VISIBLE
        }
    }
}

/**
 * Throws IllegalStateException for any adapter that is not a ListAdapter. The element type T is
 * not checked by the cast.
 */
fun <T> RecyclerView.Adapter<RecyclerView.ViewHolder>.asListAdapter(): ListAdapter<T, RecyclerView.ViewHolder> {
    if (this !is ListAdapter<*, *>) {
        throw IllegalStateException("Not a ListAdapter")
    }
    @Suppress("UNCHECKED_CAST")
    return this as ListAdapter<T, RecyclerView.ViewHolder>
}

/**
 * A null adapter counts as empty, as does one with zero items.
 */
fun RecyclerView.Adapter<RecyclerView.ViewHolder>?.isEmpty(): Boolean {
    return if (this != null) {
        itemCount == 0
    } else {
        true
    }
}

/**
 * Throws when itemCount is 0. Otherwise it returns the last element of currentList.
 */
fun <T> ListAdapter<T, RecyclerView.ViewHolder>.getLastItem(): T {
    if (itemCount == 0) {
        throw IllegalStateException("List is empty")
    }
    return currentList[currentList.size - 1]
}

/**
 * The decoration spacing is the element_spacing_small dimension truncated to whole pixels. Calling
 * this on every setup still leaves at most one SpacingItemDecoration, because any existing one
 * ends the scan early.
 */
fun RecyclerView.ensureSpacingDecoration() {
    val spacingDecoration =
        SpacingItemDecoration(resources.getDimension(R.dimen.element_spacing_small).toInt())
    // Only one spacing decoration is ever added
    for (index in 0 until itemDecorationCount) {
        if (getItemDecorationAt(index) is SpacingItemDecoration) {
            return
        }
    }
    addItemDecoration(spacingDecoration)
}

package app.ext

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.core.controllers.SNFragment

/**
 * Extensions for convenient, lazy retrieval of colors.
 */
// Base implementation shared by all
private fun Resources.readDimenPixels(@ColorRes id: Int) =
    ResourcesCompat.getColor(this, id, null);

// Extensions for various view-based types
fun Context.lazyDimenFromContext(@ColorRes id: Int) = lazyValue { resources.readDimenPixels(id) }
/**
 * Despite the dimen naming, every variant reads a colour resource and returns a colour int,
 * resolved on first access.
 */
fun View.lazyDimenFromView(@ColorRes id: Int) = lazyValue { resources.readDimenPixels(id) }
// ViewHolder can't access resources directly :(
fun RecyclerView.ViewHolder.lazyDimenFromViewHolder(@ColorRes id: Int) = lazyValue { itemView.resources.readDimenPixels(id) }
/**
 * Resolution is deferred so the fragment's resources are touched only when the value is first
 * read.
 */
fun SNFragment.lazyDimenFromFragment(@ColorRes id: Int) = lazyValue { resources.readDimenPixels(id) }

/*
 * Shows the SNUI view widgets on one screen: an avatar, a circular button and an input set up with
 * sample values, plus a five-column grid of icons. The grid's data comes from reflection over the
 * generated R.drawable class and goes to IconAdapter. IconAdapter binds each name and image into
 * an item layout and tints the image.
 */
package com.ralmetia.snui.demo

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.snui.widget.SNUIInput

class SNUIDemoActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snui_demo)
        
        findViewById<SNUIAvatar>(R.id.avatar).apply {
            setSize(SNUIAvatar.Companion.AvatarSize.AVATAR_M)
            setInitialsState("Alex" to "Rivera")
        }

        findViewById<SNUICircularButton>(R.id.circular_button).apply {
            setLabel("Label")
            setInnerText("Text")
        }

        findViewById<SNUIInput>(R.id.input).apply {
            setHint("SNUIInput")
        }


        findViewById<RecyclerView>(R.id.icon_list).apply {
            // The fields are static ints, hence getInt(null); a field named sn_icon_x becomes the
            // pair ("x", its resource id). The grid order follows whatever order reflection
            // returns the fields in.
            val icons = R.drawable::class.java.fields.filter { it.name.startsWith("sn_icon_") }.map { it.name.removePrefix("sn_icon_") to it.getInt(null) }
            // Five columns: 12 icons fill two full rows and put two in a third.
            layoutManager = GridLayoutManager(context, 5)
            adapter = IconAdapter(context, icons)
        }
    }

    /**
     * Each entry pairs the displayed name with the drawable resource id to show.
     */
    class IconAdapter(private val context: Context, val data: List<Pair<String, Int>>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = data.size

        /**
         * The anonymous holder caches no views, so both views are looked up again on every bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.apply {
                (findViewById<TextView>(R.id.icon_name)).text = data[position].first
                findViewById<ImageView>(R.id.icon_image).apply {
                    setImageResource(data[position].second)
                    // The tint is resolved through the adapter's context on every bind, so every
                    // icon is drawn in the R.color.icon_tint color.
                    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.icon_tint))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // still passed so the item gets matching layout params.
            val view = LayoutInflater.from(context).inflate(R.layout.item_snui_demo_icon, parent, false)
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return object : RecyclerView.ViewHolder(view) {}
        }
    }
}

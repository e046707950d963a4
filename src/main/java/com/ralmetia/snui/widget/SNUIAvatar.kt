/*
 * An ImageView that always paints its content clipped to a circle. On every draw it turns the
 * current drawable into a bitmap, scales it to cover the smaller view side and masks it with a
 * circle, adding a button overlay once that is turned on. Content arrives three ways: Picasso
 * loads a URL or file, InitialsRenderer paints initials into a bitmap, or a tinted icon is drawn
 * on a solid colour. AvatarSize fixes the diameter, text and icon sizes in dp, while AVATAR_NIL
 * makes them follow the laid-out width and height. The user-info setters fall back to initials
 * when loadImage throws.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnLayout
import avatar.InitialsRenderer
import com.ralmetia.snui.widget.SNUIAvatar.Companion.AvatarSize
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.math.min
import com.ralmetia.loans.client.R
import app.ext.dpToPxFloat as toPixelFloat
import app.ext.dpToPx as toPixelSize

class SNUIAvatar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This canvas is reused across setIconState calls and rebound to a fresh bitmap each time.
     */
    private val iconCanvas = Canvas()
    private val avatarRenderer = InitialsRenderer(context)
    /**
     * Only setAvatarButton sets this flag and nothing clears it. While true, circleCrop draws the
     * overlay over every crop.
     */
    private var avatarButton = false

    /**
     * Read only when drawInitials is given no explicit background. Changing it requests layout but
     * does not repaint initials already drawn.
     */
    @ColorRes
    var bgColor = R.color.snui_avatar_background
        set(value) {
            field = value
            requestLayout()
        }
    @ColorRes
    var textColor = R.color.snui_foreground
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * Besides requesting layout, a non-NIL size is pushed into layoutParams only when the view
     * attaches to a window.
     */
    var size: AvatarSize = AvatarSize.AVATAR_NIL
        set(value) {
            field = value
            requestLayout()
        }

    // The setter forms that callers use for the three properties above.
    @JvmName("applyBgColor")
    fun setBgColor(@ColorRes color: Int) { bgColor = color }
    @JvmName("applyTextColor")
    fun setTextColor(@ColorRes color: Int) { textColor = color }
    @JvmName("applySize")
    fun setSize(avatarSize: AvatarSize) { size = avatarSize }

    /**
     * Without attrs the size stays AVATAR_NIL. An avatarSize value with no matching enum id makes
     * fromId throw during construction.
     */
    init {
        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.SNUIAvatar, 0, 0).run {
                val sizeId = getInteger(R.styleable.SNUIAvatar_avatarSize, AvatarSize.AVATAR_NIL.id)
                size = AvatarSize.fromId(sizeId)
            }
        }
    }

    companion object {
        /**
         * Values are in dp and id matches the XML avatarSize integer. For example, AVATAR_M gives
         * an 80dp circle, 34dp initials and a 56dp icon.
         */
        enum class AvatarSize(val id: Int, val diameter: Float, val textSize: Float, val iconSize: Float) {
            AVATAR_XXS (1, 28f, 12f, 20f),
            AVATAR_XS (2, 40f, 15f, 28f),
            AVATAR_S  (3, 60f, 20f, 42f),
            AVATAR_M  (4, 80f, 34f, 56f),
            AVATAR_L  (5, 100f, 48f, 70f),
            AVATAR_XL (6, 150f, 60f, 106f),
            AVATAR_XXL(7, 200f, 80f, 140f),

            AVATAR_NIL(0, 0f, 0f, 0f);

            companion object {
                /**
                 * Linear search over all entries. An id with no entry, such as 8, throws
                 * IllegalArgumentException.
                 */
                fun fromId(id: Int) = AvatarSize.values().firstOrNull { it.id == id }
                    ?: throw IllegalArgumentException()
            }
        }
    }

    private fun drawInitials(firstName: String,
                             middleName: String,
                             lastName: String,
                             @ColorRes backgroundColor: Int) {
        // A sizeless avatar takes its size from layout: before it, the initials wait for it.
        if (size == AvatarSize.AVATAR_NIL && width == 0 && !isLaidOut) return doOnLayout { drawInitials(firstName, middleName, lastName, backgroundColor) }
        // A fixed size renders a diameter-square bitmap with the enum text size. A NIL size uses
        // the smaller view side and a third of the width as text size, so width 90 and height 120
        // give a 90x90 bitmap with 30px text.
        this.setImageDrawable(
            if (size != AvatarSize.AVATAR_NIL) {
                val diameter = toPixelSize(size.diameter, resources)
                val textSize = toPixelFloat(size.textSize, resources)
                BitmapDrawable(resources, avatarRenderer.render(firstName, middleName, lastName,
                    diameter, diameter, textSize, backgroundColor, textColor))
            } else {
                val minDimension = min(width, height)
                BitmapDrawable(resources, avatarRenderer.render(firstName, middleName, lastName,
                    minDimension, minDimension, 1 * width / 3f, backgroundColor, textColor))
            }
        )
    }

    /**
     * Existing params are mutated in place, keeping their subclass and margins. A bare
     * ViewGroup.LayoutParams is created only when none exist. Assigning layoutParams also requests
     * a new layout.
     */
    private fun updateLayoutSize() {
        val diameter = toPixelSize(size.diameter, resources)
        layoutParams = if (layoutParams != null) layoutParams.apply {
            width = diameter
            height = diameter
        } else ViewGroup.LayoutParams(diameter, diameter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (size != AvatarSize.AVATAR_NIL) {
            updateLayoutSize()
        }
    }

    /**
     * Rasterises at the vector's intrinsic size, since a VectorDrawable has no backing bitmap for
     * onDraw to read.
     */
    private fun vectorToBitmap(drawable: VectorDrawable): Bitmap {
        return Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        ).also {
            val canvas = Canvas(it)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    }

    /**
     * Scales so the smaller side equals diameter while keeping the aspect ratio, then centres the
     * result. For example, a 200x300 bitmap at diameter 100 has sampleSize 2 and becomes 100x150,
     * drawn at y -25 so the overflow falls outside.
     */
    private fun circleCrop(bitmap: Bitmap, diameter: Int): Bitmap {
        val sourceWidth = bitmap.width
        val sourceHeight = bitmap.height

        val srcBmp = if (sourceWidth != diameter || sourceHeight != diameter) {
            val sampleSize = min(sourceWidth, sourceHeight).toFloat() / diameter
            Bitmap.createScaledBitmap(
                bitmap, (sourceWidth / sampleSize).toInt(),
                (sourceHeight / sampleSize).toInt(), false
            )
        } else {
            bitmap
        }

        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        return Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            // Starts fully transparent, so everything outside the circle stays see-through.
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.parseColor("#FFFFFF")
            val radius = diameter / 2f
            canvas.drawCircle(radius, radius, radius, paint)
            // SRC_IN keeps source pixels only where the circle already drawn is opaque. That is
            // why the circle must be painted before this mode is set.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(srcBmp, (diameter - srcBmp.width) / 2f, (diameter - srcBmp.height) / 2f, paint)
            // The overlay is drawn after the masking, with the drawable's own drawing, so it sits
            // on top of the cropped image.
            if (avatarButton) {
                with (resources.getDrawable(R.drawable.snui_avatar_button_overlay, null)) {
                    setBounds(0, 0, diameter, diameter)
                    draw(canvas)
                }
            }
        }
    }

    /**
     * Replaces ImageView drawing without calling super, so scaleType is not applied and the circle
     * is always drawn at the top-left. The drawable must be a VectorDrawable or a BitmapDrawable,
     * because any other type fails the cast.
     */
    override fun onDraw(canvas: Canvas) {
        drawable?.let {
            if (width <= 0 || height <= 0) return@let
            (if (it is VectorDrawable) vectorToBitmap(it) else (it as BitmapDrawable).bitmap)
                .copy(Bitmap.Config.ARGB_8888, true).let { bmpCopy ->
                val diameter = min(width, height)
                if (diameter <= 0) return
                val circleBmp = circleCrop(bmpCopy, diameter)
                canvas.drawBitmap(circleBmp, 0.0f, 0.0f, null)
            }
        }
    }

    /**
     * A non-blank URL wins over the file. The file path skips Picasso's memory cache in both
     * directions, so a file rewritten at the same path is read again. RGB_565 stores no alpha. A
     * blank URL with no file, or a URL containing the silhouette path, throws, and callers catch
     * that.
     */
    private fun loadImage(imageUrl: String, imageFile: File?) {
        fun isPlaceholderUrl(url: String): Boolean {
            return url.isNotEmpty() && url.contains("images/profile_sihlouette.png")
        }

        if (imageUrl.isNotBlank()) {
            if (isPlaceholderUrl(imageUrl)) {
                throw Exception("Invalid image URL")
            }
            Picasso.get().load(imageUrl)
                .config(Bitmap.Config.RGB_565).into(this)
        } else if (imageFile != null) {
            Picasso.get().load(imageFile)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565).into(this)
        } else {
            throw Exception("Invalid image")
        }
    }

    /**
     * The overlay shows up on the next draw, and there is no way to turn it off afterwards.
     */
    fun setAvatarButton(listener: View.OnClickListener?) {
        avatarButton = true
        setOnClickListener(listener)
        requestLayout()
    }

    fun setInitialsState(first: String,
                         middle: String,
                         last: String,
                         @ColorRes backgroundColor: Int = bgColor
    ) {
        drawInitials(first, middle, last, backgroundColor)
    }

    /**
     * The pair supplies the first and last names, with an empty middle name and the current
     * bgColor.
     */
    fun setInitialsState(names: Pair<String, String>) {
        drawInitials(names.first, "", names.second, bgColor)
    }

    /**
     * Falls back to initials only when loadImage itself throws, for example for a blank URL or the
     * silhouette placeholder.
     */
    fun setUserInfoState(imgUrl: String,
                         defaultFirst: String,
                         defaultMiddle: String,
                         defaultLast: String
    ) {
        try {
            loadImage(imgUrl, null)
        } catch (e: Throwable) {
            setInitialsState(defaultFirst, defaultMiddle, defaultLast)
        }
    }

    fun setUserInfoState(imgUrl: String,
                         defaultNames: Pair<String, String>
    ) {
        try {
            loadImage(imgUrl, null)
        } catch (e: Throwable) {
            setInitialsState(defaultNames)
        }
    }

    /** Start MOCK Methods */
    fun setMockUserInfoState(file: File?,
                         defaultNames: Pair<String, String>
    ) {
        if (file != null) {
            try {
                loadImage("", file)
            } catch (e: Throwable) {
                setInitialsState(defaultNames)
            }
        }
        else {
            //no valid image, use initials from user name
            setInitialsState(defaultNames)
        }
    }

    /**
     * Unlike the user-info setters, this one does not catch, so a blank or placeholder URL throws
     * to the caller.
     */
    fun setImageState(imgUrl: String) {
        loadImage(imgUrl, null)
    }

    /**
     * Reads width and height now, so it needs a laid-out view; with a zero size,
     * Bitmap.createBitmap throws. For a NIL size and width 100, the icon is 80px at offset 10. The
     * same width-based offset is used on both axes.
     */
    fun setIconState(@DrawableRes drawableRes: Int) {
        val jointIconSize =
                if (size != AvatarSize.AVATAR_NIL)
                    toPixelSize(size.iconSize, resources)
                else width * 4 / 5
        val iconOffset = (width - jointIconSize) / 2
        val peopleDrawable = resources.getDrawable(drawableRes, null).apply {
            setTint(Color.WHITE)
            setBounds(
                iconOffset, iconOffset,
                iconOffset + jointIconSize, iconOffset + jointIconSize
            )
        }

        val paintBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        iconCanvas.setBitmap(paintBitmap)
        // The fill always uses snui_avatar_background rather than bgColor.
        iconCanvas.drawColor(ResourcesCompat.getColor(resources, R.color.snui_avatar_background, null))
        peopleDrawable.draw(iconCanvas)
        this.setImageDrawable(BitmapDrawable(resources, paintBitmap))
    }

    /**
     * The argument is treated as dp and converted before use. A positive value swaps in the
     * elevation background, but zero or less leaves the current background in place.
     */
    override fun setElevation(elevation: Float) {
        if (elevation > 0f) {
            background = resources.getDrawable(R.drawable.snui_avatar_elevation_background, null)
        }
        super.setElevation(toPixelFloat(elevation, resources))
    }
}

/*
 * Renders one page of a PdfDocument into a bitmap as wide as the window and shows it in a zoomable
 * TouchImageView. setPdf first calls reset, which drops any pending render and shows a white
 * placeholder. It then reads the page size to pick the bitmap height, renders on the computation
 * scheduler, and applies the result on the main thread. The CompositeDisposable ties these steps
 * together: clearing it discards an earlier render, so that render cannot replace a newer page.
 */
package com.ralmetia.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.getSystemService
import app.ext.reportError as handleError
import app.pdf.PdfDocument
import com.ortiz.touchview.TouchImageView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ScrollableTouchImageView : TouchImageView {

    /**
     * Holds the in-flight page render; reset clears it, so only the latest setPdf call delivers a
     * bitmap or callback.
     */
    private val disposables = CompositeDisposable()

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    init  {
        // FIT_START anchors the page at the top-left instead of centering it.
        scaleType = ImageView.ScaleType.FIT_START
    }

    fun reset() {
        // Disposing here means a pending render's subscriber, including its onComplete, never
        // runs.
        disposables.clear()

        // A 1x1 white bitmap is the placeholder shown while the real page renders.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)

        setImageBitmap(bitmap)
    }

    fun setPdf(pdf: PdfDocument?, pageNum: Int, withMargins: Boolean = false, onComplete: () -> Unit = {}) {
        // A null document leaves the current image alone and never calls onComplete.
        pdf ?: return

        reset()

        @Suppress("DEPRECATION")
        val displayMetrics = DisplayMetrics()
        // On API 30 and later, the width is the window bounds minus the left and right system-bar
        // insets; for example, 1080 minus insets of 0 and 0 gives 1080. Older versions use the
        // display metrics width. A missing WindowManager gives 0.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = context.getSystemService<WindowManager>()?.currentWindowMetrics

            val insets = windowMetrics?.windowInsets?.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )

            (windowMetrics?.bounds?.width() ?: 0) -
                (insets?.left ?: 0) -
                (insets?.right ?: 0)
        } else {
            context.getSystemService<WindowManager>()
                ?.defaultDisplay
                ?.getMetrics(displayMetrics)

            displayMetrics.widthPixels
        }

        val margins = context.resources.getDimensionPixelSize(R.dimen.pdf_viewer_margins)
        // Margins are removed from both sides; for example, a width of 1080 with 32-pixel margins
        // gives 1016.
        val bitmapWidth = if (withMargins) { screenWidth - margins - margins } else { screenWidth }
        // Height that keeps the page's aspect ratio at the bitmap width
        var screenHeight = -1
        // The height is taken from the callback and read right after, so it keeps the page ratio;
        // for example, width 1016 on a 612x792 page gives (1016/612)*792 = 1314.8, which truncates
        // to 1314.
        pdf.openPage(pageNum) { page ->
            screenHeight = ((bitmapWidth.toFloat() / page.width.toFloat()) * page.height).toInt()
        }

        val bitmap = Bitmap.createBitmap(
            bitmapWidth,
            screenHeight,
            Bitmap.Config.ARGB_8888
        )

        // Rendering runs on the computation scheduler, and the result is delivered on the main
        // thread.
        disposables.add(
            Completable.create {
                pdf.openPage(pageNum) { page ->
                    page.render(bitmap)
                }
                it.onComplete()
            }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setImageBitmap(bitmap)
                // Setting a zero translation puts the matrix back to identity before the zoom is
                // reset.
                matrix.setTranslate(0f, 0f)

                // The post defers resetZoom and onComplete to a later main-thread message, after
                // setImageBitmap has returned.
                Handler(Looper.getMainLooper()).post {
                    resetZoom()
                    onComplete()
                }
            }, {
                // Errors are reported only when the context is an SNAppCompatActivity, but
                // onComplete runs either way, so callers get one callback on success or failure.
                val activity = context
                if (activity is SNAppCompatActivity) {
                    activity.handleError(activity.logUtils, it)
                }
                onComplete()
            })
        )
    }
}

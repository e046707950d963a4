/*
 * Walks the user through a short series of tip pages chosen by a step number, then hands the scan
 * and document data on to the next screen. The starting step comes from the TIP_STEP extra, and
 * three ranges are handled: 0–4 for the scanner, 10–12 for crop and 20–21 for review. Each press
 * of the done button calls showCurrentTip, which renders the current step and then increments it.
 * The last step of each range starts the next activity with the forwarded data and finishes this
 * one.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import app.ui.binding.ScannerTipsBinding
import app.document.Document
import app.document.ScanPage
import app.di.ScreenVisitor
import javax.inject.Inject
import prefs.PrefsStore

class ScannerTipsActivity : SNAppCompatActivity() {
    // State data
    private var currentStep = 0
    private lateinit var binding: ScannerTipsBinding
    /**
     * Holds the four progress dots in display order; the array index lines up with the dot
     * numbering used in updatePagers.
     */
    private lateinit var pagers: Array<View>

    // Bundle data, does not change
    private lateinit var scanData: ScanPage
    /**
     * Read from the launch extras in onCreate, with empty instances used when absent, and written
     * into whichever intent a final step starts.
     */
    private lateinit var docData: Document

    /**
     * Filled in through injectComponent and used only at step 21, to record that the tips were
     * seen.
     */
    @Inject
    lateinit var prefs: PrefsStore;

    // Intent keys
    companion object {
        /**
         * The caller picks a tip range by passing 0, 10 or 20 under this key.
         */
        const val TIP_STEP = "tip_step"
    }

    /**
     * Shows dots 1..max and fills dots 1..current. For (2, 4), all four are shown and the first
     * two filled; for (0, 0), none are shown. The button reads got_it when current equals max, so
     * (0, 0) also gets got_it.
     */
    private fun updatePagers(current: Int, max: Int) {
        pagers.forEachIndexed { index, it ->
            it.visibility = if (index + 1 <= max) View.VISIBLE else View.GONE
            val drawable = when (index + 1 <= current) {
                true -> R.drawable.pager_filled
                false -> R.drawable.pager_unfilled
            }
            it.setBackgroundResource(drawable)
        }
        binding.tipsScrollView.scrollTo(0, 0)
        binding.doneButton.setText(
            when (current == max) {
                true -> R.string.got_it; false -> R.string.basic_next
            }
        )
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitScannerTipsActivity(this)
    }

    /**
     * Final steps (4, 12, 21) start the next activity and return before the increment. The other
     * steps set resource ids that the shared code below applies.
     */
    fun showCurrentTip() {
        var titleResId: Int? = null
        var detailResId: Int? = null
        var imgId1: Int? = null
        var imgId2: Int? = null

        when (currentStep) {
            // SCANNER
            0 -> {
                updatePagers(1, 4)
                titleResId = R.string.tips_intro_title
                detailResId = R.string.tips_intro_detail
            }
            1 -> {
                updatePagers(2, 4)
                titleResId = R.string.scanner_tips1_title
                detailResId = R.string.scanner_tips1_detail
                imgId1 = R.drawable.guide_ok
                imgId2 = R.drawable.guide1_2
            }
            2 -> {
                updatePagers(3, 4)
                titleResId = R.string.scanner_tips2_title
                detailResId = R.string.scanner_tips2_detail
                imgId1 = R.drawable.guide_ok
                imgId2 = R.drawable.guide2_2
            }
            3 -> {
                updatePagers(4, 4)
                titleResId = R.string.scanner_tips3_title
                detailResId = R.string.scanner_tips3_detail
                imgId1 = R.drawable.guide_ok
                imgId2 = R.drawable.guide5_2
            }
            4 -> {
                // Which scanner activity opens is resolved at runtime by getTargetClass.
                val handoffIntent = Intent(this, AbstractScannerActivity.getTargetClass())
                scanData.writeToIntent(handoffIntent)
                docData.putIntoIntent(handoffIntent)
                startActivity(handoffIntent)
                finish()
                return
            }

            // CROP
            10 -> {
                updatePagers(1, 2)
                titleResId = R.string.crop_tips1_title
                detailResId = R.string.crop_tips1_detail
                imgId1 = R.drawable.guide_crop_ok
                imgId2 = R.drawable.guide3_2
            }
            11 -> {
                updatePagers(2, 2)
                titleResId = R.string.crop_tips2_title
                detailResId = R.string.crop_tips2_detail
                imgId1 = R.drawable.guide_crop_ok
                imgId2 = R.drawable.guide4_2
            }
            12 -> {
                val handoffIntent = Intent(this, CropActivity::class.java)
                scanData.writeToIntent(handoffIntent)
                docData.putIntoIntent(handoffIntent)
                // Only the crop handoff carries from_camera.
                handoffIntent.putExtra("from_camera", true)
                startActivity(handoffIntent)
                finish()
                return
            }

            // DOC REVIEW
            20 -> {
                updatePagers(0, 0) // don't show pagers
                titleResId = R.string.review_tips1_title
                detailResId = R.string.review_tips1_detail
                imgId1 = R.drawable.guide6_1
            }
            21 -> {
                val handoffIntent = Intent(this, DocReviewActivity::class.java)
                scanData.writeToIntent(handoffIntent)
                docData.putIntoIntent(handoffIntent)
                handoffIntent.putExtra("FROM_SCANNER", true)
                startActivity(handoffIntent)
                // Remember that the scanner tips have been shown
                prefs.putBoolean(FeatureFlag.HAS_SEEN_SCANNER_TIPS, true)
                finish()
                return
            }
        }

        //Replace values
        titleResId?.let { binding.tipsTitle.setText(it) } ?: binding.tipsTitle.setVisibility(View.GONE)
        detailResId?.let { binding.tipsDetail.text = getText(it) } ?: binding.tipsDetail.setVisibility(View.GONE)
        imgId1?.let {binding.tipsImg1.setImageResource(it)}
        // An image container is shown only when its id was set, so review step 20 hides the second
        // image.
        binding.tipsImg1Container.visibility = if (imgId1 != null) View.VISIBLE else View.GONE
        imgId2?.let {binding.tipsImg2.setImageResource(it)}
        binding.tipsImg2Container.visibility = if (imgId2 != null) View.VISIBLE else View.GONE

        // Update image dimensions if only one available
        if (imgId1 != null && imgId2 == null) {
            // With a single image, the width becomes two-thirds of the drawable's minimum width
            // (e.g. 300 becomes 200). Otherwise it copies the second image's width.
            binding.tipsImg1.layoutParams.width = binding.tipsImg1.drawable.minimumWidth * 2 / 3
        } else {
            binding.tipsImg1.layoutParams.width = binding.tipsImg2.layoutParams.width
        }
        // Starting at 10, successive clicks render 10 and 11, and the third click reaches 12 and
        // hands off to crop.
        currentStep++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the fade applies to this activity's entry.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        binding = ScannerTipsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Get intent args
        scanData = ScanPage.fromBundle(intent.extras) ?: ScanPage()
        docData = Document.fromBundle(intent.extras) ?: Document()
        // Falls back to 0 when extras are null; Bundle.getInt also returns 0 when the key is
        // missing, so both cases start the scanner intro.
        currentStep =  intent.extras?.getInt(TIP_STEP) ?: 0

        // Setup listener
        binding.doneButton.setOnClickListener {showCurrentTip()}
        pagers = arrayOf(
            binding.tipProgress1, binding.tipProgress2,
            binding.tipProgress3, binding.tipProgress4
        )

        // Bootstrap the first call
        showCurrentTip()
    }
}

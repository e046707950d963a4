package app.document

import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
annotation class FilterTypes {
    companion object FilterTypeValues {
        // Filter type ids accepted by ScanPage
        private val values = intArrayOf(1, 2, 3)

        fun getValues(): IntArray{ return values }
    }
}

package color

/**
 * An ARGB colour with a colour space id (1 = sRGB): [packedValue] holds the colour's 32 ARGB bits
 * in the low half of a Long.
 */
class ColorModel(private val argb: Int, val colorSpace: Int) {
    fun packedValue(): Long = argb.toLong() and 0xffffffffL
}

/*
 * Holds four corner points that deskew walks as consecutive edges.
 */
package valvono

import org.opencv.core.Point

class CornerSet {
    var corners: Array<Point> = arrayOf<Point>(
        Point(),
        Point(),
        Point(),
        Point()
    )
}

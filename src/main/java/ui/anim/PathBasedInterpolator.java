/*
 * Maps an animation fraction to an output by sampling a path from (0,0) to (1,1) into parallel x
 * and y arrays once, at construction. Each getInterpolation call then does a binary search over x
 * and a linear interpolation in y. The four-float constructor builds a cubic curve and hands it to
 * the Path constructor, which does the sampling.
 */
package ui.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

class PathBasedInterpolator implements Interpolator {

    /**
     * Arc length between samples. A path of length 1.5 gives about 750 intervals, so about 751
     * samples.
     */
    private static final float PRECISION = 0.002f;

    private final float[] xValues;
    private final float[] yValues;

    PathBasedInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(createCubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    private static Path createCubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1, 1);
        return path;
    }

    PathBasedInterpolator(Path path) {
        PathMeasure pm = new PathMeasure(path, false);
        float pathLength = pm.getLength();
        int numPoints = ((int) (pathLength / PRECISION)) + 1;

        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; i++) {
            // Samples are spaced evenly by arc length, not by x. The binary search below needs the
            // x values to rise, which holds only while the path moves forward in x.
            float distance = (i * pathLength) / (numPoints - 1);
            pm.getPosTan(distance, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float value) {
        if (value <= 0f) {
            return 0f;
        } else if (value >= 1f) {
            return 1f;
        }

        // Do a binary search for the correct x to interpolate between.
        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Narrows the range until the two indices are adjacent, keeping value between
        // xValues[startIndex] and xValues[endIndex].
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (value < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Two samples with equal x would divide by zero, so the start y is returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        // For example, value 0.3 between x 0.25 and 0.35, with y 0.1 and 0.2, gives a fraction of
        // 0.5 and a result of 0.15.
        float tInRange = value - xValues[startIndex];
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }
}

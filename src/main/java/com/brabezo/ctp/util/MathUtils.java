package com.brabezo.ctp.util;

import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public class MathUtils {

    public static MatOfPoint2f toMatOfPointFloat(MatOfPoint mop) {
        return new MatOfPoint2f(mop.toArray());
    }

    public static MatOfPoint toMatOfPointInt(MatOfPoint2f mop) {
        return new MatOfPoint(mop.toArray());
    }

    /**
     * Cosine of the angle at p0 between the lines to p1 and p2.
     */
    public static double angle(Point p1, Point p2, Point p0) {
        double dx1 = p1.x - p0.x;
        double dy1 = p1.y - p0.y;
        double dx2 = p2.x - p0.x;
        double dy2 = p2.y - p0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    /**
     * A length in camera picture pixels as display pixels.
     */
    public static float convertToDisplayPx(double value, int displaySize, int pictureSize) {
        return (float) (value * displaySize / pictureSize);
    }
}

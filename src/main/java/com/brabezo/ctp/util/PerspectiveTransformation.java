/*
 * Warps a four-cornered region of an image flat. The corners are first sorted by coordinate sums
 * and differences. The output size comes from the longer of each pair of opposite edges, and
 * OpenCV's perspective transform maps the corners onto the output's corners.
 */
package com.brabezo.ctp.util;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Warps a quadrilateral of an image to an upright rectangle.
 */
public class PerspectiveTransformation {

    public Mat transform(Mat src, MatOfPoint2f corners) {
        Point[] p = sortCorners(corners.toArray());
        Point tl = p[0], tr = p[1], br = p[2], bl = p[3];

        // Example: a top edge of 200 and a bottom edge of 180 give width 200, so the shorter edge
        // is stretched rather than the longer one squeezed.
        double width = Math.max(distance(tl, tr), distance(bl, br));
        double height = Math.max(distance(tl, bl), distance(tr, br));

        MatOfPoint2f srcQuad = new MatOfPoint2f(tl, tr, br, bl);
        // Corner pixels map to corner pixels, one to one along the edges.
        MatOfPoint2f dstQuad = new MatOfPoint2f(new Point(0, 0), new Point(width, 0),
                new Point(width, height), new Point(0, height));

        Mat transform = Imgproc.getPerspectiveTransform(srcQuad, dstQuad);
        Mat dst = new Mat();
        // Corners land at coordinates 0 and width, so one extra pixel each way keeps the far edge
        // inside the output.
        Imgproc.warpPerspective(src, dst, transform, new Size(width + 1, height + 1));
        transform.release();
        return dst;
    }

    /**
     * Top-left, top-right, bottom-right, bottom-left.
     */
    private Point[] sortCorners(Point[] points) {
        Point[] sorted = new Point[4];
        for (Point p : points) {
            // Top-left has the smallest x+y, bottom-right the largest x+y, top-right the largest
            // x-y and bottom-left the largest y-x. For (0,0), (10,0), (10,5) and (0,5) each point
            // is picked once, and strict comparisons keep the earlier point on a tie.
            if (sorted[0] == null || p.x + p.y < sorted[0].x + sorted[0].y) sorted[0] = p;
            if (sorted[2] == null || p.x + p.y > sorted[2].x + sorted[2].y) sorted[2] = p;
            if (sorted[1] == null || p.x - p.y > sorted[1].x - sorted[1].y) sorted[1] = p;
            if (sorted[3] == null || p.y - p.x > sorted[3].y - sorted[3].x) sorted[3] = p;
        }
        return sorted;
    }

    private double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}

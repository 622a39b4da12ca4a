package com.brabezo.ctp.smartreader;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * A 640x480 camera picture of an answer sheet, laid out where BridgeOpenCv looks with that frame
 * size: corner markers in the top-left, top-right and bottom-left search squares and none in the
 * bottom-right one (so the sheet is upright), and five light grey round-cornered boxes whose left
 * edges run left to right in reading order: the 7-digit student number (a column of bubbles 0-9 per digit),
 * listening 1-20 and 21-35, reading 1-20 and 21-35, two questions of 4 choices a row. Answers are
 * 1..4, 0 for none; a mark is a black dot on a grey bubble.
 */
class OmrSheet {

    static final int W = 640, H = 480;
    // Bubble pitch across and down, radius, the box's margin below the last row (no other margin)
    // and its corner radius: bubbles, box edges and the gaps between them are sized so that the
    // bubble finder's circle search, made for larger pictures, sees the bubbles and nothing else.
    static final int PX = 21, PY = 19, R = 6, BOTTOM = 14, K = 12;
    static final Scalar INK = new Scalar(0, 0, 0), BOX = new Scalar(225, 225, 225), BUBBLE = new Scalar(190, 190, 190);

    static Mat draw(String stdId, int[] listening, int[] reading) {
        Mat m = new Mat(H, W, CvType.CV_8UC3, new Scalar(255, 255, 255));
        for (int[] xy : new int[][]{{40, 26}, {590, 26}, {40, 436}}) {
            Imgproc.rectangle(m, new Point(xy[0], xy[1]), new Point(xy[0] + 7, xy[1] + 7), INK, -1);
        }
        box(m, 56, 26, 7, 70, (i) -> stdId.charAt(i % 7) - '0' == i / 7);
        box(m, 100, 235, 8, 80, (i) -> listening[i / 4] == i % 4 + 1);
        box(m, 211, 26, 8, 60, (i) -> listening[20 + i / 4] == i % 4 + 1);
        box(m, 276, 235, 8, 80, (i) -> reading[i / 4] == i % 4 + 1);
        box(m, 387, 26, 8, 60, (i) -> reading[20 + i / 4] == i % 4 + 1);
        return m;
    }

    interface Marked {
        boolean at(int bubble);
    }

    /** A box of n bubbles, cols a row; bubble i is at row i / cols, column i % cols. */
    private static void box(Mat m, int x, int y, int cols, int n, Marked marked) {
        int rows = (n + cols - 1) / cols;
        int w = cols * PX, h = rows * PY + BOTTOM;
        Imgproc.rectangle(m, new Point(x, y), new Point(x + w, y + h), BOX, -1);
        for (int[] c : new int[][]{{x, y, 1, 1}, {x + w, y, -1, 1}, {x, y + h, 1, -1}, {x + w, y + h, -1, -1}}) {
            Imgproc.rectangle(m, new Point(c[0], c[1]), new Point(c[0] + c[2] * K, c[1] + c[3] * K), new Scalar(255, 255, 255), -1);
            Imgproc.circle(m, new Point(c[0] + c[2] * K, c[1] + c[3] * K), K, BOX, -1);
        }
        for (int i = 0; i < n; i++) {
            Point center = new Point(x + PX / 2 + i % cols * PX, y + PY / 2 + i / cols * PY);
            Imgproc.circle(m, center, R, marked.at(i) ? INK : BUBBLE, -1);
        }
    }

    /** The picture as the camera's NV21 preview bytes. */
    static byte[] nv21(Mat rgb) {
        Mat i420 = new Mat();
        Imgproc.cvtColor(rgb, i420, Imgproc.COLOR_RGB2YUV_I420);
        byte[] yuv = new byte[(int) (i420.total() * i420.channels())];
        i420.get(0, 0, yuv);
        int ySize = W * H, q = ySize / 4;
        byte[] nv21 = new byte[yuv.length];
        System.arraycopy(yuv, 0, nv21, 0, ySize);
        for (int i = 0; i < q; i++) {
            nv21[ySize + 2 * i] = yuv[ySize + q + i];
            nv21[ySize + 2 * i + 1] = yuv[ySize + i];
        }
        return nv21;
    }
}

/*
 * Reads a photographed answer sheet and reports a student id and marked answers to an
 * OnOMRReadingListener. detectPaper drives the run: it finds corner markers by template matching,
 * crops the paper (rotating it when upside down), finds five four-sided boxes, straightens each
 * one, and counts Hough circles per box to confirm the layout before reading marks.
 * doImgProcessingForCircle fills the shared Mats cannyMat, threshMat and markingAreaMat, and
 * isMarked reads threshMat, so it must run on the same image before any isMarked call. Geometry,
 * corner points, bubble lists and the choice count live in static App fields that these methods
 * both read and overwrite.
 */
package com.brabezo.ctp.core;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.util.Pair;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.smartreader.OnOMRReadingListener;
import com.brabezo.ctp.util.ImageUtils;
import com.brabezo.ctp.util.MathUtils;
import com.brabezo.ctp.util.PerspectiveTransformation;
import com.brabezo.ctp.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class BridgeOpenCv {


	/**
	 * Distance in pixels, checked separately on x and y, within which getBoxScanned treats a
	 * corner of a new box as matching a corner of a box already kept.
	 */
	private static final int PIXEL_TOLERANCE = 50;
	private static final String MESSAGE_FAILED_RECOGNITION = "Recognition Failed";
	private static final double DOWNSCALE_IMAGE_SIZE = 800.0D;
	/**
	 * Number of colour channels getBoxScanned searches, each with its own Canny and contour pass,
	 * so the same box can be found up to three times.
	 */
	private static final int MAX_CHANNEL = 3;
	/**
	 * Fractions of the whole image area a box may cover; e.g. for an 800x1000 image a box must
	 * cover between 24000 and 480000 pixels.
	 */
	private static final double MARKING_AREA_LOWER_THRESHOLD = 0.03;
	private static final double MARKING_AREA_UPPER_THRESHOLD = 0.6;
	private static final double OMR_PAPER_LOWER_THRESHOLD = 0.35;
	private static final double OMR_PAPER_UPPER_THRESHOLD = 0.98;

	static {
		// Loads the native OpenCV library once, when the class is first used, before any Mat is
		// created.
		System.loadLibrary("opencv_java4");
	}

	/**
	 * Counter added to logged file names; findBubble increments it once per call, so each box gets
	 * its own log image.
	 */
	public int STEP = 0;

	Mat circlesMat;
	/**
	 * Binary image from the last doImgProcessingForCircle call, with dark (pencil) pixels as zero;
	 * isMarked counts those zeros.
	 */
	Mat threshMat;
	/**
	 * Refers to the very Mat passed to doImgProcessingForCircle, not a copy, so circles drawn on
	 * it change that image.
	 */
	Mat markingAreaMat;
	Mat dilatedMat;
	Mat cannyMat;
	MatOfPoint2f paperMop = new MatOfPoint2f();
	/**
	 * Orders bubble centres row by row. Points within half a diameter on both axes are equal;
	 * points in the same row (y within t) compare by x; otherwise by y. With a diameter of 20 (t =
	 * 10), (50,100) vs (80,105) compares x, so the first comes first; (50,100) vs (30,130)
	 * compares y.
	 */
	private Comparator<Point> pointHorizontalComparator = (p1, p2) -> {

		double t = App.circleDiameter / 2;
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) <= t) {
			return 0;
		}
		if (Math.abs(p1.y - p2.y) <= t && Math.abs(p1.x - p2.x) > t) {
			return new Integer((int) p1.x).compareTo(new Integer((int) p2.x));
		} else {
			return new Integer((int) p1.y)
					.compareTo(new Integer((int) p2.y));
		}
	};
	/**
	 * Column-by-column order: points in the same column (x within half a diameter) compare by y,
	 * all others by x. getStdIdByBubble relies on this so each run of ten points is one column,
	 * top to bottom.
	 */
	private Comparator<Point> pointVerticalComparator = (p1, p2) -> {

		double t = App.circleDiameter / 2;
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) <= t) {
			return 0;
		}
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) > t) {
			return new Integer((int) p1.y)
					.compareTo(new Integer((int) p2.y));
		} else {
			return new Integer((int) p1.x).compareTo(new Integer((int) p2.x));
		}
	};

	/**
	 * Same row-first rule as pointHorizontalComparator but with a tolerance of five diameters,
	 * coarse enough to group box corners rather than bubbles; getSortedPoint uses it.
	 */
	private Comparator<Point> pointHorizontalAreaComparator = (p1, p2) -> {

		double t = App.circleDiameter * 5;
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) <= t) {
			return 0;
		}
		if (Math.abs(p1.y - p2.y) <= t && Math.abs(p1.x - p2.x) > t) {
			return new Integer((int) p1.x).compareTo(new Integer((int) p2.x));
		} else {
			return new Integer((int) p1.y)
					.compareTo(new Integer((int) p2.y));
		}
	};

	/**
	 * Column-first rule with a tolerance of five diameters; sortRectanglesLeftTop uses it to give
	 * the boxes their indexes 0 to 4.
	 */
	private Comparator<Point> pointVerticalAreaComparator = (p1, p2) -> {

		double t = App.circleDiameter * 5;
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) <= t) {
			return 0;
		}
		if (Math.abs(p1.x - p2.x) <= t && Math.abs(p1.y - p2.y) > t) {
			return new Integer((int) p1.y)
					.compareTo(new Integer((int) p2.y));
		} else {
			return new Integer((int) p1.x).compareTo(new Integer((int) p2.x));
		}
	};

	/**
	 * Returns true only after onOMRReadingSucceed has been called; every other exit returns false,
	 * some after onOMRReadingFailed and some with no failure callback.
	 */
	public boolean detectPaper(Mat scanMat, Mat markerMat, OnOMRReadingListener onOMRReadingListener) {
		List<Bitmap> results = new ArrayList<>();

		// Must run first: a successful match shifts the App corner points and may set
		// App.isUpsideDown, and getPaperRoiBitmap crops from those values.
		if (!isMarkerMatched(scanMat, markerMat, onOMRReadingListener)) {
			return false;
		} else {
			onOMRReadingListener.onOMRReadingStarted();
		}

		Bitmap adjustedPaperBitmap = getPaperRoiBitmap(scanMat);
		Bitmap scanned = null;
		if (adjustedPaperBitmap != null) {
			// 아래 부분은 불러온 이미지를 곧게 편다.
			Pair<Bitmap, List<MatOfPoint2f>> sourceResult = getBoxScanned(adjustedPaperBitmap);

			scanned = sourceResult.first;
			List<MatOfPoint2f> listBoxRoi = sourceResult.second;

			// Needs exactly five boxes. isBubblesIn also refills App.curBubblePoints in box order
			// and returns true only when all five boxes were accepted, so index 0 below holds box
			// 0's 70 points.
			if (listBoxRoi.size() != 5 || !isBubblesIn(scanned, listBoxRoi)) {
				scanned.recycle();
				return false;
			}

			// Box 0 is read as the student id.
			Pair<Bitmap, String> stdIdResult = getStdIdByBubble(scanned, listBoxRoi.get(0), App.curBubblePoints.get(0));

			Bitmap stdIdBitmap = stdIdResult.first;
			String stdId = stdIdResult.second;
			if (stdId == null || stdId.isEmpty()) {
				scanned.recycle();
				return false;
			}

			// Boxes 1 to 4 are straightened one at a time and then joined in pairs: 1 with 2 as
			// listening, 3 with 4 as reading.
			Bitmap spreadScanned2 = getSpreadBitmap(scanned, listBoxRoi.get(1));
			Bitmap spreadScanned3 = getSpreadBitmap(scanned, listBoxRoi.get(2));
			Bitmap spreadScanned4 = getSpreadBitmap(scanned, listBoxRoi.get(3));
			Bitmap spreadScanned5 = getSpreadBitmap(scanned, listBoxRoi.get(4));

			Bitmap bigListening = ImageUtils.combineImage(spreadScanned2, spreadScanned3, true);
			Bitmap bigReading = ImageUtils.combineImage(spreadScanned4, spreadScanned5, true);
			if (bigListening == null || bigReading == null) {
				onOMRReadingListener.onOMRReadingFailed(MESSAGE_FAILED_RECOGNITION);
				return false;
			}

			// Each call returns null unless exactly 105 or 140 circles are found.
			Pair<Bitmap, List<String>> resultListening = getMarkedAnswer(bigListening);
			Pair<Bitmap, List<String>> resultReading = getMarkedAnswer(bigReading);

			if (resultListening == null || resultReading == null) {
				return false;
			}

			List<String> listening = resultListening.second;
			List<String> reading = resultReading.second;

			if (listening == null || reading == null) {
				onOMRReadingListener.onOMRReadingFailed(MESSAGE_FAILED_RECOGNITION);
				return false;
			}

			// Order the listener receives: whole straightened sheet, marked id box, marked
			// listening image, marked reading image.
			results.add(scanned);
			results.add(stdIdBitmap);
			results.add(resultListening.first);
			results.add(resultReading.first);

			List<List<String>> readAnswers = new ArrayList<>();
			readAnswers.add(listening);
			readAnswers.add(reading);

			onOMRReadingListener.onOMRReadingSucceed(results, stdId, readAnswers);
			return true;
		}
		// Reached when getPaperRoiBitmap gives null because the crop would leave the scan.
		return false;
	}

	/**
	 * Treats the joined image as 35 questions: 105 circles give App.numChoices = 3 and 140 give 4.
	 * The value is set before getAnswerListByBubble, which reads it. Any other count, or any
	 * exception, yields null.
	 */
	private Pair<Bitmap, List<String>> getMarkedAnswer(Bitmap bitmap) {
		try {

			List<Point> bubbles = findBubble(bitmap);
			int bubbleCount = bubbles.size();
			Log.d("SB", bubbleCount + " bubbles found");
			if (bubbleCount == 105 || bubbleCount == 140) {
				// 35 questions per combined area
				App.numChoices = bubbleCount / 35;
				Mat mat = ImageUtils.bitmapToMat(bitmap);
				Pair<Bitmap, List<String>> result = getAnswerListByBubble(mat, bubbles);
				mat.release();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Searches four square corner regions, each 3 roiBlocks wide, placed from App.startX/startY
	 * and App.width/height. A matched offset is added to the stored App corner point. The result
	 * is true only when exactly one of the four corners fails to match.
	 */
	private boolean isMarkerMatched(Mat scanMat, Mat markerMat, OnOMRReadingListener onOMRReadingListener) {
		int notMatchedCount = 0;
		List<Boolean> isMatches = new ArrayList<>();
		List<Point> markerPoints = new ArrayList<>();
		// submat takes row range then column range; e.g. with roiBlock 100 the region is 300x300
		// pixels at the top-left of the search area.
		Mat topLeftMat = scanMat.submat(App.startY, App.startY + (App.roiBlock * 3), App.startX, App.startX + (App.roiBlock * 3));
		Point topLeftPoint = getPointMarkerMatch(topLeftMat, markerMat);
		if (topLeftPoint == null) {
			notMatchedCount++;
			isMatches.add(false);
		} else {
			// The match location is relative to the region, so it is added to the existing
			// App.leftTop; a second run adds again on top of this value.
			App.leftTop = new Point(App.leftTop.x + topLeftPoint.x, App.leftTop.y + topLeftPoint.y);
			isMatches.add(true);
			markerPoints.add(App.leftTop);
		}

		Mat topRightMat = scanMat.submat(App.startY, App.startY + (App.roiBlock * 3), App.startX + App.width - (App.roiBlock * 3), App.startX + App.width);
		Point topRightPoint = getPointMarkerMatch(topRightMat, markerMat);
		if (topRightPoint == null) {
			notMatchedCount++;
			isMatches.add(false);
		} else {
			App.rightTop = new Point(App.rightTop.x + topRightPoint.x, App.rightTop.y + topRightPoint.y);
			isMatches.add(true);
			markerPoints.add(App.rightTop);
		}

		Log.d("SB", "App.startY + App.height - App.roiBlock * 3" + App.startY + App.height + App.roiBlock);
		Mat bottomRightMat = scanMat.submat(App.startY + App.height - (App.roiBlock * 3), App.startY + App.height, App.startX + App.width - (App.roiBlock * 3), App.startX + App.width);
		Point bottomRightPoint = getPointMarkerMatch(bottomRightMat, markerMat);
		bottomRightMat.release();
		if (bottomRightPoint == null) {
			notMatchedCount++;
			isMatches.add(false);
		} else {
			// A bottom-right match marks the sheet as upside down, which sends getPaperRoiBitmap
			// down its rotate-by-180 branch.
			App.isUpsideDown = true;
			App.rightBottom = new Point(App.rightBottom.x + bottomRightPoint.x, App.rightBottom.y + bottomRightPoint.y);
			isMatches.add(true);
			markerPoints.add(App.rightBottom);
		}

		Mat bottomLeftMat = scanMat.submat(App.startY + App.height - (App.roiBlock * 3), App.startY + App.height, App.startX, App.startX + (App.roiBlock * 3));
		Point bottomLeftPoint = getPointMarkerMatch(bottomLeftMat, markerMat);
		bottomLeftMat.release();
		if (bottomLeftPoint == null) {
			notMatchedCount++;
			isMatches.add(false);
		} else {
			App.leftBottom = new Point(App.leftBottom.x + bottomLeftPoint.x, App.leftBottom.y + bottomLeftPoint.y);
			isMatches.add(true);
			markerPoints.add(App.leftBottom);
		}

		topRightMat.release();
		topLeftMat.release();
		bottomLeftMat.release();
		bottomRightMat.release();

		// Three of the four corners must match, so one corner is always empty on an accepted
		// sheet.
		boolean result = notMatchedCount == 1;

		// The flags come in the order top-left, top-right, bottom-right, bottom-left; the points
		// list holds only the matched corners, so its indexes do not line up with the flags.
		onOMRReadingListener.onMarkerDetectDone(isMatches, markerPoints);

		return result;
	}


	/**
	 * Returns the corner that sorts first under the five-diameter row-first order, i.e. the
	 * upper-left one. Sorting works on the list from toList, so the Mat itself keeps its corner
	 * order.
	 */
	private Point getFirstPoint(MatOfPoint2f m) {
		List<Point> points = m.toList();
		points = getSortedPoint(points);
		return points.get(0);
	}

	/**
	 * Each box is ranked by its first corner, column by column, which fixes the indexes
	 * detectPaper uses: 0 is the id box and 1 to 4 are answer boxes.
	 */
	private List<MatOfPoint2f> sortRectanglesLeftTop(HashMap<MatOfPoint2f, Point> hashBoxScanned) {
		List<MatOfPoint2f> mopList = new ArrayList<>(hashBoxScanned.keySet());

		Collections.sort(mopList, (o1, o2) -> {
			Point leftTop1 = hashBoxScanned.get(o1);
			Point leftTop2 = hashBoxScanned.get(o2);
			return pointVerticalAreaComparator.compare(leftTop1, leftTop2);
		});
		return mopList;
	}

	/**
	 * Straightens the quadrilateral mopRoi from warped with PerspectiveTransformation and returns
	 * the result as a new Bitmap; both Mats made here are released.
	 */
	public Bitmap getSpreadBitmap(Bitmap warped, MatOfPoint2f mopRoi) {
		PerspectiveTransformation pts = new PerspectiveTransformation();
		Mat roiScanned = ImageUtils.bitmapToMat(warped);
		Mat mat = pts.transform(roiScanned, mopRoi);
		roiScanned.release();

		Bitmap spread = ImageUtils.matToBitmap(mat);
		mat.release();
		return spread;
	}

	/**
	 * OMR 버블 범위를 받아서 해당 범위 안의 버블 개수와 좌표를 구한다.
	 */
	public List<Point> findBubble(Bitmap scannedBitmap) throws Exception {
		// Fills cannyMat and threshMat for this image; later isMarked calls read them.
		Mat scannedMat = ImageUtils.bitmapToMat(scannedBitmap);

		doImgProcessingForCircle(scannedMat);

		circlesMat = new Mat(cannyMat.size(), CvType.CV_8UC1);

		// HoughCircles accumulator threshold grows with the diameter: a diameter of 22 gives 12 -
		// 3 = 9 and 66 gives 11. Centres must be at least one diameter apart, with radii from 5 to
		// half a diameter.
		double circleThreshold = 12d - 66d / App.circleDiameter;
		Imgproc.HoughCircles(cannyMat, circlesMat, Imgproc.HOUGH_GRADIENT, 1d, App.circleDiameter, 2, circleThreshold, 5, (int) App.circleDiameter / 2);

		Log.d("SB", "circleMat : " + circlesMat.channels() + "/" + circlesMat.dims());

		List<Point> bubbles = new ArrayList<>();
		List<Double> r = new ArrayList<>();
		// The output has one column per circle holding x, y and radius; centres are rounded to
		// whole pixels.
		for (int i = 0; i < circlesMat.cols(); i++) {
			double vCircle[] = circlesMat.get(0, i);
			long x = Math.round(vCircle[0]);
			long y = Math.round(vCircle[1]);
			Point point = new Point(x, y);
			bubbles.add(point);

			Log.d("SB", "bubble center point : " + point.x + "/" + point.y);
			int radius = (int) Math.round(vCircle[2]);
			// Circles are drawn only on the image used for the log file, not on anything returned.
			Imgproc.circle(scannedMat, point, radius, new Scalar(255, 0, 0), 1, Imgproc.LINE_AA, 0);

		}
		if (App.logging) {
			Util.write2File(scannedMat, "step_33_0" + STEP + ".png");
		}
		// Stores the latest circle list globally, overwriting the list from the previous box.
		App.bubbles = bubbles;
		App.radius = r;
		STEP++;
		return bubbles;
	}

	/**
	 * Resets the App marking counters, then builds two images from imgSource: a Canny edge map for
	 * circle detection and a binary map of dark pixels for isMarked. imgSource itself is kept as
	 * markingAreaMat.
	 */
	private void doImgProcessingForCircle(Mat imgSource) {
		App.xList.clear();
		App.yList.clear();
		App.numMarked = 0;
		markingAreaMat = imgSource;
		Mat grayMat = new Mat(imgSource.size(), CvType.CV_8UC1);
		Imgproc.cvtColor(imgSource, grayMat, Imgproc.COLOR_BGR2GRAY);

		Mat normal = new Mat(grayMat.size(), CvType.CV_8UC1);
		// Stretches the gray values into 100 to 255, raising the darkest pixel to 100, which
		// narrows the range the Canny thresholds 10 and 60 see.
		Core.normalize(grayMat, normal, 100, 255, Core.NORM_MINMAX);

		Mat blur = new Mat(normal.size(), CvType.CV_8UC1);
		Imgproc.blur(normal, blur, new Size(1, 1));

		// Edge map used to find the circles
		cannyMat = new Mat(normal.size(), CvType.CV_8UC1);
		Imgproc.Canny(normal, cannyMat, 10, 60);
		if (App.logging) {
			Util.write2File(cannyMat, "step_25_canny" + STEP + ".png");
		}

		// How to know if this pixel is on-paper or marked
		int dilateSize = 1;
		Mat dilateElement = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(dilateSize, dilateSize));

		// Erosion takes the local minimum, so the 3x3 erode that follows widens dark pencil marks
		// by about a pixel.
		dilatedMat = new Mat(imgSource.size(), imgSource.type());
		// 배경은 하얗게 표시
		Imgproc.dilate(imgSource, dilatedMat, dilateElement);

		// 글씨가 누저보이게 침식
		Imgproc.erode(dilatedMat, dilatedMat, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(2 * dilateSize + 1, 2 * dilateSize + 1)));

		// 원본이미지는 연필 표기 부분이 옅게 남아있고 위 과정을 거치면 연해진다. 원본이미지에서 후보 버블값을 제외한 나머지 숫자, 알파벳 등을 더
		// 연하게 한다.

		// dst = src * alpha + beta

		dilatedMat.convertTo(dilatedMat, -1, 1, -30);

		// The shift by -30 before this line clips values at 0 (a pixel of 40 becomes 10); this
		// normalize then stretches the result to 10 to 200.
		Core.normalize(dilatedMat, dilatedMat, 10, 200, Core.NORM_MINMAX);

		Mat dilatedMatGray = new Mat();
		Imgproc.cvtColor(dilatedMat, dilatedMatGray, Imgproc.COLOR_BGR2GRAY);

		Scalar lower_bgr = new Scalar(0, 0, 0);
		Scalar upper_bgr = new Scalar(75, 75, 75);

		Mat mask = new Mat();
		// The mask becomes 255 where the gray value is at most 75 (dark) and 0 elsewhere.
		Core.inRange(dilatedMatGray, lower_bgr, upper_bgr, mask);

		Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(2 * dilateSize + 1, 2 * dilateSize + 1));
		// Opening with a 3x3 rectangle removes dark specks smaller than the element while keeping
		// filled bubbles.
		Imgproc.morphologyEx(mask, mask, Imgproc.MORPH_OPEN, element);

		threshMat = new Mat(mask.rows(), mask.cols(), mask.type());
		// The mask only holds 0 or 255, so the threshold just needs to fall below 255: a diameter
		// of 66 gives 160 and 33 gives 80. From about 105.2 upward it reaches 255 and no pixel
		// stays dark. THRESH_BINARY_INV turns the dark 255s into 0, and the 8-bit max of 280
		// saturates to 255.
		double thresh = (160d * App.circleDiameter / 66d);
		Imgproc.threshold(mask, threshMat, thresh, 280d, Imgproc.THRESH_BINARY_INV);


		// Only temporaries are released; threshMat, cannyMat, dilatedMat and markingAreaMat stay
		// as fields for later calls.
		grayMat.release();
		normal.release();
		blur.release();
		dilatedMatGray.release();
		mask.release();

		if (App.logging) {
			Util.write2File(threshMat, "step_31_thresh" + STEP + ".png");
		}
	}

	/**
	 * Straightens box 0, prepares its threshold map, then reads 70 bubble centres found earlier by
	 * isBubblesIn on a straightening of the same box. The list is sorted in place, so
	 * App.curBubblePoints is reordered too.
	 */
	public Pair<Bitmap, String> getStdIdByBubble(Bitmap warped, MatOfPoint2f mopRoi,
												 List<Point> bubbles) {

		Bitmap stdIdBitmap = getSpreadBitmap(warped, mopRoi);

		Mat source = ImageUtils.bitmapToMat(stdIdBitmap);
		doImgProcessingForCircle(source);

		Collections.sort(bubbles, pointVerticalComparator);

		String strId = "";
		int index = 0;
		int r = (int) App.circleDiameter / 2;
		// Seven runs of ten points; after the column-first sort each run is one column from top to
		// bottom, so col is the digit by position. An empty column adds nothing and a double mark
		// adds two digits, e.g. marks at positions 2 and 0 in the first two columns give "20".
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col < 10; col++) {
				Point p = bubbles.get(index++);
				if (isMarked(p)) {
					// Drawn on markingAreaMat, which is the same Mat as source, so the returned
					// image shows the detected marks.
					Imgproc.circle(markingAreaMat, p, r, new Scalar(255, 0, 0), 3, Imgproc.LINE_AA, 0);
					strId += String.valueOf(col);
				}
			}
		}
		if (App.logging) {
			Util.write2File(markingAreaMat, "stdId.png");
		}
		return Pair.create(ImageUtils.matToBitmap(markingAreaMat), strId);
	}

	/**
	 * After the row-first sort, bubble numChoices*i+j is question i, choice j, for 35 questions.
	 * The result image is 100 pixels wider than the marked image: question numbers go at x = 10,
	 * chosen letters at x = cols + 41, and the marked image is placed at x = 40.
	 */
	private Pair<Bitmap, List<String>> getAnswerListByBubble(Mat warped, List<Point> bubbles) {

		doImgProcessingForCircle(warped);

		Collections.sort(bubbles, pointHorizontalComparator);

		List<String> answerList = new ArrayList<>();

		Mat addedForChoice = new Mat(this.markingAreaMat.rows(), this.markingAreaMat.cols() + 100, CvType.CV_8UC4);
		addedForChoice.setTo(new Scalar(255, 255, 255, 255));

		Point numberList = null;
		Point choiceList = null;

		for (int i = 0; i < 35; i++) {
			// curStr starts as a single space and is trimmed before each append. Marks on choices
			// 0 and 2 give CHOICES[0] + "," + CHOICES[2], and an unmarked question stays " ".
			// curAlpha keeps its leading space and feeds only the drawn label.
			String curStr = " ";
			String curAlpha = " ";

			for (int j = 0; j < App.numChoices; j++) {
				Point p = bubbles.get(App.numChoices * i + j);
				if (isMarked(p)) {
					Imgproc.circle(markingAreaMat, p, ((int) App.circleDiameter) / 2, new Scalar(255, 0, 0), 2, Imgproc.LINE_AA, 0);
					if (!curStr.trim().isEmpty()) {
						curStr += ",";
						curAlpha += ",";
					}
					curStr = curStr.trim() + App.CHOICES[j];
					curAlpha += App.ALPHABET_CHOICES[j];
				}
				if (j == App.numChoices - 1) {

					Point numPoint = bubbles.get(App.numChoices * i);

					if (numberList == null) {
						numberList = new Point();
						numberList.x = 10;
						choiceList = new Point();
						choiceList.x = this.markingAreaMat.cols() + 40 + 1;
					}
					// The label baseline sits midway between the first and last bubble of the row,
					// plus 7 pixels so the text lines up with the row.
					numberList.y = ((numPoint.y + p.y) / 2.d) + 7;
					choiceList.y = numberList.y;
					Imgproc.putText(addedForChoice, String.valueOf(i + 1), numberList, Imgproc.FONT_HERSHEY_SIMPLEX, 0.6f, new Scalar(0, 0, 0));
					Imgproc.putText(addedForChoice, curAlpha, choiceList, Imgproc.FONT_HERSHEY_SIMPLEX, 0.6f, new Scalar(0, 0, 255));
				}
			}
			answerList.add(curStr);

		}

		Log.d("SB", "getAnswersByBubble : " + answerList.toString());

		markingAreaMat.copyTo(addedForChoice.submat(new Rect(40, 0, markingAreaMat.cols(), markingAreaMat.rows())));

		Bitmap resultBitmap = ImageUtils.matToBitmap(addedForChoice);

		addedForChoice.release();


		return Pair.create(resultBitmap, answerList);
	}

	/**
	 * Samples a square of side 2r around the centre, with r = diameter / 3, and counts zeros in
	 * threshMat as dark. With a diameter of 30, r = 10: the square holds 400 pixels and 160 or
	 * more dark pixels mean marked. A square crossing the image edge makes submat throw.
	 */
	public boolean isMarked(Point p) {
		int center_x = (int) p.x;
		int center_y = (int) p.y;

		double r = App.circleDiameter / 3d;

		Log.d("SB", "x/y/r : " + center_x + "/" + center_y + "/" + r);

		Mat temp = this.threshMat
				.submat(
						new Rect(new Point(center_x - r, center_y - r), new Point(
								center_x + r, center_y + r)
						)
				);
		double pixelCount = temp.cols() * temp.rows();
		double darkCount = pixelCount - Core.countNonZero(temp);
		double darkRatio = darkCount / pixelCount;

		Log.d("SB", "countNonZero : " + Core.countNonZero(temp) + "/" + pixelCount + "/" + darkRatio);

		if (darkRatio >= 0.4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts only a convex four-vertex polygon whose area is between 3% and 60% of the image, and
	 * whose largest absolute MathUtils.angle value over three vertex triples stays below 0.5.
	 */
	private boolean isMarkingArea(MatOfPoint2f mop, int imageSize) {
		Point[] p = mop.toArray();
		MatOfPoint m = MathUtils.toMatOfPointInt(mop);
		double verticeSize = mop.rows();
		// A MatOfPoint2f holds one point per row, so the row count is the vertex count.
		if (verticeSize == 4) {
			double contourArea = Math.abs(Imgproc.contourArea(mop));
			if (contourArea < imageSize * MARKING_AREA_LOWER_THRESHOLD || contourArea > imageSize
					* MARKING_AREA_UPPER_THRESHOLD) {
				return false;
			} else if (Imgproc.isContourConvex(m)) {
				double maxCosine = 0;
				String angles = "";
				for (int j = 2; j < 5; j++) {
					double cosine = Math.abs(MathUtils.angle(p[j % 4], p[j - 2],
							p[j - 1]));
					angles += ((angles.isEmpty() ? "" : ",") + cosine);
					maxCosine = Math.max(cosine, maxCosine);
				}

				if (maxCosine >= 0.5) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts in place and returns the same list.
	 */
	public List<Point> getSortedPoint(List<Point> corners) {
		Collections.sort(corners, pointHorizontalAreaComparator);
		return corners;
	}

	/**
	 * Crops the paper using the marker-adjusted corners. In the upright case, w and h are small
	 * skew offsets added as margin. E.g. leftTop (100,120), rightTop (900,110), leftBottom
	 * (105,1300) and diameter 20 give w = 5, h = 10, rows 110 to 1330 and columns 100 to 925.
	 * Returns null when the crop would pass the scan's edge.
	 */
	public Bitmap getPaperRoiBitmap(Mat scanMat) {

		Bitmap result;
		if (!App.isUpsideDown) {
			int w = (int) Math.abs(App.leftTop.x - App.leftBottom.x);
			int h = (int) Math.abs(App.leftTop.y - App.rightTop.y);

			int startY = (int) (App.leftTop.y > App.rightTop.y ? App.rightTop.y
					: App.leftTop.y);
			int startX = (int) (App.leftTop.x > App.leftBottom.x ? App.leftBottom.x
					: App.leftTop.x);

			// Both far edges must lie strictly inside the scan; otherwise no crop is made.
			boolean isInValidInfo = !(App.leftBottom.y + App.circleDiameter + h < scanMat.height() && App.rightTop.x
					+ App.circleDiameter + w < scanMat.width());

			if (isInValidInfo) {
				result = null;
			} else {
				Mat roi = scanMat.submat(startY, (int) (App.leftBottom.y + App.circleDiameter + h), startX, (int) App.rightTop.x + (int) App.circleDiameter + w);
				if (App.logging) {
					Util.write2File(roi, "paperRoi.png");
				}
				result = ImageUtils.matToBitmap(roi);
			}
		} else {


			// In the upside-down case the crop is built from the right and bottom corners, then
			// rotated by 180 degrees so every later step sees an upright sheet.
			int w = (int) Math.abs(App.rightTop.x - App.rightBottom.x);
			int h = (int) Math.abs(App.leftBottom.y - App.rightBottom.y);

			int startY = (int) (App.leftBottom.y > App.rightBottom.y ? App.leftBottom.y
					: App.rightBottom.y);
			int startX = (int) (App.rightTop.x > App.rightBottom.x ? App.rightTop.x
					: App.rightBottom.x);

			// The start row and column must be positive and the far edges no larger than the scan.
			boolean isInValidInfo = !(App.rightTop.y - h > 0 && App.leftBottom.x - w > 0 && startY
					+ App.circleDiameter <= scanMat.rows() && startX + App.circleDiameter <= scanMat.cols());

			if (isInValidInfo) {
				result = null;
			} else {
				Mat roi2 = scanMat.submat((int) App.rightTop.y - h,
						startY + (int) App.circleDiameter,
						(int) App.leftBottom.x - w,
						startX + (int) App.circleDiameter);

				roi2 = ImageUtils.getRotate180Mat(roi2);
				if (App.logging) {
					Util.write2File(roi2, "paperRoi2_upsidedown.png");
				}

				result = ImageUtils.matToBitmap(roi2);
			}
		}
		return result;
	}


	/**
	 * Clears App.curBubblePoints, then straightens each box and counts its circles, appending the
	 * list only when the count fits that box. Each box adds at most one list, so a true result
	 * means all five passed and indexes follow box order. An exception in findBubble is caught and
	 * just leaves that box out.
	 */
	public boolean isBubblesIn(Bitmap scannedBitmap, List<MatOfPoint2f> listBoxRoi) {
		App.curBubblePoints.clear();

		Bitmap spread1 = getSpreadBitmap(scannedBitmap, listBoxRoi.get(0));
		try {
			List<Point> points1 = findBubble(spread1);
			Log.d("SB", "======bubbles : " + points1.size());

			if (points1.size() == 70) {
				App.curBubblePoints.add(points1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spread1.recycle();

		Bitmap spread2 = getSpreadBitmap(scannedBitmap, listBoxRoi.get(1));

		try {
			List<Point> points2 = findBubble(spread2);
			Log.d("SB", "======bubbles : " + points2.size());

			int point2Size = points2.size();
			// These products are 80 and 60, so box 1 accepts 60 or 80 circles.
			if (point2Size == 60 * 4 / 3 || point2Size == 80 * 3 / 4) {
				App.curBubblePoints.add(points2);
				// Later boxes overwrite App.numChoices, so the last accepted box sets the value.
				App.numChoices = point2Size / App.numListeningQuestion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spread2.recycle();

		Bitmap spread3 = getSpreadBitmap(scannedBitmap, listBoxRoi.get(2));

		try {
			List<Point> points3 = findBubble(spread3);
			Log.d("SB", "======bubbles : " + points3.size());

			int point3Size = points3.size();
			// These products are 60 and 45, so box 2 accepts 45 or 60 circles.
			if (point3Size == 45 * 4 / 3 || point3Size == 60 * 3 / 4) {
				App.curBubblePoints.add(points3);
				App.numChoices = point3Size / App.numListeningQuestion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spread3.recycle();

		Bitmap spread4 = getSpreadBitmap(scannedBitmap, listBoxRoi.get(3));

		try {
			List<Point> bubbles4 = findBubble(spread4);
			Log.d("SB", "======bubbles : " + bubbles4.size());

			int bubble4Size = bubbles4.size();
			if (bubble4Size == 60 || bubble4Size == 80) {
				App.curBubblePoints.add(bubbles4);
				App.numChoices = bubble4Size / App.numReadingQuestion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spread4.recycle();

		Bitmap spread5 = getSpreadBitmap(scannedBitmap, listBoxRoi.get(4));

		try {
			List<Point> bubbles5 = findBubble(spread5);
			Log.d("SB", "======bubbles : " + bubbles5.size());

			int bubble5Size = bubbles5.size();
			if (bubble5Size == 45 || bubble5Size == 60) {
				App.curBubblePoints.add(bubbles5);
				App.numChoices = bubble5Size / App.numReadingQuestion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		spread5.recycle();

		Log.d("SB", "curBubblePoints.size() : " + App.curBubblePoints.size());

		return App.curBubblePoints.size() == 5;
	}

	/**
	 * Both Mats are converted to 8-bit in place, so the caller's Mats change. TM_CCOEFF_NORMED
	 * scores lie in -1 to 1, and maxLoc is the top-left corner of the best template position
	 * within warped. A best score under 0.45 counts as no marker. E.g. a 300x300 region and a
	 * 60x60 template give a 241x241 score map.
	 */
	public Point getPointMarkerMatch(Mat warped, Mat temp) {
		warped.convertTo(warped, CvType.CV_8UC1);
		temp.convertTo(temp, CvType.CV_8UC1);
		if (App.logging) {
			Util.write2File(temp, "markerMat.png");
		}
		if (App.logging) {
			Util.write2File(warped, "roi.png");
		}

		int result_cols = warped.rows() - temp.rows() + 1;
		int result_rows = warped.cols() - temp.cols() + 1;
		Mat output = new Mat();
		output.create(new Size(result_cols, result_rows), CvType.CV_32FC1);

		Imgproc.matchTemplate(warped, temp, output, Imgproc.TM_CCOEFF_NORMED);
		Core.MinMaxLocResult r = Core.minMaxLoc(output);

		Point p = r.maxLoc;
		if (r.maxVal < 0.45) {
			return null;
		}
		Log.d("SB", "maxVal = " + r.maxVal);
		return p;
	}

	/**
	 * For each of three channels it finds edges, dilates them, takes outer contours, simplifies
	 * each to a polygon at 2% of its perimeter, and keeps those isMarkingArea accepts. A box found
	 * again in another channel is dropped, and the kept boxes are returned in column-first order
	 * with the bitmap they were found on.
	 */
	public Pair<Bitmap, List<MatOfPoint2f>> getBoxScanned(Bitmap bitmap) {
		Mat warped = ImageUtils.bitmapToMat(bitmap);

		int imageSize = warped.rows() * warped.cols();



			/*
			 * -----------------------+ +-----------------------+
			 * +-----------------------+
			 * | |[Canny]| |[findContour]| |[MarkingArea]
			 * | | ------------> | | ------------> | |
			 * | | | |
			 * | | | |
			 * | | | |
			 * +-----------------------+ +-----------------------+ +-----------------------+
			 */

		List<MatOfPoint> contours = new ArrayList<>();

		if (App.logging) {
			Util.write2File(warped, "step_11_median.png");
		}

		int matchingPointCount = 0;
		Mat channelMat = new Mat(warped.size(), CvType.CV_8UC1);
		Mat result = new Mat();
		List<Mat> in = new ArrayList<>();
		in.add(warped);
		List<Mat> out = new ArrayList<>();
		out.add(channelMat);
		List<MatOfPoint2f> mopList = new ArrayList<>();
		HashMap<MatOfPoint2f, Point> hashBoxScanned = new HashMap<>();

		for (int mIter = 0; mIter < MAX_CHANNEL; ++mIter) {

			// Copy a single channel into channelMat
			int[] fromTo = {mIter, 0};
			// Copies channel mIter of warped into the single-channel channelMat.
			Core.mixChannels(in, out, new MatOfInt(fromTo));

			// The Canny thresholds fall as the bubble diameter grows: a diameter of 22 gives 15
			// and 65.
			double cannyLow = 330d / App.circleDiameter;
			Imgproc.Canny(channelMat, result, cannyLow, cannyLow + 50);

			Mat plain = Mat.ones(new Size(2, 2), CvType.CV_8U);
			// A 2x2 dilation closes small gaps in box outlines so each box forms one closed outer
			// contour.
			Imgproc.dilate(result, result, plain);

			if (App.logging) {
				Util.write2File(result, "step_12_0" + (mIter + 1) + ".png");
			}

			Imgproc.findContours(result, contours, new Mat(),
					Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

			for (MatOfPoint contour : contours) {
				MatOfPoint2f contour2f = MathUtils
						.toMatOfPointFloat(contour);
				double approxDistance = Imgproc.arcLength(contour2f, true) * 0.02;
				MatOfPoint2f approxCurve = new MatOfPoint2f();
				Imgproc.approxPolyDP(contour2f, approxCurve, approxDistance, true);

				if (isMarkingArea(approxCurve, imageSize)) {
					boolean isAlreadyExists = false;
					// Counts the new corners that lie within tolerance of a corner of this kept
					// box. When every corner of the kept box is matched, the new polygon is
					// treated as the same box.
					for (MatOfPoint2f mop : mopList) {
						List<Point> points2 = mop.toList();
						for (Point p1 : approxCurve.toList()) {
							for (Point p2 : points2) {
								if (Math.abs(p1.x - p2.x) <= PIXEL_TOLERANCE
										&& Math.abs(p1.y - p2.y) <= PIXEL_TOLERANCE) {
									matchingPointCount++;
									break;
								}
							}
						}
						if (matchingPointCount == points2.size()) {
							isAlreadyExists = true;
						}
						matchingPointCount = 0;
					}
					if (isAlreadyExists) {
						System.out.println("#### Already exists!");
					} else {
						String error = "";
						for (Point p : approxCurve.toList()) {
							if (!error.isEmpty()) {
								error += ", ";
							}
							error += "x:" + p.x + ",y:" + p.y;
						}
						System.out.println("###### " + error);

						mopList.add(approxCurve);
						// Stores each box's upper-left corner for the sort below.
						hashBoxScanned.put(approxCurve, getFirstPoint(approxCurve));
					}
				} else {
					Log.d("SB", "isMarkingArea is FALSE");
				}
				matchingPointCount = 0;
			}
			matchingPointCount = 0;
		}
		List<MatOfPoint2f> recSortedMopList = sortRectanglesLeftTop(hashBoxScanned);

		// Taken before logging draws the boxes on warped and resizes it, so the box corners fit it.
		Bitmap resultBitmap = ImageUtils.matToBitmap(warped);
		if (App.logging && recSortedMopList.size() > 0) {
			warped.convertTo(warped, 8);
			for (int index = 0; index < recSortedMopList.size(); index++) {
				List<MatOfPoint> mList = new ArrayList<>();
				mList.add(MathUtils.toMatOfPointInt(recSortedMopList
						.get(index)));
				Imgproc.minAreaRect(recSortedMopList
						.get(index));

				Scalar color = new Scalar(255, 255, 255);

				Imgproc.drawContours(warped, mList, -1, color, 4);
				Imgproc.putText(warped, String.valueOf(index),
						getFirstPoint(recSortedMopList.get(index)),
						Imgproc.FONT_HERSHEY_SIMPLEX, 3.0, color);
			}
			warped = ImageUtils.bitmapToMat(ImageUtils.resizeBitmapImage(ImageUtils.matToBitmap(warped), 3000));
			Util.write2File(warped, "step_13_result.png");
		}

		System.out.println("###### count : " + recSortedMopList.size());

		// resultBitmap was taken earlier, so releasing warped does not affect it.
		warped.release();
		return Pair.create(resultBitmap, recSortedMopList);
	}

	/**
	 * Releases the shared Mats. markingAreaMat is the Mat last passed to doImgProcessingForCircle,
	 * so that caller's image is released too. isMarked must not run again until
	 * doImgProcessingForCircle has rebuilt threshMat.
	 */
	public void releaseAll() {
		if (circlesMat != null) {
			circlesMat.release();
		}

		if (threshMat != null) {
			threshMat.release();
		}
		if (markingAreaMat != null) {
			markingAreaMat.release();
		}

		if (dilatedMat != null) {
			dilatedMat.release();
		}
		if (cannyMat != null) {
			cannyMat.release();
		}

		if (paperMop != null) {
			paperMop.release();
		}
	}
}

package com.ixbevik.androidutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixbevik.domain.TideDataPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Draws a one day tide curve with feet labels on the left and hour labels below, by rendering
 * three days and copying out the middle one.
 */
public class TideGraphBitmapGenerator {

    private static final int GRAPH_BACKGROUND_COLOR = 0xFFC3CCCD;
    private static final int BORDER_COLOR = 0xFF4C77A2;
    private static final int DIVIDING_LINES_COLOR = 0xFFB3BCBD;
    private static final int DATA_COLOR = 0xFFFFA400;
    private static final int DATA_HIGHLIGHT_COLOR = 0xFFFF4B00;
    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int GRAPH_FILL_UNDER_COLOR = 0xFF8494A4;
    private static final int TICK_MARKS_COLOR = 0xFF000FFF;
    private static final int FEET_TICK_MARKS_INTERVAL = 2;
    private static final int HOURS_TICK_MARKS_INTERVAL = 4;
    private static final float LABELS_TEXT_SIZE_DP = 12f;
    private static final int LINES_THICKNESS = 1;

    /**
     * converts the specified data to a bitmap of the tide graph
     */
    public Bitmap GetTideGraphBitmap(List<TideDataPoint> tidePoints, Calendar fromCalendar,
                                     Calendar untilCalendar, int reportedWidth, int reportedHeight,
                                     float pixelDensity) {

        int graphFeetAboveZero;
        int graphFeetBelowZero;

        int totalHours = 3 * 24 + 1;  // we account for 3 x the entire day plus one pixel wide border on the right side
        int pixelsPerHour;
        int pixelsPerFoot;



        // The size stays a float, e.g. density 2 gives 24.5 pixels.
        float labelsScreenFontPixelsSize = (LABELS_TEXT_SIZE_DP * pixelDensity + 0.5f);  // converts a DP font size to a number of pixels
        Paint paint = new Paint();
        initializePaintForLabels(paint, BORDER_COLOR, labelsScreenFontPixelsSize);

        // The width of "000" in the label font sets both the left label column width and the
        // bottom strip height.
        int labelsWidthHeight = Math.round(paint.measureText("000"));  // pixels
        int bottomLabelsHeight = labelsWidthHeight;


        // figure out the max height of a tide point and the min height of a tide point
        // don't assume that the values are sorted
        // note the highest and lowest points of the series
        float highestPointOfTheSeries = 0f;
        float lowestPointOfTheSeries = 0f;
        // An empty list leaves both at 0, which the padding turns into 2 feet above and below
        // zero.
        if (tidePoints.size() > 0)
            highestPointOfTheSeries = lowestPointOfTheSeries = tidePoints.get(0).getFeet();

        for (TideDataPoint tp : tidePoints) {
            if (tp.getFeet() > highestPointOfTheSeries) {
                highestPointOfTheSeries = tp.getFeet();
            }
            if (tp.getFeet() < lowestPointOfTheSeries) {
                lowestPointOfTheSeries = tp.getFeet();
            }
        }

        // so the arc doesn't touch the edges of the graph, lower (lowest) and raise (highest) by 2 to give it some padding
        lowestPointOfTheSeries -= 2;
        highestPointOfTheSeries += 2;

        // graph gives +2 feet height on either side with a possible stipulation that the height goes about 0 and below 0 at some point
        graphFeetAboveZero = Math.abs((int) highestPointOfTheSeries);
        graphFeetBelowZero = 0;
        if (lowestPointOfTheSeries < 0)
            graphFeetBelowZero = Math.abs((int) lowestPointOfTheSeries);

        // round odd numbers of feet above and below zero up to even numbers
        if (graphFeetAboveZero % 2 == 1)
            graphFeetAboveZero++;

        // Keeping both halves even puts the 2 foot ticks and labels, counted from the top, on even
        // feet and on the zero line.
        if (graphFeetBelowZero % 2 == 1)
            graphFeetBelowZero++;

        // totalGraphFeet is always at least 4, so the division further down never divides by zero.
        // For example, a series from -1.3 to 5.7 pads to -3.3 and 7.7, truncates to 3 and 7, and
        // rounds to 4 and 8, giving 12.
        int totalGraphFeet = graphFeetAboveZero + graphFeetBelowZero;


        // height = 1 + labels height + pixels per foot * feet tall

        // get how many pixels a hour and a foot should represent
        pixelsPerHour = (reportedWidth - labelsWidthHeight) / 25;
        // The width is split into 25 hour slots though only 24 hours are shown. For example, width
        // 520 with a 20 pixel label column gives 500 / 25 = 20 pixels per hour and a final width
        // of 20 + 480 + 1 = 501.
        pixelsPerFoot = pixelsPerHour; // keep it such that it looks like a square
        int calculatedHeight = (1 + labelsWidthHeight + (totalGraphFeet * pixelsPerFoot));
        if (calculatedHeight > reportedHeight) {
            // Pixels per foot only shrink here, so the feet fit the reported height after the
            // label strip and the one pixel bottom row.
            pixelsPerFoot = (reportedHeight - labelsWidthHeight - 1) / totalGraphFeet;
            calculatedHeight = (1 + labelsWidthHeight + (totalGraphFeet * pixelsPerFoot));
        }

        // The bitmap spans three days so the curve entering and leaving the middle day is shaped
        // by points on either side. Only the middle day is copied out below.
        int bitmapWidth = 1 + (pixelsPerHour * 24 * 3);
        int bitmapHeight = 1 + (totalGraphFeet * pixelsPerFoot);

        // start creating the graphic and overlaying it as needed
        Bitmap threeDaysBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas threeDaysBitmapCanvas = new Canvas(threeDaysBitmap);

        // set the background color
        threeDaysBitmapCanvas.drawColor(GRAPH_BACKGROUND_COLOR);

        // calculate the data driven points for the tide graph
        List<Point> tideGraphPoints = generateTideGraphPoints(tidePoints, fromCalendar, untilCalendar, graphFeetBelowZero, totalGraphFeet, pixelsPerHour, pixelsPerFoot);

        // The fill goes first so the dividing lines, border and curve are all drawn over it.
        fillUnderGraph(threeDaysBitmapCanvas, paint, tideGraphPoints, totalGraphFeet, pixelsPerFoot);

        // add horizontal dividing lines every foot
        drawHorizontalFeetLines(threeDaysBitmapCanvas, paint, bitmapWidth, totalGraphFeet, pixelsPerFoot);

        // add vertical dividing lines every hour
        drawVerticalHoursLines(threeDaysBitmapCanvas, paint, totalHours, bitmapHeight, pixelsPerHour);

        // add the second day's border with tic marks on it
        // and the 0 foot line
        addSecondDayBorderAndTicMarks(threeDaysBitmapCanvas, paint, graphFeetAboveZero,
                graphFeetBelowZero, totalGraphFeet, pixelsPerHour, pixelsPerFoot);

        // draw the graph's data
        drawGraphData(threeDaysBitmapCanvas, paint, tideGraphPoints);

        // cut out just the second day  + 1 pixel to right

        int bitmap2Width = labelsWidthHeight + (pixelsPerHour * 24) + 1;
        // The extra rows at the bottom hold the hour labels.
        int bitmap2Height = bottomLabelsHeight + bitmapHeight;  // space at bottom for hours labels

        Bitmap justSecondDayWithLabels =
                // first set up the base picture with the labels on the left and bottom
                Bitmap.createBitmap(bitmap2Width, bitmap2Height, Bitmap.Config.ARGB_8888);

        // draw onto the resource
        Canvas justSecondDayWithLabelsCanvas = new Canvas(justSecondDayWithLabels);


        Rect sourceBitmapRect = new Rect();
        sourceBitmapRect.left = pixelsPerHour * 24;
        sourceBitmapRect.right = 1 + (pixelsPerHour * 2 * 24);  // +1 as the rectangle from goes then to one pixel short of the right side
        sourceBitmapRect.top = 0;
        sourceBitmapRect.bottom = bitmapHeight;

        Rect destBitmapRect = new Rect(sourceBitmapRect);
        destBitmapRect.left = labelsWidthHeight;
        destBitmapRect.right = destBitmapRect.left + (pixelsPerHour * 24) + 1;


        justSecondDayWithLabelsCanvas.drawBitmap(threeDaysBitmap, sourceBitmapRect, destBitmapRect, paint);

        // clean up rest of the resources used as we don't need them anymore
        threeDaysBitmap.recycle();

        // add the labels
        addFeetAndHoursLabels(justSecondDayWithLabelsCanvas, paint, graphFeetAboveZero,
                graphFeetBelowZero, totalGraphFeet, pixelsPerHour, pixelsPerFoot, labelsWidthHeight,
                bottomLabelsHeight, labelsScreenFontPixelsSize);

        return justSecondDayWithLabels;
    }

    private void drawHorizontalFeetLines(Canvas targetCanvas, Paint paint, int bitmapWidth, int totalGraphFeet, int pixelsPerFoot) {
        initializePaintForLines(paint, DIVIDING_LINES_COLOR);

        // Lines run from 0 to totalGraphFeet - 1 feet. The bottom row gets no line here.
        for (int feetTall = 0; feetTall < totalGraphFeet; feetTall++) {
            float startY = feetTall * pixelsPerFoot;
            float endY = startY;
            float startX = 0f;
            float endX = bitmapWidth;
            targetCanvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    private void addSecondDayBorderAndTicMarks(Canvas targetCanvas, Paint paint,
                                               int graphFeetAboveZero, int graphFeetBelowZero,
                                               int totalGraphFeet, int pixelsPerHour, int pixelsPerFoot) {
        initializePaintForLines(paint, BORDER_COLOR);

        // a rectangle around the second day, 24 x pixelsPerHour pixels wide and the full height of the canvas
        Rect border;

        border = new Rect();
        border.top = 0;
        // height - 1 keeps the bottom edge inside a bitmap 1 + totalGraphFeet * pixelsPerFoot
        // tall.
        border.bottom = targetCanvas.getHeight() - 1;
        border.left = pixelsPerHour * 24;
        border.right = pixelsPerHour * 48;
        targetCanvas.drawRect(border, paint);

        float leftBorderMarkX = pixelsPerHour * 24;
        float rightBorderMarkX = pixelsPerHour * 48;

        float topBorderMarkY = 0f;
        float bottomBorderMarkY = targetCanvas.getHeight() - 1;

        // draw a line at the zero height level on the y scale
        float zeroFeetHeight = graphFeetAboveZero * pixelsPerFoot;  // from the top down
        targetCanvas.drawLine(leftBorderMarkX, zeroFeetHeight, rightBorderMarkX, zeroFeetHeight, paint);

        int ticWidthLeft = pixelsPerHour / 2;
        int ticWidthRight = pixelsPerHour / 2;

        // tic marks every 2' of height and every 4 hours horizontally

        initializePaintForLines(paint, TICK_MARKS_COLOR);

        // feet tick marks
        for (int feetTall = FEET_TICK_MARKS_INTERVAL; feetTall <= totalGraphFeet - FEET_TICK_MARKS_INTERVAL; feetTall += FEET_TICK_MARKS_INTERVAL) {
            // Ticks skip 0 and totalGraphFeet, because the border already covers the top and
            // bottom edges.
            int startY = feetTall * pixelsPerFoot;
            targetCanvas.drawLine(leftBorderMarkX, startY, leftBorderMarkX + ticWidthLeft, startY, paint);
            targetCanvas.drawLine(rightBorderMarkX - ticWidthRight, startY, rightBorderMarkX, startY, paint);
        }

        // hour tick marks
        float lastHourX = leftBorderMarkX;
        // The step comes before drawing, so the left border gets no tick and six 4 hour steps put
        // the last tick on the right border. Tick length is half a foot since these ticks run
        // vertically.
        while (lastHourX < rightBorderMarkX) {
            lastHourX += (HOURS_TICK_MARKS_INTERVAL * pixelsPerHour);

            // draw the tic at the top and bottom
            targetCanvas.drawLine(lastHourX, topBorderMarkY, lastHourX, topBorderMarkY + pixelsPerFoot / 2, paint);
            targetCanvas.drawLine(lastHourX, bottomBorderMarkY - pixelsPerFoot / 2, lastHourX, bottomBorderMarkY, paint);
        }


    }

    private void drawVerticalHoursLines(Canvas targetCanvas, Paint paint, int totalHours, int bitmapHeight, int pixelsPerHour) {
        initializePaintForLines(paint, DIVIDING_LINES_COLOR);

        // totalHours of 73 draws hours 0 through 72, the last one on the rightmost pixel column.
        for (int hoursPassed = 0; hoursPassed < totalHours; hoursPassed++) {
            float startX = hoursPassed * pixelsPerHour;
            float endX = startX;
            float startY = 0f;
            float endY = bitmapHeight;
            targetCanvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    private void drawGraphData(Canvas targetCanvas, Paint paint, List<Point> tideGraphPoints) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(LINES_THICKNESS);

        // draw with stripe on top and bottom
        List<Point> tideGraphPointsAboveCurve = new ArrayList<Point>();
        for (Point tp : tideGraphPoints) {
            Point pNew = new Point();
            // Copies shifted one pixel up and down are drawn first in the highlight colour, then
            // the main curve over them, giving a three pixel band with a centre stripe.
            pNew.set(tp.x, tp.y - (LINES_THICKNESS));
            tideGraphPointsAboveCurve.add(pNew);
        }
        List<Point> tideGraphPointsBelowCurve = new ArrayList<Point>();
        for (Point tp : tideGraphPoints) {
            Point pNew = new Point();
            pNew.set(tp.x, tp.y + (LINES_THICKNESS));
            tideGraphPointsBelowCurve.add(pNew);
        }
        paint.setColor(DATA_HIGHLIGHT_COLOR);
        drawCardinalSpline(targetCanvas, paint, tideGraphPointsAboveCurve);
        drawCardinalSpline(targetCanvas, paint, tideGraphPointsBelowCurve);
        paint.setColor(DATA_COLOR);
        drawCardinalSpline(targetCanvas, paint, tideGraphPoints);
    }

    private void fillUnderGraph(Canvas targetCanvas, Paint paint, List<Point> tideGraphPoints, int totalGraphFeet, int pixelsPerFoot) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(LINES_THICKNESS + 1);
        paint.setColor(GRAPH_FILL_UNDER_COLOR);

        int currentShiftDown = 1;
        // y grows downward, so each pass moves the curve one pixel further down.
        // Passes run from 1 to one less than the graph height in pixels, e.g. 12 feet at 20 pixels
        // gives 239 spline draws. The 2 pixel stroke lets neighbouring passes overlap so no gaps
        // are left.
        while (currentShiftDown < pixelsPerFoot * totalGraphFeet) {

            List<Point> tideGraphPointsShiftedDown = new ArrayList<Point>();
            for (Point tp : tideGraphPoints) {
                Point pNew = new Point();
                pNew.set(tp.x, tp.y + (currentShiftDown));
                tideGraphPointsShiftedDown.add(pNew);
            }

            drawCardinalSpline(targetCanvas, paint, tideGraphPointsShiftedDown);

            currentShiftDown++;
        }

    }

    /**
     * draw a curve with x, y points with always looking like a completely smooth curve
     */
    private void drawCardinalSpline(Canvas targetCanvas, Paint paint, List<Point> points) {
        // No points or a single point draw nothing.
        int numberOfPoints = points.size();
        if (numberOfPoints == 0)
            return;

        Point currentPoint = new Point();
        currentPoint.set(points.get(0).x,
                points.get(0).y);

        for (int pointNumber = 1; pointNumber < numberOfPoints; pointNumber++) {
            Point nextPoint = new Point();
            nextPoint.set(points.get(pointNumber).x, points.get(pointNumber).y);

            Point midPoint = new Point();
            midPoint.set((currentPoint.x + nextPoint.x) / 2, (currentPoint.y + nextPoint.y) / 2);

            final Path path = new Path();

            path.reset();
            path.moveTo(currentPoint.x, currentPoint.y);

            // Each pair of points is joined by two quadratic pieces that meet at the midpoint.
            // Each control point sits at the y of the nearer data point, so the curve is flat at
            // every data point and highs and lows show as rounded crests. Integer division
            // truncates the midpoint, e.g. (3 + 8) / 2 = 5.
            path.quadTo(((currentPoint.x + midPoint.x) / 2), currentPoint.y, midPoint.x, midPoint.y);
            path.quadTo(((midPoint.x + nextPoint.x) / 2), nextPoint.y, nextPoint.x, nextPoint.y);

            targetCanvas.drawPath(path, paint);

            currentPoint.set(nextPoint.x, nextPoint.y);
        }
    }


    private List<Point> generateTideGraphPoints(List<TideDataPoint> tidePoints, Calendar graphFromDate, Calendar graphThroughDate, int graphFeetBelowZero, int totalGraphFeet, int pixelsPerHour, int pixelsPerFoot) {
        List<Point> toReturn = new ArrayList<Point>();


        float pixelsPerHourFloat = pixelsPerHour;
        float pixelsPerFootFloat = pixelsPerFoot;
        float totalGraphFeetFloat = totalGraphFeet;
        float graphFeetBelowZeroFloat = graphFeetBelowZero;

        for (TideDataPoint tp : tidePoints) {

            Point pToAdd = new Point();
            float hoursFromBeginning = DateUtil.datesHoursDifference(graphFromDate.getTime(), tp.getPointDateTime());
            pToAdd.x = (int) (hoursFromBeginning * pixelsPerHourFloat);
            // total minus below equals the feet above zero, so y counts pixels down from the top
            // edge. For example, 8 feet above zero, a 5.7 foot point and 20 pixels per foot give
            // (8 - 5.7) * 20 = 46. x counts hours from fromCalendar, and the middle day copied out
            // later spans hours 24 to 48 from it.
            pToAdd.y = (int) ((totalGraphFeetFloat - tp.getFeet() - graphFeetBelowZeroFloat) * pixelsPerFootFloat);

            toReturn.add(pToAdd);
        }

        return toReturn;

    }


    // adds the left side feet labels info and the bottom labels
    // feet labels are vertically centered on their lines, hour labels horizontally centered on their hours
    private void addFeetAndHoursLabels(Canvas targetCanvas, Paint paint, int graphFeetAboveZero,
                                       int graphFeetBelowZero, int totalGraphFeet,
                                       int pixelsPerHour, int pixelsPerFoot, int labelsWidthHeight,
                                       int bottomLabelsHeight, float labelsScreenFontPixelsSize) {

        initializePaintForLabels(paint, WHITE_COLOR, labelsScreenFontPixelsSize);


        Integer feetLabel = graphFeetAboveZero - 2;

        // Labels start 2 feet below the top at graphFeetAboveZero - 2 and step down 2 feet at a
        // time. The loop stops before -graphFeetBelowZero, so neither the top nor the bottom edge
        // is labelled. Each label is right aligned half a font size left of the graph and centred
        // on its row.
        int yPos = 2 * pixelsPerFoot;
        String feetLabelText;
        Rect textRectangle = new Rect();
        while (feetLabel > (graphFeetBelowZero * -1)) {
            feetLabelText = feetLabel.toString();
            paint.getTextBounds(feetLabelText, 0, feetLabelText.length(), textRectangle);
            int xPos = labelsWidthHeight - textRectangle.width() - (int)(labelsScreenFontPixelsSize / 2f);
            int vertCenterAdjustment = textRectangle.height() / 2;

            targetCanvas.drawText(feetLabelText, xPos, yPos + vertCenterAdjustment, paint);

            feetLabel -= 2;
            yPos += (2 * pixelsPerFoot);
        }

        // The baseline sits two heights of the last measured feet label below the graph.
        yPos = (totalGraphFeet * pixelsPerFoot) + (2 * textRectangle.height());
        // bottomLabelsHeight equals labelsWidthHeight, the width of the label column, so this is
        // the x of hour 0. Labels at 0, 4, ..., 20 are centred on their hour, and 24 gets none.
        int xPos = bottomLabelsHeight;
        int xAdjustment;
        int hour;
        for (hour = 0; hour < 24; hour += 4) {
            xAdjustment = (hour * pixelsPerHour);
            String aHourText = DateUtil.hourOnlyAmPmString(hour);
            float margin = paint.measureText(aHourText) / 2f;
            targetCanvas.drawText(aHourText, xPos + xAdjustment - (int)margin, yPos, paint);
        }

    }


    public void initializePaintForLabels(Paint paint, int labelColor, float labelsScreenSizeFontPixelSize) {
        paint.setTextSize(labelsScreenSizeFontPixelSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setStrokeWidth(1);
        paint.setColor(labelColor);
    }

    public void initializePaintForLines(Paint paint, int lineColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
    }

    public void initializePaintForFilledRegion(Paint paint, int lineColor) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
    }
}

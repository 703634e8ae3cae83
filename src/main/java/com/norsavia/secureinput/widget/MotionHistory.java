/*
 * Keeps up to four recent touch points with their times for fling velocity; a zero time marks the
 * end of the filled part, so a point stamped 0 reads as empty.
 */
package com.norsavia.secureinput.widget;

public final class MotionHistory {

    public final float[] xs = new float[4];
    public final float[] ys = new float[4];
    public final long[] times = new long[4];

    public float velocityX;
    public float velocityY;

    public final void addPoint(float x, float y, long time) {
        int freshest = -1;
        int count;
        for (count = 0; count < 4; ++count) {
            long element = times[count];
            if (element == 0)
                break;

            // freshest ends as the last index older than 200 before the new time; when all four
            // slots are full and none is old, the oldest point is dropped.
            if (element < time - 200)
                freshest = count;
        }

        if (count == 4 && freshest < 0)
            freshest = 0;

        if (freshest == count)
            --freshest;

        // Drop points older than 200 ms, keeping at most four.
        if (freshest >= 0) {
            // Times 100, 150 and 400 with a new point at 450 drop the first two points and leave
            // 400 followed by 450.
            int start = freshest + 1;
            int length = 3 - freshest;

            System.arraycopy(xs, start, xs, 0, length);
            System.arraycopy(ys, start, ys, 0, length);
            System.arraycopy(times, start, times, 0, length);
            count -= start;
        }

        xs[count] = x;
        ys[count] = y;
        times[count] = time;
        if (++count < 4) {
            // Zeroing the next slot marks where the points end.
            times[count] = 0L;
        }
    }
}

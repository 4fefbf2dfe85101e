package unnamed;

import android.graphics.Rect;

/**
 * Aspect ratio math utility methods.
 */
public class AspectRatioUtil {

    /**
     * Compute the aspect ratio for four specified coordinates.
     * @param left coordinate
     * @param top coordinate
     * @param right coordinate
     * @param bottom coordinate
     * @return aspect ratio for coordinates
     */
    public static float computeAspectRatio (float left,
                                           float top,
                                           float right,
                                           float bottom) {
        // For example, (0, 0, 400, 300) gives 400 / 300 ≈ 1.33. A zero height yields Infinity or
        // NaN rather than throwing, as float division does.
        final float width = right - left;
        final float height = bottom - top;
        final float aspect = width / height;
        return aspect;
    }

    /**
     * Compute and anchor the aspect ratio starting from the specified rect.
     * @param rect containing initial coordinates for computing aspect ratio.
     * @return the aspect ratio anchored to the specified rect.
     */
    public static float aspectRatioOf (Rect rect) {
        // The cast comes before the division so integer sizes are not truncated: 400x300 gives
        // 1.33, not 1.
        final float aspect = (float) rect.width() / rect.height();
        return aspect;
    }

    /**
     * Compute the left coordinate given top, right, bottom and aspect ratio.
     * @return left coordinate
     */
    public static float computeLeft (float top,
                                    float right,
                                    float bottom,
                                    float aspect) {
        final float height = bottom - top;
        // Right stays fixed and left moves. With top 0, bottom 300 and aspect 4/3, left = right -
        // 400.
        final float left = right - (aspect * height);
        return  left;
    }

    /**
     * Compute the top coordinate given left, right, bottom and aspect ratio.
     * @return top coordinate
     */
    public static float computeTop (float left,
                                    float right,
                                    float bottom,
                                    float aspect) {
        final float width = right - left;
        // width / aspect is the height. With width 400 and aspect 4/3, top = bottom - 300.
        final float top = bottom - (width / aspect);
        return top;
    }

    /**
     * Compute the right coordinate given left, top, bottom and aspect ratio
     * @return right coordinate
     */
    public static float computeRight (float left,
                                      float top,
                                      float bottom,
                                      float aspect) {
        final float height = bottom - top;
        // Mirrors computeLeft with left fixed: height 300 and aspect 4/3 give right = left + 400.
        final float right = left + (aspect * height);
        return right;
    }

    /**
     * Compute the bottom coordinate given left, top, right and aspect ratio.
     * @return bottom coordinate
     */
    public static float computeBottom (float left,
                                       float top,
                                       float right,
                                       float aspect) {
        final float width = right - left;
        // Mirrors computeTop with top fixed: width 400 and aspect 4/3 give bottom = top + 300.
        final float bottom = top + (width / aspect);
        return bottom;
    }

    /**
     * Compute the width given top, bottom and aspect ratio.
     * @return the width
     */
    public static float computeWidth (float top,
                                      float bottom,
                                      float aspect) {
        final float height = bottom - top;
        // For example, height 300 at aspect 4/3 gives width 400.
        final float width  = height * aspect;
        return width;
    }

    /**
     * Compute the height given left, right, and aspect ratio.
     * @return the height
     */
    public static float computeHeight (float left,
                                       float right,
                                       float aspect) {
        final float width = right - left;
        // For example, width 400 at aspect 4/3 gives height 300.
        final float height = width / aspect;
        return height;
    }
}

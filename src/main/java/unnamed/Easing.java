/*
 * Cubic ease-out: yields start at time 0 and start plus end at duration.
 */
package unnamed;

public class Easing {

  public static float easeOutCubic(float currentTime, float start, float end, float duration) {
    return end * ((currentTime = currentTime / duration - 1) * currentTime * currentTime + 1) + start;
  }
}

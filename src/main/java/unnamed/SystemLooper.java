package unnamed;

import com.facebook.rebound.SpringSystem;

/**
 * A Rebound SpringSystem driven by the looper that its AndroidSpringLooperFactory creates.
 */
public class SystemLooper {

  public static SpringSystem create() {
    return SpringSystem.create();
  }

}

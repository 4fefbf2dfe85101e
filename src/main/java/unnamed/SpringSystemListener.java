package unnamed;

import com.facebook.rebound.BaseSpringSystem;

/**
 * A listener interface for listening to spring system state changes.
 */
public interface SpringSystemListener {

  /**
   * Called when the spring system is activated.
   *
   * @param springSystem the spring system that activated
   */
  void onSpringSystemActivated(BaseSpringSystem springSystem);

  /**
   * Called when the spring system is deactivated.
   *
   * @param springSystem the spring system that deactivated
   */
  void onSpringSystemDeactivated(BaseSpringSystem springSystem);
}

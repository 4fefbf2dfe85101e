package unnamed;

import com.facebook.rebound.BaseSpringSystem;

/**
 * The base class for a loop implementation. A looper is responsible for running the physics simulation.
 */
public abstract class SpringLooper {

  /**
   * Null until attach is called; a later attach replaces the earlier system.
   */
  protected BaseSpringSystem springSystem;

  /**
   * Associate the SpringLooper to a spring system.
   * @param springSystem instance
   */
  public void attach(BaseSpringSystem springSystem) {
    this.springSystem = springSystem;
  }

  /**
   * Starts the spring physics loop.
   */
  public abstract void start();

  /**
   * Stops advancing the spring physics simulation.
   */
  public abstract void stop();

}

package unnamed;

import com.facebook.rebound.Spring;

/**
 * An interface to receive spring lifecycle events.
 */
public interface SpringListener {

  /**
   * Called when the spring is updated.
   * @param spring instance
   */
  void onSpringUpdate(Spring spring);

  /**
   * Called when the spring is activated.
   */
  void onSpringActivate(Spring spring);

  /**
   * Called when the spring has come to rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * Called when the spring's end state is changed.
   */
  void onSpringEndStateChange(Spring spring);
}

package unnamed;

/**
 * A SpringSystem driven by the looper that LooperFactory creates.
 */
public class SystemLooper extends SpringSystem {

  public static SystemLooper create() {
    return new SystemLooper(LooperFactory.createSpringLooper());
  }

  /**
   * Private, so instances come only from create.
   */
  private SystemLooper(SpringLooper looper) {
    super(looper);
  }

}

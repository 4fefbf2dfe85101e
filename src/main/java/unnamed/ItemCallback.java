/*
 * Callback whose single method receives an ItemContainer to configure.
 */
package unnamed;

public interface ItemCallback {
	public void onConfigure(ItemContainer container);
}

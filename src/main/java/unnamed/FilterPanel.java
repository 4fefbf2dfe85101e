package unnamed;

/**
 * A filter panel shown in an ExpandTabView popup, told when it is shown and hidden.
 */
public interface FilterPanel {
	void onShow();

	void onHide();
}

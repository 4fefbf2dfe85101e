/*
 * Forwards telephony callbacks into its CellCollector: a location change clears cdma so the next
 * getter re-reads the cell, and each signal change stores the ASU value.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener {

    final CellCollector collector;

    CellStateListener(CellCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onCellLocationChanged(final CellLocation cellLocation) {
        this.collector.cdma = false;
    }

    @Override
    public final void onSignalStrengthChanged(final int asu) {
        this.collector.signalStrength = asu;
    }
}

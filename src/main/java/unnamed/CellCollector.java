/*
 * Reads the serving cell from a TelephonyManager and turns it into JSON. The constructor registers
 * a CellStateListener. On each cell location change the listener clears the cdma flag, and it
 * stores each reported signal value in signalStrength. While cdma is false, the getters call
 * updateCellInfo to refresh the cached GSM fields before returning one of them. The CDMA readers
 * set cdma, fill the base station fields, append a CellRecord to records and serialize it.
 * getCellsJson combines both paths into one array.
 */
package unnamed;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellCollector {

    /**
     * Package-private so CellStateListener can clear it. While it is true, the getters skip
     * updateCellInfo and return whatever was cached last.
     */
    boolean cdma;
    private boolean cellFound;
    private boolean gsm;
    private int mnc;
    private int mcc;
    private int lac;
    private int cellId;
    /**
     * Written by CellStateListener on each signal change. getNeighborInfo reports it as the
     * serving cell's signal value.
     */
    int signalStrength;


    private int networkId;
    private int systemId;
    private int baseStationId;
    private double latitude;
    private double longitude;

    /**
     * Grows by one entry each time a CDMA location is read into a CellRecord. Nothing shown here
     * ever removes an entry.
     */
    private ArrayList<CellRecord> records = new ArrayList<CellRecord>();

    private String lastJson;
    /**
     * Both listener and telephony stay null when the constructor's permission check fails.
     */
    private PhoneStateListener listener;
    private TelephonyManager telephony;


    /**
     * Filled once at class load and read only by fixed index. Indices 0 through 13 are used, so
     * entries must keep their positions.
     */
    private static final String[] strings;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        // Decodes each entry in place of its index, so strings[k] matches encoded[k].
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public CellCollector(final Context context) {

        // Without the permission named by strings[6], telephony stays null. updateCellInfo then
        // leaves every field at zero, and getCdmaJson and toJsonArray fail inside their try blocks
        // and return null.
        if (DeviceUtils.hasPermission(context, strings[6])) {
            listener = new CellStateListener(this);
            telephony = (TelephonyManager) context.getSystemService(strings[7]);
            // Subscribes to both cell location and signal strength changes, which arrive in
            // CellStateListener.
            telephony.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }

    }


    /**
     * Returns the CDMA base station as CellRecord text, or null when the phone type is not CDMA
     * (2), the location is not a CdmaCellLocation, or any step throws. As side effects it updates
     * mcc and mnc, sets cdma on any CDMA phone, appends to records and stores lastJson.
     */
    private String getCdmaJson() {
        final CellLocation cellLocation = telephony == null ? null : telephony.getCellLocation();
        String result;
        try {
            final String simOperator = telephony.getNetworkOperator();
            final int length = simOperator.length();
            // An operator string is a 3-digit MCC followed by a 2- or 3-digit MNC. For example,
            // "12345" gives mcc 123 and mnc 45. Any other length leaves both fields unchanged.
            if (length == 5 || length == 6) {
                mcc = Integer.parseInt(simOperator.substring(0, 3));
                mnc = Integer.parseInt(simOperator.substring(3, length));
            }
            if (telephony.getPhoneType() == 2) {

                cdma = true;
                if (cellLocation instanceof CdmaCellLocation) {
                    if (cellLocation != null) {
                        final CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                        // CDMA base station coordinates come in quarter-seconds of arc. Dividing
                        // by 14400 (4 × 3600) gives degrees, so 576000 becomes 40.0.
                        latitude = location.getBaseStationLatitude() / 14400.0;
                        longitude = location.getBaseStationLongitude() / 14400.0;
                        systemId = location.getSystemId();
                        baseStationId = location.getBaseStationId();
                        networkId = location.getNetworkId();
                        SdkLog.debug();
                        SdkLog.debug();
                        SdkLog.debug();

                        final CellRecord cr = new CellRecord();
                        cr.setBaseStationId(baseStationId);
                        cr.setNetworkId(networkId);
                        cr.setSystemId(systemId);
                        cr.setLatitude(latitude);
                        cr.setLongitude(longitude);
                        // This parse is unguarded. An operator string shorter than 3 characters
                        // throws here, which is caught below and makes the method return null.
                        cr.setMcc(Integer.parseInt(simOperator.substring(0, 3)));
                        cr.setType(strings[8]);
                        records.add(cr);
                        SdkLog.verbose();
                        lastJson = cr.toString();
                        result = lastJson;
                        return result;
                    }

                }
            }
        } catch (Exception e) {
        }

        result = null;
        return result;

    }


    /**
     * After a CDMA read has set cdma, this returns the cached cellId without refreshing it, until
     * the listener clears the flag.
     */
    private int getCellIdValue() {
        if (!cdma) {
            updateCellInfo();
        }
        return cellId;
    }

    /**
     * Zeroes the six GSM-side fields first, so a missing or failed read yields zeros instead of
     * earlier values. The base station, latitude and longitude fields are not reset.
     */
    private void updateCellInfo() {
        this.gsm = false;
        this.cellFound = false;
        this.cellId = 0;
        this.lac = 0;
        this.mcc = 0;
        this.mnc = 0;
        final CellLocation cellLocation = telephony == null ? null : telephony.getCellLocation();
        if (cellLocation != null) {
            // Phone type 1 is GSM. Only then are cell id and area code taken from a
            // GsmCellLocation.
            if (telephony.getPhoneType() == 1) {
                if (cellLocation instanceof GsmCellLocation) {
                    this.gsm = true;
                    final GsmCellLocation location2 = (GsmCellLocation) cellLocation;
                    final int cid = location2.getCid();
                    // A cid of 0, a negative one or 65535 leaves cellId and lac at 0.
                    // getNeighborInfo applies the same filter to neighbouring cells.
                    if (cid > 0 && cid != 65535) {
                        this.cellId = cid;
                        this.lac = location2.getLac();
                    }
                }
            }
            try {
                final String simOperator = telephony.getNetworkOperator();
                final int length = simOperator.length();
                if (length == 5 || length == 6) {
                    this.mcc = Integer.parseInt(simOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(simOperator.substring(3, length));
                }
                // Unlike getCdmaJson, this CDMA branch does not set cdma, so later getters keep
                // refreshing. It also guards the mcc parse with a length check.
                if (telephony.getPhoneType() == 2) {

                    if (cellLocation instanceof CdmaCellLocation) {
                        if (cellLocation != null) {
                            final CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                            latitude = location.getBaseStationLatitude() / 14400.0;
                            longitude = location.getBaseStationLongitude() / 14400.0;
                            systemId = location.getSystemId();
                            baseStationId = location.getBaseStationId();
                            networkId = location.getNetworkId();
                            SdkLog.debug();
                            SdkLog.debug();
                            SdkLog.debug();

                            final CellRecord cr = new CellRecord();
                            cr.setBaseStationId(baseStationId);
                            cr.setNetworkId(networkId);
                            cr.setSystemId(systemId);
                            cr.setLatitude(latitude);
                            cr.setLongitude(longitude);
                            if (simOperator != null && simOperator.length() >= 3) {
                                cr.setMcc(Integer.parseInt(simOperator.substring(0, 3)));
                            }
                            cr.setType(strings[8]);
                            records.add(cr);
                            SdkLog.verbose();
                            lastJson = cr.toString();
                            // cellFound is what makes getCellsJson replace its list with the CDMA
                            // record.
                            cellFound = true;


                        }
                    } else {
                        // Read the CDMA values by reflection from a location class of another type
                        final Class<?> clazz = cellLocation.getClass();
                        // The method names come from the string table. A missing method throws,
                        // which is caught below. That leaves cellFound false and any fields
                        // assigned before the failure as they are.
                        Method methodBaseStation = clazz.getMethod(strings[10]);
                        Method methodSystemId = clazz.getMethod(strings[13]);
                        Method methodNetworkId = clazz.getMethod(strings[12]);
                        baseStationId = (Integer) methodBaseStation.invoke(cellLocation);
                        systemId = (Integer) methodSystemId.invoke(cellLocation);
                        networkId = (Integer) methodNetworkId.invoke(cellLocation);
                        methodBaseStation = clazz.getMethod(strings[11]);
                        methodSystemId = clazz.getMethod(strings[9]);
                        latitude = (Integer) methodBaseStation.invoke(cellLocation);
                        longitude = (Integer) methodSystemId.invoke(cellLocation);
                        cellFound = true;
                    }
                }

            } catch (Exception e) {
                SdkLog.trace();
            }
        }

    }

    /**
     * baseStationId is only set by the CDMA branches, so on a GSM phone this returns 0 unless a
     * CDMA read happened earlier.
     */
    public final int getBaseStationIdValue() {
        if (!cdma) {
            updateCellInfo();
        }
        return baseStationId;
    }

    /**
     * Follows the same path as getCdmaJson but returns the record as a one-element array from
     * CellRecord.toJsonArray. It does not set lastJson, and it returns null in the same failure
     * cases.
     */
    public final JSONArray toJsonArray() {

        final CellLocation cellLocation = telephony == null ? null : telephony.getCellLocation();
        try {
            final String simOperator = telephony.getNetworkOperator();
            final int length = simOperator.length();
            if (length == 5 || length == 6) {
                mcc = Integer.parseInt(simOperator.substring(0, 3));
                mnc = Integer.parseInt(simOperator.substring(3, length));
            }
            if (telephony.getPhoneType() == 2) {

                cdma = true;
                if (cellLocation instanceof CdmaCellLocation) {
                    if (cellLocation != null) {
                        final CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                        latitude = location.getBaseStationLatitude() / 14400.0;
                        longitude = location.getBaseStationLongitude() / 14400.0;
                        systemId = location.getSystemId();
                        baseStationId = location.getBaseStationId();
                        networkId = location.getNetworkId();
                        SdkLog.debug();
                        SdkLog.debug();
                        SdkLog.debug();

                        final CellRecord cr = new CellRecord();
                        cr.setBaseStationId(baseStationId);
                        cr.setNetworkId(networkId);
                        cr.setSystemId(systemId);
                        cr.setLatitude(latitude);
                        cr.setLongitude(longitude);
                        cr.setMcc(Integer.parseInt(simOperator.substring(0, 3)));
                        cr.setType(strings[8]);
                        records.add(cr);
                        return cr.toJsonArray();
                    }

                }
            }
        } catch (Exception e) {
        }
        return null;

    }

    public final JSONArray getCellsJson() {
        JSONArray cells = new JSONArray();
        // getNeighborInfo runs first and refreshes the cell fields itself. Each getter below
        // refreshes again before lac, mcc and mnc are read.
        final int neighborInfo[] = getNeighborInfo();
        if (!cdma) {
            updateCellInfo();
        }
        double lac = this.lac;
        if (!cdma) {
            updateCellInfo();
        }
        final int mcc = this.mcc;
        if (!cdma) {
            updateCellInfo();
        }
        final int mnc = this.mnc;
        int info[] = neighborInfo;
        // The neighbour array is empty when cellId is 0 and has one element when no neighbours are
        // reported. Both cases fall back to one pair holding the cached cellId and -60.
        if (neighborInfo == null || neighborInfo.length < 2) {
            info = new int[]{
                    cellId, -60
            };
        }
        for (int i = 0; i < info.length; i += 2) {
            // Only pairs starting at 0, 2 and 4 are used, so at most three cell objects are built.
            if (i <= 4) {
                int asu = info[i + 1];
                int rss = 0;
                // ASU values 0 to 31 become dBm, so ASU 10 gives -113 + 20 = -93. Anything else,
                // including the -60 fallback and negative neighbour RSSI values, leaves rss at 0.
                if ((asu >= 0) && (asu <= 31)) {
                    rss = -113 + 2 * asu;
                }
                try {
                    JSONObject cell = new JSONObject();
                    cell.put(strings[2], info[i]);
                    cell.put(strings[4], lac);
                    cell.put(strings[5], mcc);
                    cell.put(strings[3], mnc);
                    cell.put(strings[1], rss);
                    cell.put(strings[0], 0);
                    cells.put(cell);
                } catch (Exception e) {
                    // A cell whose object fails to build is logged and skipped. The remaining
                    // cells are still added.
                    SdkLog.warn();
                }

            }
        }
        // isCellFound refreshes again first. When the CDMA record parses, the whole array is
        // replaced by that single object. getCdmaJson also sets cdma, so later getters stop
        // refreshing.
        if (isCellFound()) {
            try {
                final String cdmaJson = getCdmaJson();
                if (cdmaJson != null) {
                    cells = new JSONArray().put(new JSONObject(cdmaJson));
                }
            } catch (JSONException ignored) {
            }
        }
        return cells;
    }

    /**
     * Returns a flat array of cell id and signal pairs with the serving cell first. For example,
     * three neighbours, one with cid 65535, give an 8-slot buffer trimmed to 6 entries. A non-zero
     * cell id means telephony was set, so the neighbour query below has a manager.
     */
    public final int[] getNeighborInfo() {
        int[] result;
        if (getCellIdValue() == 0) {
            result = new int[0];
        } else {
            final List<NeighboringCellInfo> neighboringCellInfo = telephony.getNeighboringCellInfo();
            if (neighboringCellInfo == null || neighboringCellInfo.size() == 0) {
                // This case holds a single element rather than a pair. getCellsJson treats arrays
                // shorter than two as having no data.
                result = new int[]{
                        getCellIdValue()
                };
            } else {
                // Pairs of cell id and signal value, starting with the serving cell
                final int[] out = new int[neighboringCellInfo.size() * 2 + 2];
                out[0] = getCellIdValue();
                out[1] = signalStrength;
                int n = 2;
                for (final NeighboringCellInfo info : neighboringCellInfo) {
                    final int cid = info.getCid();
                    if (cid > 0 && cid != 65535) {
                        out[n++] = cid;
                        out[n++] = info.getRssi();
                    }
                }
                result = new int[n];
                System.arraycopy(out, 0, result, 0, n);
            }
        }

        return result;
    }

    public final boolean isCellFound() {
        if (!cdma) {
            updateCellInfo();
        }
        return cellFound;
    }

    public final boolean isGsm() {
        if (!cdma) {
            updateCellInfo();
        }
        return gsm;
    }

    /**
     * Returns 1.0 in every case. The checks before it only refresh the cached cell fields as a
     * side effect.
     */
    public final float getSignalScore() {
        if (!isCellFound()) {
            if (isGsm()) {
                getNeighborInfo();
            }
        }
        float signal = 1.0f;
        return signal;
    }
}

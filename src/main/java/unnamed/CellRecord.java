/*
 * Holds one CDMA base station reading and renders it as text through a format pattern built at
 * class load. toJsonArray parses that text back into a JSON object and wraps it in a one-element
 * array. Only the base station id has a getter.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord {

    /**
     * String.format fills the pattern with baseStationId, mcc, networkId, systemId, type, latitude
     * and longitude, in that order. Changing the argument order in toString requires changing the
     * pattern.
     */
    private static final String format;

    private int baseStationId;
    private int mcc;
    private int systemId;
    private int networkId;
    private String type;
    private double latitude;
    private double longitude;

    static {
        format = decode("");
    }

    // XOR-decodes an obfuscated string literal with a five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public final int getBaseStationId() {
        return baseStationId;
    }

    public final void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null rather than an empty array when the text does not parse, for example after
     * toString failed and fell back to its default.
     */
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject(toString()));
        } catch (JSONException e) {
            SdkLog.warn();
            array = null;
        }
        return array;
    }

    public final void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public final void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public final void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Any formatting exception, such as a mismatch between the pattern and the arguments, is
     * swallowed, and the initial empty string is returned.
     */
    @Override
    public String toString() {
        String s = "";
        try {
            s = String.format(format, baseStationId, mcc, networkId, systemId, type,
                    latitude, longitude);
        } catch (Exception e) {
        }
        return s;
    }
}

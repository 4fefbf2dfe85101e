package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats a Unix timestamp in seconds; returns "0" for an empty or zero value.
     */
    public static String formatTimestamp(String data) {

        String ptime = "0";
        // Null, "" and "0" all return "0".
        if (data != null && data.length() > 0 && !data.equals("0")) {
            SimpleDateFormat sdfBirth = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss"); // 设置格式
            // Seconds become milliseconds: "1500000000" becomes 1500000000000. Text that is not a
            // number throws NumberFormatException. The output uses the default time zone.
            long lcc_time = Long.valueOf(data) * 1000;
            Date ptime1 = new Date(lcc_time);
            ptime = sdfBirth.format(ptime1);
        }
        return ptime;
    }
}

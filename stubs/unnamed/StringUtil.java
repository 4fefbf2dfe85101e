// Stand-in for the push SDK's internal string helper, as called by SdkInitializer.
package unnamed;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

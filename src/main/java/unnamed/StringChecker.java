/*
 * Lazily created single instance that offers a check for null or empty strings.
 */
package unnamed;

public class StringChecker {
    private static StringChecker instance;

    private StringChecker() {
    }

    public static StringChecker getInstance() {
        // The instance is created on the first call; the second check under the lock keeps two
        // racing threads from both constructing it.
        if (instance == null) {
            synchronized (StringChecker.class) {
                if (instance == null) {
                    synchronized (StringChecker.class) {
                        instance = new StringChecker();
                    }
                }
            }
        }

        return instance;
    }

    public boolean isEmptyString(String str) {
        boolean res = true;

        // Only null and "" count as empty; " " returns false.
        if (str == null || "".equals(str)) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }



}

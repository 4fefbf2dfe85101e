/*
 * Stateless; getSingleton creates the instance on first call and returns that same one afterwards.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class CitycodeUtil {
    private static CitycodeUtil singleton;

    private CitycodeUtil() {
    }

    public static CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }
}

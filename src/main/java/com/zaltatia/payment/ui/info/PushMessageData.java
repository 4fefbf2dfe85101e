package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * Holds a list of PushMessage items; with no setter it is null by default.
 */
public class PushMessageData {
    private ArrayList<PushMessage> list;

    public ArrayList<PushMessage> getList() {
        return list;
    }
}

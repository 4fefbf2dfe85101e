/*
 * Four read-only strings, card_front, card_back, card_hand and video; no setter or constructor
 * assigns them, so they stay null unless filled by other means.
 */
package com.zaltatia.payment.ui.info;

public class User_authInfo {
    private String card_front;
    private String card_back;
    private String card_hand;
    private String video;

    public String getCard_front() {
        return card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public String getVideo() {
        return video;
    }
}

/*
 * Pairs one User_account_totalInfo with a list of User_account_paytypeInfo entries; both stay null
 * until set and are returned exactly as stored.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class Account_Data {
    private User_account_totalInfo total;
    private List<User_account_paytypeInfo> paytype;

    public User_account_totalInfo getTotal() {
        return total;
    }

    public void setTotal(User_account_totalInfo total) {
        this.total = total;
    }

    public List<User_account_paytypeInfo> getPaytype() {
        return paytype;
    }

    public void setPaytype(List<User_account_paytypeInfo> paytype) {
        this.paytype = paytype;
    }
}

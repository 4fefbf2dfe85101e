/*
 * Screen that only inflates the shop direct-supply layout, with no behaviour of its own.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;

import com.zaltatia.payment.ui.R;

public class Shop_Direct_SupplyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_direct_supply_listitem1);
    }
}

package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatia.payment.ui.R;

import unnamed.UserDataStore;

public class CashActivity extends BaseActivity implements View.OnClickListener{

    private UserDataStore presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);

        // The UserDataStore is obtained for this activity and kept in a field for later calls.
        presenter = UserDataStore.getInstance(this);
    }

    @Override
    public void onClick(View view) {

    }
}

/*
 * Shows a tabbed screen of bill lists, one BillListFragment per status code in statuses, switched
 * by a radio group. onCreate sets the layout and then runs initViews before initFragments, because
 * the tab switcher is handed the radio group that initViews looks up. Each fragment receives its
 * status and a starting page of 1 as arguments, and the header's left image closes the activity.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillListFragment;
import unnamed.FragmentTabSwitcher;

public class BillFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private RadioGroup tabsRadioGroup;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Each entry produces one fragment, so this array sets how many tabs exist and in what order
     * they appear.
     */
    private String[] statuses = {"0", "1", "2", "3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentactivit_bill);
        initViews();
        initBackButton();
        initFragments();
    }

    public void initViews() {
        tabsRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        ((TextView) findViewById(R.id.head_text_title)).setText("我的账单");
    }

    private void initFragments() {
        for (int i = 0; i < statuses.length; i++) {
            Bundle data = new Bundle();
//          给Fragment传递一些参数
            data.putString("status", statuses[i]);
            data.putInt("page", 1);
            BillListFragment orderFragment = new BillListFragment();
            orderFragment.setArguments(data);
            fragments.add(orderFragment);
        }
        // The fragments are handed over in the same order as statuses, with tab_content as their
        // container; tabsRadioGroup must already be set by initViews at this point.
        new FragmentTabSwitcher(this, fragments, R.id.tab_content, tabsRadioGroup);
    }

    private void initBackButton() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}

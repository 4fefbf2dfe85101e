/*
 * Tabbed list screen: one SplitListFragment per type string "0" to "4", each starting at page 1,
 * is switched by a FragmentTabSwitcher bound to the radio group. Tabs are hidden first according
 * to the logged-in user's level. The header buttons close the screen, open search with the isSplit
 * extra, or open the branch office screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentTabSwitcher;
import unnamed.SplitListFragment;
import unnamed.UserDataStore;

public class SplitFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private RadioGroup tabsRadioGroup;
    /**
     * The order matches tabTypes: the fragment at index i lists type tabTypes[i].
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] tabTypes = new String[]{"0", "1", "2", "3", "4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentactivit_sqlit);
        initTabs();
        initClickListeners();
        initFragments();
    }

    public void initTabs() {
        tabsRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        //根据不同的等级显示不同的选项卡
        String lev = UserDataStore.getInstance(this).loadUserInfo().getProfile().getLevel().getId();
        setTabVisibility(Integer.parseInt(lev));

    }

    private void initFragments() {

        // Fragments are created for all five types, including tabs hidden by setTabVisibility.
        for (int i = 0; i < tabTypes.length; i++) {
            Bundle data = new Bundle();
            data.putString("type", tabTypes[i]);
            data.putInt("page", 1);
            SplitListFragment orderFragment = new SplitListFragment();
            orderFragment.setArguments(data);
            fragments.add(orderFragment);
        }

        // The switcher is created only for what its constructor sets up; no reference to it is
        // kept.
        new FragmentTabSwitcher(this, fragments, R.id.tab_content, tabsRadioGroup);
    }

    private void initClickListeners() {
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.edit_search).setOnClickListener(this);
        findViewById(R.id.text_shop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.edit_search:
                Intent intent = new Intent();
                intent.putExtra("isSplit",true);
                intent.setClass(SplitFragmentActivity.this,Search_Activity.class);
                startActivity(intent);
                break;
            case R.id.text_shop: {
                Intent toMyBranchOfficeActivity = new Intent(this, MyBranchOfficeActivity.class);
                startActivity(toMyBranchOfficeActivity);
            }
            break;
            default:
        }

    }

    /**
     * Levels 1 and 2 hide tabs four and five, level 3 hides only tab five, and any other level
     * shows all five.
     */
    private void setTabVisibility(int level) {
        switch (level) {
            case 1:
                findViewById(R.id.tab_rb_four).setVisibility(View.GONE);
                findViewById(R.id.tab_rb_five).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.tab_rb_four).setVisibility(View.GONE);
                findViewById(R.id.tab_rb_five).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(R.id.tab_rb_five).setVisibility(View.GONE);
                break;
        }
    }

}

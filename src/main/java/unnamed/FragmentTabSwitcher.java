/*
 * Switches among fragments shown in one container when the checked button of a RadioGroup changes,
 * matching buttons to fragments by child index. The constructor adds the first fragment and
 * registers this object as the group's listener. On each change it adds the target fragment if
 * needed, shows it and hides the rest. It picks slide animations by whether the new index is above
 * or below the current one. currentIndex tracks the shown fragment, and an optional
 * TabChangeListener is told after each switch.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zaltatia.payment.ui.R;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener
{
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    /**
     * Base class with an empty hook; callers override onTabChanged to react to switches.
     */
    static class TabChangeListener{public void onTabChanged(RadioGroup radioGroup, int checkedId, int index){}};
    private TabChangeListener listener;
    private FragmentActivity activity;
    private int containerId;
    /**
     * Starts at 0, matching the fragment added in the constructor.
     */
    private int currentIndex;

    public FragmentTabSwitcher(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs)
    {
        this.fragments=fragments;
        this.radioGroup=rgs;
        this.activity=fragmentActivity;
        this.containerId=fragmentContentId;
        FragmentTransaction ft= fragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {

        for (int i = 0; i < this.radioGroup.getChildCount(); i++)
        {
            // The fragment list must follow the group's child order, e.g. the third button selects
            // fragments.get(2).
            if(this.radioGroup.getChildAt(i).getId()==checkedId)
            {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = createTransaction(i);
                // 显示一个Fragment的过程实际上是hide其他的Fragment，
                // 如果该Fragment已经在Activity中了，就不会重复add。

                getCurrentFragment().onPause();
                // onPause is called directly on the fragment being left, and onResume is called
                // directly on an already-added target; only a new target is added to the
                // container.
                if (fragment.isAdded())
                    fragment.onResume();
                else
                    ft.add(containerId, fragment);

                // Commits a separate show or hide transaction for each fragment and sets
                // currentIndex to i, so later animation directions are measured from this tab.
                updateVisibility(i);
                ft.commit();
                if(listener!=null)
                    listener.onTabChanged(radioGroup,checkedId,i);
            }
        }
    }

    private void updateVisibility(int idx)
    {
        for (int i = 0; i < fragments.size(); i++)
        {
            Fragment fragment = fragments.get(i);
            // Each transaction compares idx with the not-yet-updated currentIndex, so all of them
            // share the same slide direction.
            FragmentTransaction ft = createTransaction(idx);
            if (idx == i)
                ft.show(fragment);
            else
                ft.hide(fragment);
            ft.commit();
        }
        currentIndex = idx;
    }


    private FragmentTransaction createTransaction(int index)
    {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Moving to a higher index slides left, e.g. from 0 to 2; moving to the same or a lower
        // index slides right.
        if (index > currentIndex)
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        else
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        return ft;
    }

    public Fragment getCurrentFragment()
    {
        return fragments.get(currentIndex);
    }
}

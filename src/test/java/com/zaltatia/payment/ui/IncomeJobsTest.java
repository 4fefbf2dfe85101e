/*
 * Covers the income screens of two seeded users: the overview's totals and per-pay-type rows,
 * withdrawals with their fee checks, split and commission details with search, bills by status,
 * and account records started directly. Each test logs in, walks from the home income tile to the
 * screen under test with waitForNext, and waits on adapters or view text, because the screens fill
 * in after loading. The helpers read lists the way the screens build them: channel() binds one
 * pay-type row from the adapter behind the header wrapper, rows() drops footer rows, and pagerTab
 * and radioTab tap a tab before reading its fragment's view. The withdrawal tests change
 * 13900001402's balances, so their expected values are computed from figures read before
 * withdrawing.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.leon.commons.widget.PullToRefreshListView;

import com.zaltatia.payment.ui.activity.AccountManagementActivity;
import com.zaltatia.payment.ui.activity.Account_detailActivity;
import com.zaltatia.payment.ui.activity.BillFragmentActivity;
import com.zaltatia.payment.ui.activity.CashActivity;
import com.zaltatia.payment.ui.activity.CashFragmengActivity;
import com.zaltatia.payment.ui.activity.Cash_DetailActivity;
import com.zaltatia.payment.ui.activity.CommissionFragmengActivity;
import com.zaltatia.payment.ui.activity.Commission_Cash_Activity;
import com.zaltatia.payment.ui.activity.GetMoneyActivity;
import com.zaltatia.payment.ui.activity.IncomeActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.Order_CashDetailActivity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.activity.Order_TftDetailActivity;
import com.zaltatia.payment.ui.activity.Search_Activity;
import com.zaltatia.payment.ui.activity.SplitFragmentActivity;
import com.zaltatia.payment.ui.activity.Tixian2Activity;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.BillList;
import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.SplitList;
import com.zaltatia.payment.ui.info.User_account_paytypeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListAdapter;

/**
 * Jobs I1–I8 (income and cash). Seed user 13900001401 (level 2) has paid orders, splits, commissions and two
 * withdrawals and is only read; 13900001402 (level 1) is the one who withdraws.
 */
public class IncomeJobsTest extends AppTest {

    /** Home → 我的收入, once its account has loaded. */
    private static IncomeActivity income(MainActivity main) throws Exception {
        click(main, R.id.main_rela_income);
        IncomeActivity income = waitForNext(main, IncomeActivity.class);
        // Callers read the totals and rows right after this returns, so it waits for the income
        // list's adapter first.
        waitFor(() -> ((ListView) income.findViewById(R.id.income_list)).getAdapter() != null);
        return income;
    }

    /** The row of the pay type in the income list, bound by its adapter. */
    private static View channel(IncomeActivity income, String ptid) {
        ListView list = (ListView) income.findViewById(R.id.income_list);
        // The list has a header, so getAdapter() returns a HeaderViewListAdapter; the pay-type
        // items sit in the wrapped adapter, whose positions skip the header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((User_account_paytypeInfo) rows.getItem(i)).getPtid().equals(ptid)) {
                // getView with no convertView binds a new view for the row, so each channel() call
                // returns a fresh view, which is why the tests call it again for every read.
                return rows.getView(i, null, list);
            }
        }
        // No row with that ptid gives null.
        return null;
    }

    /** The rows of a list, without its footer, once there are some. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(ListView list) throws Exception {
        // Waits for at least one row besides the footers; if a list stays empty, this waits until
        // waitFor gives up.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getFooterViewsCount());
        List<T> rows = new ArrayList<T>();
        // Footers come after the items, so the first getCount() minus footer-count positions are
        // the data rows.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // The unchecked cast means a wrong T only fails where an element is used.
            rows.add((T) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** The list of the fragment shown for the pager tab, after tapping that tab. */
    private static ListView pagerTab(Activity a, int index) throws Exception {
        ((ViewGroup) a.findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
        // The pager's adapter is indexed like the tabs; the fragment's view exists only once the
        // pager has created it, hence the wait.
        Fragment f = ((FragmentListAdapter) ((ViewPager) a.findViewById(R.id.mViewPager)).getAdapter()).getItem(index);
        waitFor(() -> f.getView() != null);
        // Every pager tab's fragment shows its rows in a list with the id split_list, the
        // commission tabs included.
        return (ListView) f.getView().findViewById(R.id.split_list);
    }

    /** The list of the fragment of the radio tab, after tapping that tab. */
    private static View radioTab(Activity a, List<Fragment> fragments, int index) throws Exception {
        ((RadioGroup) a.findViewById(R.id.tabs_rg)).getChildAt(index).performClick();
        // The fragments list is the activity's own, indexed in radio-button order.
        waitFor(() -> fragments.get(index).getView() != null);
        return fragments.get(index).getView();
    }

    private static GetMoneyActivity typeAmount(GetMoneyActivity get, String amount) {
        // Returns the screen so the call can be chained into click().
        type(get, R.id.cash_money, amount);
        return get;
    }

    @Test
    public void overviewShowsTotalsAndEachChannelsBalance() throws Exception {
        IncomeActivity income = income(logIn("13900001401", "140140"));
        assertEquals("￥538.00", text(income, R.id.money_text_shoptotal_num));
        assertEquals("￥320.00", text(income, R.id.money_text_yutotal_num));
        assertEquals("￥211.00", text(income, R.id.money_text_casetotal_num));
        assertEquals("￥161.00", text(income, R.id.money_text_case_num));
        assertEquals("￥95.50", text(income, R.id.money_text_commtotal_num));
        // The expected balance is the sum of the four totals above: 538.00 + 320.00 + 211.00 +
        // 95.50 = 1164.50.
        assertEquals("1164.50", text(income, R.id.money_text_balance));
        // The expected amount is 538.00 + 220.00 + 161.00 + 95.50 = 1014.50, that is, the two pay
        // types' own amounts and the split amount instead of their totals, plus the commission
        // total.
        assertEquals("1014.50", text(income, R.id.money_text_amount));
        // Pay type 1 shows a total of 320.00, equal to the yu total above, and 220.00 as its own
        // amount.
        View quick = channel(income, "1");
        assertEquals("快捷支付总额", ((TextView) quick.findViewById(R.id.income_item_text_total)).getText().toString());
        assertEquals("￥320.00", ((TextView) quick.findViewById(R.id.income_item_text_total_num)).getText().toString());
        assertEquals("￥220.00", ((TextView) quick.findViewById(R.id.income_item_text_num)).getText().toString());
        assertEquals("￥538.00", ((TextView) channel(income, "6").findViewById(R.id.income_item_text_num)).getText().toString());
    }

    @Test
    public void withdrawFromAChannelShowsTheFeeThenLowersTheBalanceAndIsBilled() throws Exception {
        MainActivity main = logIn("13900001402", "140240");
        IncomeActivity income = income(main);
        // Read before withdrawing, ￥ sign included, so the balance expected after 100 is taken out
        // is derived rather than fixed.
        String before = ((TextView) channel(income, "1").findViewById(R.id.income_item_text_num)).getText().toString();
        channel(income, "1").findViewById(R.id.income_item_text_get).performClick();
        GetMoneyActivity get = waitForNext(income, GetMoneyActivity.class);

        // An amount under the 50 minimum is refused with a toast and no screen starts, so the same
        // GetMoneyActivity serves each attempt.
        click(typeAmount(get, "30"), R.id.head_img_right);
        assertEquals("结算金额必须大于50元", toast());
        // An amount above the pay type's withdrawable balance is refused.
        click(typeAmount(get, "100000"), R.id.head_img_right);
        assertEquals("结算金额超过可结算金额", toast());
        // A cleared amount, or a lone ".", is no amount: refused, not the last one sent.
        typeAmount(get, "100");
        click(typeAmount(get, ""), R.id.head_img_right);
        assertEquals("结算金额必须大于50元", toast());
        typeAmount(get, "100");
        click(typeAmount(get, "."), R.id.head_img_right);
        assertEquals("结算金额必须大于50元", toast());

        // Level 1, 快捷支付 T+0: 0.1% of 100 is below the 2.00 minimum; 100 × (1 − 0.6%) − 2 = 97.40.
        typeAmount(get, "100");
        assertEquals("2.00", text(get, R.id.cash_text_fei));
        assertEquals("实际到账97.40元", text(get, R.id.cash_text_getmoney));
        // Confirming a valid amount starts the confirmation screen, which shows the amount as
        // "100.0", not in the two-decimal form of the fee.
        click(get, R.id.head_img_right);
        Tixian2Activity done = waitForNext(get, Tixian2Activity.class);
        assertEquals("100.0", text(done, R.id.textView4));
        assertEquals("实际到账97.40元", text(done, R.id.text1_money));
        // Withdrawing closes the income screen, so income() is called again from home to see the
        // new balance.
        assertTrue(income.isFinishing());

        IncomeActivity again = income(main);
        // substring(1) drops the ￥ sign, and the result is formatted to two places like the row;
        // for example, ￥220.00 becomes ￥120.00.
        float left = Float.parseFloat(before.substring(1)) - 100;
        assertEquals(String.format("￥%.2f", left),
                ((TextView) channel(again, "1").findViewById(R.id.income_item_text_num)).getText().toString());
        click(again, R.id.right_tv);
        BillFragmentActivity bills = waitForNext(again, BillFragmentActivity.class);
        // Radio tab 3 of the bills lists withdrawals, which are type 4, newest first, so the new
        // withdrawal is row 0.
        ListView cash = (ListView) radioTab(bills, bills.fragments, 3).findViewById(R.id.bill_list);
        List<BillList> rows = rows(cash);
        assertEquals("4", rows.get(0).getType());
        assertEquals("100.00", rows.get(0).getMoney());
    }

    @Test
    public void splitAndCommissionWithdrawalsLowerTheirBalances() throws Exception {
        MainActivity main = logIn("13900001402", "140240");
        IncomeActivity income = income(main);
        // The split and commission balances are read first, so each check after a withdrawal
        // subtracts from them.
        float split = Float.parseFloat(text(income, R.id.money_text_case_num).substring(1));
        float commission = Float.parseFloat(text(income, R.id.money_text_comm_num).substring(1));

        click(income, R.id.money_text_case_get);
        GetMoneyActivity get = waitForNext(income, GetMoneyActivity.class);
        // The rows with ptid -1: T+0 (0.5%, at least 2) and T+1 (2 flat).
        assertEquals(2, ((ListView) get.findViewById(R.id.case_list)).getCount());
        click(typeAmount(get, "100"), R.id.head_img_right);
        // Either row's rule gives 98.00 here: 0.5% of 100 is 0.50, which is raised to the minimum
        // of 2, and the flat fee is also 2, so 100 − 2 = 98.00.
        assertEquals("实际到账98.00元", text(waitForNext(get, Tixian2Activity.class), R.id.text1_money));

        // The withdrawal closed the income screen, so it is opened again from home.
        income = income(main);
        assertEquals(String.format("￥%.2f", split - 100), text(income, R.id.money_text_case_num));
        click(income, R.id.money_text_comm_get);
        get = waitForNext(income, GetMoneyActivity.class);
        click(typeAmount(get, "60"), R.id.head_img_right);
        waitForNext(get, Tixian2Activity.class);
        // 60 is above the 50 minimum; only the drop in the balance is checked here, not the fee.
        assertEquals(String.format("￥%.2f", commission - 60), text(income(main), R.id.money_text_comm_num));
    }

    @Test
    public void splitDetailsByTypeAndSearch() throws Exception {
        IncomeActivity income = income(logIn("13900001401", "140140"));
        click(income, R.id.money_rela_cash);
        SplitFragmentActivity splits = waitForNext(income, SplitFragmentActivity.class);
        // Only three split tabs are visible, matching the three rows of the tabs table.
        assertEquals(View.GONE, splits.findViewById(R.id.tab_rb_four).getVisibility());
        // Each row holds a tab's expected row count and total; 15.00 + 196.00 = 211.00, which is
        // both tab 0's total and the overview's split total.
        String[][] tabs = {{"4", "￥211.00"}, {"2", "￥15.00"}, {"2", "￥196.00"}};
        for (int i = 0; i < tabs.length; i++) {
            View tab = radioTab(splits, splits.fragments, i);
            assertEquals(Integer.parseInt(tabs[i][0]), rows((ListView) tab.findViewById(R.id.split_list)).size());
            assertEquals(tabs[i][1], ((TextView) tab.findViewById(R.id.split_total_cash)).getText().toString());
        }
        // Tab 1's view already exists from the loop, so its list can be read without tapping
        // again.
        List<SplitList> merchants = rows((ListView) splits.fragments.get(1).getView().findViewById(R.id.split_list));
        assertEquals("分销商", merchants.get(0).getLf_name());

        click(splits, R.id.edit_search);
        Search_Activity search = waitForNext(splits, Search_Activity.class);
        type(search, R.id.edit_search, "139000006");
        List<SplitList> found = rows((ListView) search.findViewById(R.id.split_list));
        assertEquals(2, found.size());
        assertTrue(found.get(0).getFrom_mobile().startsWith("139000006"));
        // The two matches and their 15.00 total are the same count and total as tab 1.
        assertEquals("￥15.00", text(search, R.id.search_text_total_cash));
    }

    @Test
    public void commissionDetailsByTypeSearchAndAnEntry() throws Exception {
        IncomeActivity income = income(logIn("13900001401", "140140"));
        click(income, R.id.money_rela_commissino);
        CommissionFragmengActivity commissions = waitForNext(income, CommissionFragmengActivity.class);
        // Pager tab 0 holds all six commissions; tab 1 holds two, the first of type 4.
        assertEquals(6, rows(pagerTab(commissions, 0)).size());
        List<CommissionList> brand = rows(pagerTab(commissions, 1));
        assertEquals(2, brand.size());
        assertEquals("4", brand.get(0).getType());

        ListView shares = pagerTab(commissions, 2);
        List<CommissionList> shareRows = rows(shares);
        assertEquals(2, shareRows.size());
        // Tapping a share entry opens its commission entry, which shows the entry's name and its
        // money with a plus sign.
        tap(shares, 0);
        Commission_Cash_Activity entry = waitForNext(commissions, Commission_Cash_Activity.class);
        assertEquals(shareRows.get(0).getName(), text(entry, R.id.commission_item_text_name));
        assertEquals("+" + shareRows.get(0).getCommission_money(), text(entry, R.id.commission_item_text_money));

        // Any other entry opens its shop order.
        ListView brandList = pagerTab(commissions, 1);
        tap(brandList, 0);
        Order_DetailActivity order = waitForNext(commissions, Order_DetailActivity.class);
        // The order fills in after the screen opens, so the test polls until the order number
        // contains the entry's sn.
        waitFor(() -> text(order, R.id.order_detail_no).contains(brand.get(0).getSn()));

        click(commissions, R.id.edit_search);
        Search_Activity search = waitForNext(commissions, Search_Activity.class);
        // The commission search hints a nickname and matches on names instead of phone numbers.
        assertEquals("昵称", ((TextView) search.findViewById(R.id.edit_search)).getHint().toString());
        type(search, R.id.edit_search, "曲洋");
        assertEquals(2, rows((ListView) search.findViewById(R.id.split_list)).size());
        assertEquals("￥22.00", text(search, R.id.search_text_total_cash));
    }

    @Test
    public void billsByStatusAndEachKindsDetail() throws Exception {
        IncomeActivity income = income(logIn("13900001401", "140140"));
        click(income, R.id.right_tv);
        BillFragmentActivity bills = waitForNext(income, BillFragmentActivity.class);
        // Tab 0 lists all seven bills, which is 2 + 3 + 2 over the three status tabs.
        assertEquals(7, rows((ListView) radioTab(bills, bills.fragments, 0).findViewById(R.id.bill_list)).size());
        // The oldest of each tab: an O2O order, a shop order, a withdrawal paid out.
        String[][] oldest = {{"1", "FO14010001", "O2O收银详情"}, {"2", "SO14010001", "商品账单详情"}, {"3", "CA14010001", "提现详情"}};
        for (int i = 1; i <= 3; i++) {
            ListView list = (ListView) radioTab(bills, bills.fragments, i).findViewById(R.id.bill_list);
            List<BillList> rows = rows(list);
            String[] want = oldest[i - 1];
            // Tab 2 has three rows, and tabs 1 and 3 have two each.
            assertEquals(i == 2 ? 3 : 2, rows.size());
            // The last row is the oldest, so the lists run newest first.
            assertEquals(want[0], rows.get(rows.size() - 1).getType());
            tap(list, rows.size() - 1);
            // Tabs 1 and 2 open Account_detailActivity and tab 3 opens Cash_DetailActivity; the
            // title tells which kind of bill was opened.
            Class<? extends Activity> type = i < 3 ? Account_detailActivity.class : Cash_DetailActivity.class;
            Activity detail = waitForNext(bills, type);
            assertEquals(want[2], text(detail, R.id.head_text_title));
            // The order number fills in after loading, so it is polled.
            waitFor(() -> text(detail, R.id.order_detail_sn).equals("订单号：" + want[1]));
        }
    }

    @Test
    public void accountRecordsOfSalesO2oAndWithdrawalsByExplicitIntent() throws Exception {
        logIn("13900001401", "140140");
        // Started directly rather than through a tap; logIn comes first so the screen shows this
        // user's records.
        AccountManagementActivity records = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        // The pull-to-refresh container wraps the actual ListView, which getList() returns.
        ListView all = ((PullToRefreshListView) records.findViewById(R.id.pull_container)).getList();
        assertEquals(4, rows(all).size());
        tap(all, 0);
        Order_TftDetailActivity sale = waitForNext(records, Order_TftDetailActivity.class);
        waitFor(() -> text(sale, R.id.order_detail_sn).startsWith("订单号：SO1401"));

        String[] kinds = {"O2O收银台", "提现"};
        for (int kind = 1; kind <= 2; kind++) {
            click(records, R.id.right_tv);
            ((ListView) popupList(R.id.popwindow_view)).performItemClick(null, kind, kind);
            assertEquals(kinds[kind - 1], text(records, R.id.head_text_title));
            Class<?> row = kind == 1 ? Order_baseInfo.class : Account_cashInfo.class;
            // Waiting for the first row's class, and not only for an adapter, makes sure the list
            // has switched to the new kind and is not still showing the old rows.
            waitFor(() -> all.getAdapter() != null && row.isInstance(all.getItemAtPosition(0)));
            // O2O shows three records and withdrawals two.
            assertEquals(kind == 1 ? 3 : 2, rows(all).size());
        }
        // After the loop the list shows withdrawals, so row 0 opens a cash order detail.
        tap(all, 0);
        Order_CashDetailActivity cash = waitForNext(records, Order_CashDetailActivity.class);
        assertTrue(text(cash, R.id.order_detail_sn).startsWith("订单号：CA1401"));

        CashFragmengActivity splits = Robolectric.buildActivity(CashFragmengActivity.class).setup().get();
        assertEquals(4, rows(pagerTab(splits, 0)).size());
        // CashActivity is only built and set up; the test checks nothing on it beyond setup
        // finishing without throwing.
        Robolectric.buildActivity(CashActivity.class).setup();
    }
}

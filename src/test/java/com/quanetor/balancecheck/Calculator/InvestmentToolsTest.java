/*
 * Robolectric tests drive the SIP, SIP planner, SWP and STP screens the way a user would. Each
 * test starts an activity, types into its fields and presses a labelled button. It then reads the
 * shown amounts, the latest dialog or toast, the chart data, or the HTML of the details screen
 * that the activity opens. The expected rupee amounts are fixed results for fixed inputs, so a
 * change in any formula or rounding fails here. The swp and stp helpers fill a complete valid form
 * without pressing Calculate, so a test can change spinners or single fields first.
 */
package com.quanetor.balancecheck.Calculator;

import static com.quanetor.balancecheck.Calculator.Ui.*;
import static com.quanetor.balancecheck.ScreenTestSupport.fillInterstitial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quanetor.balancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.InterstitialAdHelper;

@RunWith(RobolectricTestRunner.class)
public class InvestmentToolsTest {

    @Test
    public void sipToolsMenuOpensEachTool() {
        // SIPMainActivity is the menu, and each of the four activities after it must be reachable
        // from there.
        opens(start(SIPMainActivity.class), SIPCalculatorActivity.class, SIPPlannerActivity.class, SWPActivity.class, STPActivity.class);
    }

    @Test
    public void sipCalculatorShowsMaturityChartAndDetails() {
        SIPCalculatorActivity a = start(SIPCalculatorActivity.class);
        type(a, R.id.editTextMonthlyAmt, "1000");
        type(a, R.id.editTextTenure, "1");
        type(a, R.id.editTextRateOfReturn, "12");
        // At 1% a month, with each 1000 paid at the start of its month, twelve payments grow to
        // 1000 × (1.01^12 − 1) / 0.01 × 1.01 ≈ 12,809.3, against the 12,000 paid in.
        press(a, "Calculate");
        assertEquals("₹ 12,000", text(a, R.id.textViewInvestmentAmt));
        assertEquals("₹ 12,809", text(a, R.id.textViewMaturityAmt));
        // The pie's first slice is the amount invested and the second is the gain, 12,809.3 −
        // 12,000 = 809.3.
        PieDataSet slices = ((PieChart) a.findViewById(R.id.chart)).getData().getDataSetByIndex(0);
        assertEquals(12000f, slices.getEntryForIndex(0).getY(), 0.5f);
        assertEquals(809.3f, slices.getEntryForIndex(1).getY(), 0.5f);

        press(a, "Details");
        // The details screen renders its table as HTML, so the maturity value is matched as cell
        // text between tags.
        assertTrue(page(follow(a, InvestmentDetailsActivity.class)).contains(">12,809<"));
    }

    @Test
    public void backShowsALoadedAdAndTheScreenClosesWithIt() throws Exception {
        SIPCalculatorActivity a = start(SIPCalculatorActivity.class);
        // The list that fillInterstitial returns records each activity the ad is shown over.
        List<Activity> shownOver = fillInterstitial(a);
        // With an ad loaded, back shows the ad over this screen instead of closing it. The screen
        // finishes only when the ad's close callback runs.
        a.onBackPressed();
        assertEquals(List.of(a), shownOver);
        assertFalse(a.isFinishing());
        // The callback is reached through the static field, so it is whichever listener the screen
        // showing the ad registered.
        InterstitialAdHelper.interstitialListener.onAdClosed();
        assertTrue(a.isFinishing());

        a = start(SIPCalculatorActivity.class);
        type(a, R.id.editTextMonthlyAmt, "1000");
        type(a, R.id.editTextTenure, "1");
        type(a, R.id.editTextRateOfReturn, "12");
        press(a, "Calculate");
        press(a, "Details");
        // The same rule is checked again for the details screen reached from a calculated SIP.
        InvestmentDetailsActivity details = follow(a, InvestmentDetailsActivity.class);
        shownOver = fillInterstitial(details);
        details.onBackPressed();
        assertEquals(List.of(details), shownOver);
        assertFalse(details.isFinishing());
        InterstitialAdHelper.interstitialListener.onAdClosed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void sipTenureInYearsOrMonthsAndItsLimits() {
        SIPCalculatorActivity a = start(SIPCalculatorActivity.class);
        // Details before any calculation only raises a toast and opens nothing.
        press(a, "Details");
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editTextMonthlyAmt, "1000");
        type(a, R.id.editTextRateOfReturn, "12");
        press(a, "Calculate");
        // Amount and rate are valid, so the empty tenure is the message that shows.
        assertEquals(str(R.string.msg_empty_tenure), dialog());
        // 101 years is past the 1200-month limit, 101 months is not
        type(a, R.id.editTextTenure, "101");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_tenure), dialog());
        ((Spinner) a.findViewById(R.id.spinnerTenureType)).setSelection(0);
        type(a, R.id.editTextTenure, "12");
        press(a, "Calculate");
        assertEquals("₹ 12,809", text(a, R.id.textViewMaturityAmt));
        // A yearly increase above 100 percent is refused.
        type(a, R.id.editTextPercentIncreaseInAmount, "101");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_yearly_increase), dialog());
    }

    @Test
    public void sipPlannerFindsTheMonthlySipForAGoal() {
        SIPPlannerActivity a = start(SIPPlannerActivity.class);
        type(a, R.id.editTextGoalAmount, "1000000");
        type(a, R.id.editTextRateOfReturn, "12");
        type(a, R.id.editTextInvestmentPeriodYrs, "10");
        // For 120 months at 1%, the annuity-due factor is (1.01^120 − 1) / 0.01 × 1.01 ≈ 232.34.
        // That puts the SIP at 1,000,000 / 232.34 ≈ 4,304.06. The 516,487 invested is 120 times
        // this unrounded value, not 120 × 4,304.
        press(a, "Calculate");
        assertEquals("₹ 4,304", text(a, R.id.textViewSIPAmount));
        assertEquals("₹ 516,487", text(a, R.id.textViewInvestmentAmount));
        press(a, "Details");
        assertTrue(page(follow(a, InvestmentDetailsActivity.class)).contains(">1,000,000<"));

        type(a, R.id.editTextInvestmentPeriodYrs, "101");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_investment_period), dialog());
        // The period is still the invalid 101 here, yet the empty goal is reported, so the goal
        // amount is checked before the period.
        type(a, R.id.editTextGoalAmount, "");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_empty_goal_amount), dialog());
    }

    /**
     * Fills 100,000 invested at 12% with the given withdrawal, duration and yearly increase,
     * leaving the spinners at their defaults.
     */
    private SWPActivity swp(String amount, String duration, String increase) {
        SWPActivity a = start(SWPActivity.class);
        type(a, R.id.editTextSWPAmount, amount);
        type(a, R.id.editTextInitialInvestmentAmount, "100000");
        type(a, R.id.editTextDuration, duration);
        type(a, R.id.editTextRateOfReturn, "12");
        type(a, R.id.editTextPercentIncreaseInAmount, increase);
        return a;
    }

    @Test
    public void swpShowsWithdrawalsAndItsDetails() {
        SWPActivity a = swp("1000", "12", "0");
        // Twelve withdrawals of 1000 make 12,000. The profit is what was withdrawn plus what is
        // left, less what was invested: 12,000 + 99,873 − 100,000 = 11,873.
        press(a, "Calculate");
        assertEquals("₹ 12,000", text(a, R.id.textViewAmountWithdrawn));
        assertEquals("₹ 99,873", text(a, R.id.textViewPresentValue));
        assertEquals("₹ 11,873", text(a, R.id.textViewTotalProfit));
        assertEquals("12", text(a, R.id.textViewNumberOfWithdrawals));

        // a rotation keeps the plan the details screen shows
        a = recreate();
        click(a, R.id.btnDetails);
        SWPDetailsActivity details = follow(a, SWPDetailsActivity.class);
        assertTrue(page(details).contains("<caption>SWP Details</caption>"));
        // Data set 1 is the balance, with one point per withdrawal; the last point matches the
        // present value on the main screen.
        ILineDataSet balance = ((LineChart) details.findViewById(R.id.lineChart1)).getData().getDataSetByIndex(1);
        assertEquals(12, balance.getEntryCount());
        assertEquals(99873f, balance.getEntryForIndex(11).getY(), 1f);
    }

    @Test
    public void swpFrequencyYearsAndLimits() {
        SWPActivity a = swp("1000", "1", "0");
        ((Spinner) a.findViewById(R.id.spinnerDurationType)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinnerFrequency)).setSelection(1);
        // Duration-type index 1 reads the duration in years and frequency index 1 is quarterly, so
        // one year gives four withdrawals.
        press(a, "Calculate");
        assertEquals("4", text(a, R.id.textViewNumberOfWithdrawals));
        assertEquals("₹ 108,455", text(a, R.id.textViewPresentValue));

        // ten years quarterly is 40 withdrawals: 40 x 1000 fits the 100000 invested, 40 x 3000 does not
        type(a, R.id.editTextDuration, "10");
        press(a, "Calculate");
        assertEquals("40", text(a, R.id.textViewNumberOfWithdrawals));
        type(a, R.id.editTextSWPAmount, "3000");
        press(a, "Calculate");
        // 40 × 3000 = 120,000 is more than the 100,000 invested.
        assertEquals(str(R.string.msg_for_high_swp_amount), dialog());
        type(a, R.id.editTextPercentIncreaseInAmount, "");
        // The SWP amount of 3000 is still too high, yet the empty increase is reported, so that
        // check runs before the high-amount check.
        press(a, "Calculate");
        assertEquals("Please enter increase in SWP amount", dialog());
        type(a, R.id.editTextSWPAmount, "100001");
        // The increase is still empty, yet an SWP amount above the 100,000 invested is reported,
        // so this range check runs before the empty-increase check.
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_initial_investment), dialog());
    }

    /**
     * Fills transfers of 10,000 from a scheme earning 6% into one earning 12%, with the given
     * starting amount and instalment count, without calculating.
     */
    private STPActivity stp(String initial, String installments) {
        STPActivity a = start(STPActivity.class);
        type(a, R.id.editTextSTPAmount, "10000");
        type(a, R.id.editTextInitialInvestmentAmount, initial);
        type(a, R.id.editTextNoOfInstallments, installments);
        type(a, R.id.editTextRateOfReturnTransferor, "6");
        type(a, R.id.editTextRateOfReturnTransferee, "12");
        return a;
    }

    @Test
    public void stpShowsTransfersAndItsDetails() {
        STPActivity a = stp("100000", "6");
        // Six transfers of 10,000 move 60,000. The profit is both end balances less the amount
        // invested: 41,979 + 62,135 − 100,000 = 4,114.
        press(a, "Calculate");
        assertEquals("₹ 60,000", text(a, R.id.textViewTotalAmountTransferred));
        assertEquals("₹ 41,979", text(a, R.id.textViewBalanceInTransferorValue));
        assertEquals("₹ 62,135", text(a, R.id.textViewBalanceInTransfereeValue));
        assertEquals("₹ 4,114", text(a, R.id.textViewTotalProfit));

        a = recreate();
        click(a, R.id.btnDetails);
        STPDetailsActivity details = follow(a, STPDetailsActivity.class);
        String page = page(details);
        // The details page must list the transferor's table before the transferee's.
        assertTrue(page.indexOf("Transferor Scheme") < page.indexOf("Transferee Scheme"));
        // Data set 2 is the transferee balance, with one point per instalment, ending at the value
        // shown on the main screen.
        ILineDataSet transferee = ((LineChart) details.findViewById(R.id.lineChart1)).getData().getDataSetByIndex(2);
        assertEquals(6, transferee.getEntryCount());
        assertEquals(62135f, transferee.getEntryForIndex(5).getY(), 1f);
        // Each press of the expand button toggles the chart layout between gone and visible.
        click(details, R.id.iButtonExpandChart);
        assertEquals(View.GONE, details.findViewById(R.id.layoutChart).getVisibility());
        click(details, R.id.iButtonExpandChart);
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutChart).getVisibility());
    }

    @Test
    public void stpStopsWhenTheBalanceNoLongerCoversATransfer() {
        STPActivity a = start(STPActivity.class);
        // Details before a calculation only raises a toast.
        click(a, R.id.btnDetails);
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        a = stp("25000", "5");
        press(a, "Calculate");
        // 25000 pays out twice, then about 5100 is left, less than a transfer
        assertEquals("₹ 20,000", text(a, R.id.textViewTotalAmountTransferred));
        // quarterly: two instalments take six months
        ((Spinner) a.findViewById(R.id.spinnerFrequency)).setSelection(1);
        type(a, R.id.editTextInitialInvestmentAmount, "100000");
        type(a, R.id.editTextNoOfInstallments, "2");
        press(a, "Calculate");
        assertEquals("₹ 20,000", text(a, R.id.textViewTotalAmountTransferred));
        // Two quarterly transfers of 10,000 end at 20,506 in the 12% scheme.
        assertEquals("₹ 20,506", text(a, R.id.textViewBalanceInTransfereeValue));

        // A transferee rate above 100 is refused.
        type(a, R.id.editTextRateOfReturnTransferee, "101");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_rate_of_return_transferee), dialog());
    }
}

/*
 * Robolectric tests for the EMI tools: the loan calculator in each of its solve modes, its
 * amortisation schedule, loan comparison and refinancing. The loan helper fills amount, term and
 * rate without calculating. The compare helper fills both sides and presses Compare, and the
 * refinance helper fills a whole form and presses Calculate, so each test changes only what it
 * checks. Results are read as formatted screen text or as the schedule's HTML, and errors as the
 * latest dialog's message. The common case is 100,000 over 12 months at 12% a year, which is 1% a
 * month.
 */
package com.quanetor.balancecheck.Calculator;

import static com.quanetor.balancecheck.Calculator.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanToolsTest {

    @Test
    public void emiToolsMenuOpensEachTool() {
        // LoanMainActivity is the menu, and each listed tool must open from it.
        opens(start(LoanMainActivity.class), LoanCalculatorActivity.class, LoanRefinanceActivity.class, LoanCompareActivity.class);
    }

    private LoanCalculatorActivity loan(String amount, String months, String rate) {
        LoanCalculatorActivity a = start(LoanCalculatorActivity.class);
        type(a, R.id.editTextLoanAmt, amount);
        type(a, R.id.editTextLoanTermMonths, months);
        type(a, R.id.editTextInterestRate, rate);
        return a;
    }

    @Test
    public void loanCalculatorShowsEmiAndTotals() {
        LoanCalculatorActivity a = loan("100000", "12", "12");
        // no schedule before a calculation
        assertFalse(a.findViewById(R.id.buttonSchedule).isEnabled());
        // EMI = 100,000 × 0.01 × 1.01^12 / (1.01^12 − 1) ≈ 8,884.88. Twelve of them pay 106,619,
        // of which 6,619 is interest.
        press(a, "Calculate");
        assertEquals(str(R.string.emi), text(a, R.id.textViewParameterName1));
        assertEquals("₹ 8,885", text(a, R.id.textViewParameterValue1));
        assertEquals("₹ 106,619", text(a, R.id.textViewTotalPaidAmount));
        assertEquals("₹ 6,619", text(a, R.id.textViewTotalInterestAmount));
        // A successful calculation is what enables the schedule button.
        assertTrue(a.findViewById(R.id.buttonSchedule).isEnabled());
    }

    @Test
    public void scheduleStartsInThePickedMonthWithFinancialYearTotals() {
        LoanCalculatorActivity a = loan("100000", "12", "12");
        click(a, R.id.textViewSelectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January, which the screen shows as
        // 1/2025.
        picker.updateDate(2025, 0, 1);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1/2025", text(a, R.id.textViewSelectDate));
        press(a, "Calculate");
        click(a, R.id.buttonSchedule);

        String page = page(follow(a, ScheduleActivity.class));
        // Jan'25 first: interest 1% of 100000, the rest of the EMI repays principal
        assertTrue(page.contains("Jan'25</th><th>100,000</th><th>1,000</th><th>7,885</th><th>8,885"));
        // April opens the financial year: a total after March, another for the rest, then the grand total
        assertEquals(2, page.split("F.Y.").length - 1);
        assertTrue(page.indexOf("Mar'25") < page.indexOf("F.Y.") && page.indexOf("F.Y.") < page.indexOf("Apr'25"));
        // The page ends with the grand-total row: interest, principal, then total paid.
        assertTrue(page.endsWith("Total</div></th><th>6,619</th><th>100,000</th><th>106,619</th></tr></table></body>"));
    }

    @Test
    public void zeroRateSplitsTheLoanAndTheScheduleKeepsEveryMonth() {
        // At 0%, the EMI is simply 1,200 / 12 = 100 and no interest accrues.
        LoanCalculatorActivity a = loan("1200", "12", "0");
        press(a, "Calculate");
        assertEquals("₹ 100", text(a, R.id.textViewParameterValue1));
        assertEquals("₹ 0", text(a, R.id.textViewTotalInterestAmount));
        click(a, R.id.buttonSchedule);
        // the last, part financial year counts in the grand total although it earns no interest
        assertTrue(page(follow(a, ScheduleActivity.class)).endsWith("<th>0</th><th>1,200</th><th>1,200</th></tr></table></body>"));
    }

    @Test
    public void eachModeSolvesForTheHiddenField() {
        LoanCalculatorActivity a = loan("100000", "12", "12");
        // Each radio button picks the value to solve for; tenure mode hides the term input and
        // shows the EMI input.
        click(a, R.id.radioButtonTenure);
        assertEquals(View.GONE, a.findViewById(R.id.editTextLoanTermMonths).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.editTextPaymentAmount).getVisibility());
        // Switching modes empties the hidden term, so a stale value cannot feed the next
        // calculation.
        assertEquals("", text(a, R.id.editTextLoanTermMonths));
        type(a, R.id.editTextPaymentAmount, "9500");
        press(a, "Calculate");
        // 9500 a month repays in 11.2 months: 12 whole months, and the EMI that fits them
        assertEquals(str(R.string.tenure_in_months), text(a, R.id.textViewParameterName1));
        assertEquals("12", text(a, R.id.textViewParameterValue1));
        assertEquals(str(R.string.modified_emi), text(a, R.id.textViewParameterName2));
        assertEquals("₹ 8,885", text(a, R.id.textViewParameterValue2));
        assertEquals("₹ 106,619", text(a, R.id.textViewTotalPaidAmount));

        // Changing mode clears the previous result and disables the schedule until the next
        // calculation.
        click(a, R.id.radioButtonAmount);
        assertEquals("", text(a, R.id.textViewParameterValue1));
        assertFalse(a.findViewById(R.id.buttonSchedule).isEnabled());
        type(a, R.id.editTextLoanTermMonths, "12");
        // 8,884.88 is the EMI found above for 100,000 over 12 months at 12%, so solving for the
        // amount returns 100,000.
        type(a, R.id.editTextPaymentAmount, "8884.88");
        press(a, "Calculate");
        assertEquals(str(R.string.loan_amount), text(a, R.id.textViewParameterName1));
        assertEquals("₹ 100,000", text(a, R.id.textViewParameterValue1));

        // The term and EMI typed for the amount mode stay in place, so once the amount is given
        // back, solving for the rate returns the 12 it came from.
        click(a, R.id.radioButtonInterestRate);
        type(a, R.id.editTextLoanAmt, "100000");
        press(a, "Calculate");
        assertEquals(str(R.string.interest_rate), text(a, R.id.textViewParameterName1));
        assertEquals("12", text(a, R.id.textViewParameterValue1));
    }

    @Test
    public void loanInputsAreCheckedBeforeSolving() {
        LoanCalculatorActivity a = loan("", "12", "12");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_empty_loan_amount), dialog());
        type(a, R.id.editTextLoanAmt, "100000");
        // 1201 months is past the 1200-month limit.
        type(a, R.id.editTextLoanTermMonths, "1201");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_tenure), dialog());
        type(a, R.id.editTextLoanTermMonths, "12");
        // Rates above 100 are refused.
        type(a, R.id.editTextInterestRate, "100.5");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_interest_rate), dialog());
        // once a mode hides the tenure, the EMI becomes the required input
        click(a, R.id.radioButtonTenure);
        // Restoring a valid rate lets the checks reach the EMI field, which the loan helper never
        // filled.
        type(a, R.id.editTextInterestRate, "12");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_empty_emi_amount), dialog());
        // A failed check leaves the totals blank.
        assertEquals("", text(a, R.id.textViewTotalPaidAmount));
    }

    /**
     * Side A is always 100,000 for 12 months at 12%; side B is 100,000 over 24 months at the given
     * rate.
     */
    private LoanCompareActivity compare(String rateB) {
        LoanCompareActivity a = start(LoanCompareActivity.class);
        type(a, R.id.editTextLoanAmountA, "100000");
        type(a, R.id.editTextLoanTermA, "12");
        type(a, R.id.editTextInterestRateA, "12");
        type(a, R.id.editTextLoanAmountB, "100000");
        type(a, R.id.editTextLoanTermB, "24");
        type(a, R.id.editTextInterestRateB, rateB);
        press(a, "Compare");
        return a;
    }

    @Test
    public void loanCompareShowsBothLoans() {
        LoanCompareActivity a = compare("10");
        assertEquals("₹ 8,885", text(a, R.id.textViewParameterValueA));
        assertEquals("₹ 6,619", text(a, R.id.textViewTotalInterestAmountA));
        assertEquals("₹ 106,619", text(a, R.id.textViewTotalPaidAmountA));
        // On side B, 10% is 0.1/12 a month over 24 months: the EMI is about 4,614, and 24 of them
        // pay 110,748, so the interest is 10,748.
        assertEquals("₹ 4,614", text(a, R.id.textViewParameterValueB));
        assertEquals("₹ 10,748", text(a, R.id.textViewTotalInterestAmountB));
        assertEquals("₹ 110,748", text(a, R.id.textViewTotalPaidAmountB));
    }

    @Test
    public void compareRejectsAZeroRateOnOneSideOnly() {
        LoanCompareActivity a = compare("0");
        // The calculator accepts 0%, but compare refuses it on side B. Side A is still worked out
        // and side B is left blank.
        assertEquals(str(R.string.msg_range_interest_rate), dialog());
        assertEquals("₹ 8,885", text(a, R.id.textViewParameterValueA));
        assertEquals("", text(a, R.id.textViewParameterValueB));
    }

    /**
     * Fills 500,000 outstanding with 60 EMIs left, a 2% prepayment fee, a 1% processing fee and a
     * new rate of 9%, then calculates.
     */
    private LoanRefinanceActivity refinance(String emi, String tenure) {
        LoanRefinanceActivity a = start(LoanRefinanceActivity.class);
        type(a, R.id.editTextOutstandingLoanAmount, "500000");
        type(a, R.id.editTextCurrentEMI, emi);
        type(a, R.id.editTextNoOfEMIsRemaining, "60");
        type(a, R.id.editTextPrepaymentFee, "2");
        type(a, R.id.editTextProcessingFee, "1");
        type(a, R.id.editTextNewInterestRate, "9");
        type(a, R.id.editTextNewTenure, tenure);
        press(a, "Calculate");
        return a;
    }

    @Test
    public void refinanceSuggestsSwitchingWhenTheNewLoanCostsLess() {
        LoanRefinanceActivity a = refinance("12000", "60");
        // Staying costs 60 × 12,000 = 720,000.
        assertEquals("₹ 720,000", text(a, R.id.textViewTotalA));
        // At 0.75% a month over 60 months, the new EMI on 500,000 is about 10,379.18. Interest is
        // 60 × 10,379.18 − 500,000 ≈ 122,751, and the fees are 2% and 1% of 500,000.
        assertEquals("₹ 10,379", text(a, R.id.textViewEMIB));
        assertEquals("₹ 10,000", text(a, R.id.textViewPrepaymentFeeB));
        assertEquals("₹ 5,000", text(a, R.id.textViewProcessingFeeB));
        assertEquals("₹ 122,751", text(a, R.id.textViewTotalInterestAmountB));
        // the new loan's total carries both fees
        assertEquals("₹ 637,751", text(a, R.id.textViewTotalB));
        // The saving is 720,000 − 637,751 = 82,249, and the switch message shows in green.
        assertEquals(a.getString(R.string.suggestion_switch_to, "₹ ", "82,249"), text(a, R.id.textViewSuggestion));
        assertEquals(0xFF00FF00, ((TextView) a.findViewById(R.id.textViewSuggestion)).getCurrentTextColor());
        // after a rotation, and a second one, the new loan's total still carries the fees
        a = recreate();
        assertEquals("₹ 637,751", text(a, R.id.textViewTotalB));
        a = recreate();
        assertEquals("₹ 637,751", text(a, R.id.textViewTotalB));
    }

    @Test
    public void refinanceSaysStayWhenFeesMakeTheNewLoanDearer() {
        LoanRefinanceActivity a = refinance("10000", "60");
        // At 10,000 a month, staying costs 600,000. The new loan is dearer by 637,751 − 600,000 =
        // 37,751, and the stay message shows in red.
        assertEquals(a.getString(R.string.suggestion_stay_with, "₹ ", "37,751"), text(a, R.id.textViewSuggestion));
        assertEquals(0xFFFF0000, ((TextView) a.findViewById(R.id.textViewSuggestion)).getCurrentTextColor());

        // An empty new tenure gets the new-tenure range message.
        a = refinance("10000", "");
        assertEquals(str(R.string.msg_range_new_tenure), dialog());
        // side B has no total, so there is nothing to suggest
        assertEquals("", text(a, R.id.textViewSuggestion));
        // A new tenure of 1300 months gets the general tenure range message instead.
        refinance("10000", "1300");
        assertEquals(str(R.string.msg_range_tenure), dialog());
    }
}

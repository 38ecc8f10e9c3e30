/*
 * Exercises the deposit and tax calculator screens under Robolectric by typing into their fields,
 * pressing buttons found by id or by label through the Ui helpers, and reading back the formatted
 * results. Each private helper opens a fresh activity and fills its inputs but leaves the
 * calculate step to the test, so a choice or a field can be changed before calculating. Expected
 * values are rupee amounts rounded as each screen formats them. Invalid input is checked through
 * dialogs, field errors, toasts or the recurring deposit note line.
 */
package com.quanetor.balancecheck.Calculator;

import static com.quanetor.balancecheck.Calculator.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quanetor.balancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositCalculatorsTest {

    /**
     * Fills principal, tenure in months and annual rate without calculating, so a test can change
     * the compounding first.
     */
    private CompoundCalulatorActivity compound(String principal, String months, String rate) {
        CompoundCalulatorActivity a = start(CompoundCalulatorActivity.class);
        type(a, R.id.editTextPrincipalAmount, principal);
        type(a, R.id.editTextTenureMonths, months);
        type(a, R.id.editTextInterestRate, rate);
        return a;
    }

    @Test
    public void compoundInterestShowsMaturityAndOpensTheDetails() {
        CompoundCalulatorActivity a = compound("10000", "10", "6");
        press(a, "Calculate");
        // quarterly by default: three quarters compound, the tenth month earns simple interest
        assertEquals("₹ 10,509", text(a, R.id.textViewMaturityValueAmount));
        assertEquals("₹ 509", text(a, R.id.textViewTotalInterestAmount));
        click(a, R.id.buttonDetails);
        // The details screen is followed from the started intent; its page is HTML that begins
        // with a viewport meta tag and holds the same maturity figure.
        String page = page(follow(a, InvestmentDetailsActivity.class));
        assertTrue(page.startsWith("<meta name=\"viewport\""));
        assertTrue(page.contains(">10,509<"));
    }

    @Test
    public void compoundingChoiceAndInputChecks() {
        CompoundCalulatorActivity a = compound("10000", "10", "6");
        Spinner compounding = a.findViewById(R.id.spinnerCompounding);
        // Position 0 compounds monthly: 10000 × 1.005^10 = 10511.40, shown as 10,511.
        compounding.setSelection(0);
        press(a, "Calculate");
        assertEquals("₹ 10,511", text(a, R.id.textViewMaturityValueAmount));
        // yearly: no full year in 10 months, so only simple interest
        compounding.setSelection(3);
        press(a, "Calculate");
        // Trace: 10000 × (1 + 0.06 × 10/12) = 10500.
        assertEquals("₹ 10,500", text(a, R.id.textViewMaturityValueAmount));

        type(a, R.id.editTextPrincipalAmount, "0");
        press(a, "Calculate");
        // A zero principal is refused with the range message shown in a dialog.
        assertEquals(str(R.string.msg_range_principal_amount), dialog());
        // a refused calculation leaves no details to open; Reset goes back to quarterly
        click(a, R.id.buttonDetails);
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        press(a, "Reset");
        assertEquals(1, compounding.getSelectedItemPosition());
        // Reset also clears the result text to empty.
        assertEquals("", text(a, R.id.textViewMaturityValueAmount));
    }

    /**
     * Fills amount, annual rate and duration; the duration counts as years until the months radio
     * is clicked.
     */
    private FD_Activity fd(String amount, String rate, String duration) {
        FD_Activity a = start(FD_Activity.class);
        type(a, R.id.editAmount, amount);
        type(a, R.id.editInterest, rate);
        type(a, R.id.editDuration, duration);
        return a;
    }

    @Test
    public void fixedDepositCompoundsQuarterly() {
        FD_Activity a = fd("10000", "8", "1");
        click(a, R.id.textCalculate);
        // Trace: 10000 × 1.02^4 = 10824.32 for four quarters at 2%, with principal and interest
        // shown separately.
        assertEquals("₹ 10824.32", text(a, R.id.textResult1));
        assertEquals("₹ 10000", text(a, R.id.textResult2));
        assertEquals("₹ 824.32", text(a, R.id.textResult3));
    }

    @Test
    public void fixedDepositMonthsConvertAndLeftoverMonthsEarnSimpleInterest() {
        FD_Activity a = fd("10000", "12", "1");
        // switching the unit converts what is typed
        click(a, R.id.rdMonths);
        // One year was typed, so switching to months shows 12.
        assertEquals("12", text(a, R.id.editDuration));
        type(a, R.id.editDuration, "14");
        click(a, R.id.textCalculate);
        // four quarters compound to 11255.09, then two months simple interest on that
        assertEquals("₹ 11480.19", text(a, R.id.textResult1));
        click(a, R.id.rdYears);
        // Trace: 14 months is 14/12 = 1.1667 years, shown to two places as 1.17; 1.17 × 12 then
        // gives the 14.04 below.
        assertEquals("1.17", text(a, R.id.editDuration));
        // converted back, the months are fractional and still calculate
        click(a, R.id.rdMonths);
        assertEquals("14.04", text(a, R.id.editDuration));
        click(a, R.id.textCalculate);
        assertEquals("₹ 11484.72", text(a, R.id.textResult1));

        // An empty rate puts an error on the rate field rather than showing a toast.
        type(a, R.id.editInterest, "");
        click(a, R.id.textCalculate);
        assertEquals("Enter Interest Rate %", ((EditText) a.findViewById(R.id.editInterest)).getError().toString());
        click(a, R.id.textReset);
        // Reset empties the maturity result.
        assertEquals("", text(a, R.id.textResult1));
    }

    /**
     * Sets 1000 a month at 8%, with the duration in years unless the months radio is clicked.
     */
    private RD_Activity rd(String months) {
        RD_Activity a = start(RD_Activity.class);
        type(a, R.id.editAmount, "1000");
        type(a, R.id.editInterest, "8");
        type(a, R.id.editDuration, months);
        return a;
    }

    @Test
    public void recurringDepositShowsMaturity() {
        RD_Activity a = rd("1");
        click(a, R.id.textCalculate);
        // One year is 12 deposits of 1000, so deposits total 12000 and the interest shown is the
        // 529.33 difference.
        assertEquals("₹ 12529.33", text(a, R.id.textMaturityAmount));
        assertEquals("₹ 12000", text(a, R.id.textTotalDeposits));
        assertEquals("₹ 529.33", text(a, R.id.textInterest));
    }

    @Test
    public void recurringDepositMonthsMustBeSixOrMoreInThrees() {
        RD_Activity a = rd("4");
        // In months, a duration under 6 or not a multiple of 3 is rejected through the visible
        // note, not a toast.
        click(a, R.id.rdMonths);
        click(a, R.id.textCalculate);
        TextView note = a.findViewById(R.id.tvNote);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("Duration should be at least 6 Months", note.getText().toString());
        type(a, R.id.editDuration, "7");
        click(a, R.id.textCalculate);
        assertTrue(note.getText().toString().startsWith("Months should be in multiples of 3."));
        type(a, R.id.editDuration, "12");
        click(a, R.id.textCalculate);
        assertEquals(View.GONE, note.getVisibility());
        // Twelve months give the same maturity as one year, and the note hides again.
        assertEquals("₹ 12529.33", text(a, R.id.textMaturityAmount));

        // An amount of only a space counts as empty and raises a toast for the deposit.
        type(a, R.id.editAmount, " ");
        click(a, R.id.textCalculate);
        assertEquals("Enter Monthly Deposit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gstAddedToOrTakenOutOfTheAmount() {
        GST_Activity a = start(GST_Activity.class);
        type(a, R.id.editAmount, "1000");
        // The preset rate button writes its rate into the rate field.
        click(a, R.id.text18);
        assertEquals("18", text(a, R.id.editGSTRate));
        click(a, R.id.textAddGST);
        // Trace when adding: net 1000, tax 1000 × 18% = 180, total 1180.
        assertEquals("₹ 1000", text(a, R.id.textNetAmount));
        assertEquals("₹ 180", text(a, R.id.textGSTAmount));
        assertEquals("₹ 1180", text(a, R.id.textTotalAmount));

        type(a, R.id.editAmount, "1180");
        // Removing treats the amount as tax-inclusive: 1180 / 1.18 = 1000 net, so the same three
        // figures come back.
        click(a, R.id.textRmoveGST);
        assertEquals("₹ 1000", text(a, R.id.textNetAmount));
        assertEquals("₹ 180", text(a, R.id.textGSTAmount));
        assertEquals("₹ 1180", text(a, R.id.textTotalAmount));

        type(a, R.id.editGSTRate, "");
        click(a, R.id.textAddGST);
        // An empty rate sets an error on the rate field.
        assertEquals("Enter GST Rate", ((EditText) a.findViewById(R.id.editGSTRate)).getError().toString());
    }

    @Test
    public void gstTakesALoneDecimalPointAsNoNumber() {
        GST_Activity a = start(GST_Activity.class);
        type(a, R.id.editAmount, ".");
        type(a, R.id.editGSTRate, "18");
        click(a, R.id.textAddGST);
        // A lone decimal point in the amount is reported as no amount.
        assertEquals("Enter Amount", ((EditText) a.findViewById(R.id.editAmount)).getError().toString());
        type(a, R.id.editAmount, "1180");
        type(a, R.id.editGSTRate, ".");
        click(a, R.id.textRmoveGST);
        assertEquals("Enter GST Rate", ((EditText) a.findViewById(R.id.editGSTRate)).getError().toString());
        // The total stays empty, so the refused removal wrote no result.
        assertEquals("", text(a, R.id.textTotalAmount));
    }

    /**
     * Fills the monthly instalment and years, leaving the rate empty unless a test types one.
     */
    private Loan_PPF_CalculatorActivity ppf(String instalment, String years) {
        Loan_PPF_CalculatorActivity a = start(Loan_PPF_CalculatorActivity.class);
        type(a, R.id.investment_view_id, instalment);
        type(a, R.id.ppf_duration_view_id, years);
        return a;
    }

    @Test
    public void ppfShowsMaturityAndYearlyStatistics() {
        Loan_PPF_CalculatorActivity a = ppf("1000", "2");
        press(a, "Calculate");
        // an empty rate means 8.7%: 12000 a year, compounded yearly
        assertEquals("27,222.83", text(a, R.id.maturity));
        // Trace: year 1 gives 12000 × 1.087 = 13044, and year 2 gives (13044 + 12000) × 1.087 =
        // 27222.83.
        assertEquals("Interest 8.70%", text(a, R.id.ppf_interest));
        // The result block becomes visible after a successful calculation.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ppf_result_layout).getVisibility());

        press(a, "Yearly Details");
        DetailedPpfStatistics stats = follow(a, DetailedPpfStatistics.class);
        TableLayout table = stats.findViewById(R.id.statistics_ppf_table);
        // The last table row is year 2, the final year of a two-year plan.
        TableRow year2 = (TableRow) table.getChildAt(table.getChildCount() - 1);
        String[] cells = new String[5];
        for (int i = 0; i < 5; i++) {
            cells[i] = ((TextView) year2.getChildAt(i)).getText().toString();
        }
        // year, opening balance, deposit, interest rounded each year, closing balance
        assertEquals("[2, 13,044, 12,000, 2,179, 27,223]", java.util.Arrays.toString(cells));
        // Year 2 interest is 25044 × 0.087 = 2178.83, rounded to 2,179, which gives the closing
        // 27,223 that the screen also shows as the maturity.
        assertEquals("PPF Maturity : 27,223", text(stats, R.id.maturity_in_display));
    }

    @Test
    public void ppfOptionsRateShareAndReset() {
        Loan_PPF_CalculatorActivity a = ppf("3000", "1");
        ((Spinner) a.findViewById(R.id.subscription_option_spinner)).setSelection(1);
        type(a, R.id.ppf_interest_view_id, "7.1");
        press(a, "Calculate");
        assertEquals("12,852", text(a, R.id.maturity));
        assertEquals("Interest 7.10%", text(a, R.id.ppf_interest));

        press(a, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Maturity : 12,852\n"));
        // The shared text holds the maturity line and the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("?id=" + a.getPackageName() + " "));

        press(a, "Reset");
        // Reset hides the result block with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ppf_result_layout).getVisibility());
        type(a, R.id.investment_view_id, "1000");
        press(a, "Calculate");
        // Reset cleared the years, so an instalment alone is incomplete.
        assertEquals("Please enter complete details.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ppf_duration_view_id, "1");
        press(a, "Calculate");
        // Reset cleared the 7.1 rate as well, so the default 8.70% returns.
        assertEquals("Interest 8.70%", text(a, R.id.ppf_interest));
    }
}

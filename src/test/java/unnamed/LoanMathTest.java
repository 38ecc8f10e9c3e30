/*
 * Checks LoanMath's loan and savings formulas against hand-worked numbers, and checks that
 * ReportFormatter's HTML reports show the same totals. The payment functions take rate per period,
 * periods, present value, future value and type, with 0 meaning paid at the end of each period and
 * 1 at the start. Money lent is passed negative so the payment comes out positive, as in
 * spreadsheet PMT, PV and FV. The solvers for rate, tenure and amount are checked by feeding back
 * an EMI rounded to two places. row pulls header cells from the reports' tables, and format rounds
 * the way the reports do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.quanetor.balancecheck.Calculator.ReportFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class LoanMathTest {

    @Test
    public void paymentFollowsTheSpreadsheetRules() {
        // 100000 at 12% a year over 12 months, paid at the end of each month
        double emi = LoanMath.calculatePayment(12.0 / 1200, 12, -100000, 0, 0);
        // 1.01^12 ≈ 1.126825, so the payment is 100000 × 0.01 × 1.126825 / 0.126825 ≈ 8884.88.
        assertEquals(8884.88, emi, 0.005);
        // At 0% the loan is split evenly
        assertEquals(8333.33, LoanMath.calculatePayment(0, 12, -100000, 0, 0), 0.005);
        // PV and FV invert PMT: twelve payments of emi are worth 100000 today and leave nothing
        // owing at the end.
        assertEquals(100000, LoanMath.presentValue(0.01, 12, -emi, 0, 0), 1e-6);
        assertEquals(0, LoanMath.futureValue(0.01, 12, emi, -100000, 0), 1e-6);
    }

    @Test
    public void rateTenureAndAmountSolvedBackFromEmi() {
        assertEquals(12.0, LoanMath.calculateInterestRate(100000, 12, 8884.88), 0.005);
        assertEquals(12, LoanMath.calculateTenure(100000, 12, 8884.88));
        // The EMI given is rounded to two places, so the amount solved back is allowed 0.5 of
        // slack.
        assertEquals(100000, LoanMath.calculateLoanAmount(12, 12, 8884.88), 0.5);
        // 9500 a month repays in 11.2 months: the part month counts as a whole one
        assertEquals(12, LoanMath.calculateTenure(100000, 12, 9500));
        // EMIs adding up to exactly the loan mean 0%, at 0% the tenure is a plain division
        assertEquals("0", new DecimalFormat("###.##").format(LoanMath.calculateInterestRate(1200, 12, 100)));
        // At a 0% rate the tenure is 1200 / 100 = 12.
        assertEquals(12, LoanMath.calculateTenure(1200, 0, 100));
    }

    @Test
    public void compoundMaturityIsTheDepositReportTotal() {
        // 10 months compounded quarterly: 3 full quarters, then one month of simple interest
        double maturity = LoanMath.compoundMaturity(10000f, 10, 6f, 3);
        // 6% a year compounded every 3 months is 1.5% a quarter. Nine months give 1.015^3, and the
        // tenth month adds 6%/12 = 0.5% simple interest.
        assertEquals(10000 * Math.pow(1.015, 3) * 1.005, maturity, 0.01);
        String report = ReportFormatter.fixedDepositReport(10000f, 10, 6f, 3, maturity - 10000, maturity);
        List<String> total = row(report, 1);
        // The interest is passed as maturity minus principal; the Total row's third cell must
        // equal the maturity formatted in whole units.
        assertEquals(format(maturity), total.get(2));
    }

    @Test
    public void sipTotalsAreTheInvestmentReportTotals() {
        // 5000 lump sum, 1000 a month rising 10% a year: 12 x 1000, 12 x 1100, 6 x 1200
        double invested = LoanMath.investedAmount(5000f, 1000f, 10f, 30, 12f / 12);
        double maturity = LoanMath.maturityValue(5000f, 1000f, 10f, 30, 12f / 12);
        // 5000 + 12 × 1000 + 12 × 1100 + 6 × 1200 = 5000 + 12000 + 13200 + 7200 = 37400.
        assertEquals(37400, invested, 0.01);
        String report = ReportFormatter.buildInvestmentReport(1000f, 30, 12f, 10f, 5000f, invested, maturity);
        assertEquals(format(invested), row(report, 1).get(1));
        assertEquals(format(maturity), row(report, 2).get(5));
    }

    @Test
    public void plannerSipReachesTheGoalInTheReport() {
        // The SIP planner pays at the start of each month (type 1)
        double sip = LoanMath.payment(12f / 1200, 120, 0, -1000000f, 1);
        // With no lump sum and no step-up, the invested amount is just the SIP times 120 months.
        double invested = LoanMath.investedAmount(0f, sip, 0f, 120, 12f / 12);
        assertEquals(sip * 120, invested, 1e-6);
        String report = ReportFormatter.buildInvestmentReport(sip, 120, 12f, 0f, 0f, invested, 1000000f);
        // The second-last row's sixth cell shows the goal the SIP was solved for.
        assertEquals(format(1000000), row(report, 2).get(5));
    }

    /** Cells of the table row counted from the end, 1 being the Total row. */
    private static List<String> row(String html, int fromEnd) {
        // Splitting on "<tr" makes the last element the last row, so fromEnd 1 is the Total row.
        // Only <th> cells are captured, so a row built from <td> gives an empty list.
        String[] rows = html.split("<tr");
        Matcher m = Pattern.compile("<th[^>]*>(.*?)</th>").matcher(rows[rows.length - fromEnd]);
        List<String> cells = new ArrayList<>();
        while (m.find()) {
            cells.add(m.group(1));
        }
        return cells;
    }

    /** Whole units, as the reports show them. */
    private static String format(double value) {
        NumberFormat nf = NumberFormat.getInstance();
        ((DecimalFormat) nf).setMaximumFractionDigits(0);
        // Uses the default locale's grouping; under a US locale 37400 becomes "37,400", matching
        // the reports only if they format the same way.
        return nf.format(value);
    }
}

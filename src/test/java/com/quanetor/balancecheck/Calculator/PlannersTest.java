/*
 * Robolectric tests for the goal and retirement planners: their results, input checks, details
 * screens and, for retirement, saving the plan. Details and save buttons stay disabled until a
 * calculation makes a plan, and a recreated activity must keep that plan. The retirement tests
 * open the DBGoals database file directly and query tb_goals to check what add, update and delete
 * wrote. Tests on a saved record pass its row id as the RECORD_ID extra in the starting intent.
 */
package com.quanetor.balancecheck.Calculator;

import static com.quanetor.balancecheck.Calculator.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quanetor.balancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PlannersTest {

    /**
     * Fills a goal costing 100,000 today, 10 years away, at 12% return and 6% inflation, with the
     * given existing investment and its rate, then calculates.
     */
    private GoalPlannerActivity goal(String existing, String existingRate) {
        GoalPlannerActivity a = start(GoalPlannerActivity.class);
        type(a, R.id.editTextPresentValue, "100000");
        type(a, R.id.editTextNoOfYears, "10");
        type(a, R.id.editTextRateOfReturn, "12");
        type(a, R.id.editTextInflation, "6");
        type(a, R.id.editTextExistingInvestment, existing);
        type(a, R.id.editTextRateOfReturnExisitngInvestment, existingRate);
        press(a, "Calculate");
        return a;
    }

    @Test
    public void goalPlannerShowsWhatToInvestAndItsDetails() {
        GoalPlannerActivity fresh = start(GoalPlannerActivity.class);
        assertFalse(fresh.findViewById(R.id.buttonDetails).isEnabled() || fresh.findViewById(R.id.imageDetails).isEnabled());
        GoalPlannerActivity a = goal("", "");
        assertTrue(a.findViewById(R.id.buttonDetails).isEnabled() && a.findViewById(R.id.imageDetails).isEnabled());
        // a rotation keeps the plan and its details
        a = recreate();
        assertTrue(a.findViewById(R.id.buttonDetails).isEnabled());
        // 100,000 × 1.06^10 ≈ 179,085 is the goal in future money. The monthly SIP is that over
        // the annuity-due factor for 120 months at 1% (≈ 232.34), about 771.
        assertEquals("₹ 179,085", text(a, R.id.textViewFutureValue));
        assertEquals("₹ 0", text(a, R.id.textViewAppreciationExistingInvestmentValue));
        assertEquals("₹ 771", text(a, R.id.textViewMonthlyInvestmentValue));
        // the lump sum to invest today grows to the goal in ten years
        assertEquals("₹ 54,262", text(a, R.id.textViewLumpsumInvestmentValue));

        press(a, "Details");
        GoalDetailsActivity details = follow(a, GoalDetailsActivity.class);
        String page = page(details);
        // The monthly table must come before the lump-sum table.
        assertTrue(page.indexOf("<caption>Monthly Investment</caption>") < page.indexOf("<caption>Lumpsum Investment</caption>"));
        // the lump sum's second year begins with the first year's end balance
        Matcher year1 = Pattern.compile("<th>1</th><th>0</th><th>54,262</th><th>[^<]+</th><th>([^<]+)</th>")
                .matcher(page.substring(page.indexOf("<caption>Lumpsum Investment</caption>")));
        // The pattern reads the lump sum's year-1 row, whose last cell is the year's end balance,
        // captured as group 1.
        assertTrue(year1.find());
        assertTrue(page.contains("<th>2</th><th>" + year1.group(1) + "</th><th>0</th>"));
        ILineDataSet balance = ((LineChart) details.findViewById(R.id.lineChart1)).getData().getDataSetByIndex(1);
        // Data set 1 ends at the goal's future value.
        assertEquals(179085f, balance.getEntryForIndex(balance.getEntryCount() - 1).getY(), 2f);
    }

    @Test
    public void goalPlannerCountsAnExistingInvestmentOnlyWithItsRate() {
        // An existing amount given without its rate is refused.
        GoalPlannerActivity a = goal("10000", "");
        assertEquals(str(R.string.msg_empty_rate_of_return_existing_investment), dialog());
        type(a, R.id.editTextRateOfReturnExisitngInvestment, "0.4");
        press(a, "Calculate");
        // 0.4 is below the allowed range for the existing investment's rate.
        assertEquals(str(R.string.msg_range_rate_of_return_existing_investment), dialog());
        type(a, R.id.editTextRateOfReturnExisitngInvestment, "8");
        press(a, "Calculate");
        // 10,000 at 8% compounded monthly for 120 months grows to about 22,196. The rest, 179,085
        // − 22,196 = 156,889, needs about 675 a month or 47,536 today.
        assertEquals("₹ 22,196", text(a, R.id.textViewAppreciationExistingInvestmentValue));
        assertEquals("₹ 675", text(a, R.id.textViewMonthlyInvestmentValue));
        assertEquals("₹ 47,536", text(a, R.id.textViewLumpsumInvestmentValue));

        type(a, R.id.editTextNoOfYears, "0");
        press(a, "Calculate");
        // Zero years is refused.
        assertEquals(str(R.string.msg_range_no_of_years_0_100), dialog());
        type(a, R.id.editTextNoOfYears, "10");
        type(a, R.id.editTextRateOfReturn, "0.4");
        press(a, "Calculate");
        assertEquals(str(R.string.msg_range_rate_of_return_0_to_100), dialog());
        // Reset clears the plan, so Details afterwards only raises a toast.
        click(a, R.id.buttonReset);
        press(a, "Details");
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills a 30-year-old retiring at 60 and living to 80, who spends 20,000 a month, at 6%
     * inflation and 12% before retirement, with the given rate after it, then calculates. The
     * intent may carry a record id.
     */
    private RetirementPlannerActivity retirement(Intent intent, String postRate) {
        RetirementPlannerActivity a = start(RetirementPlannerActivity.class, intent);
        type(a, R.id.editTextName, "Pension");
        type(a, R.id.editTextCurrentAge, "30");
        type(a, R.id.editTextRetirementAge, "60");
        type(a, R.id.editTextLifeExpectancy, "80");
        type(a, R.id.editTextCurrentMonthlyExpense, "20000");
        type(a, R.id.editTextInflation, "6");
        type(a, R.id.editTextPreRateOfReturn, "12");
        type(a, R.id.editTextPostRateOfReturn, postRate);
        press(a, "Calculate");
        return a;
    }

    @Test
    public void retirementPlannerShowsTheCorpusAndItsDetails() {
        // Save stays disabled on a fresh screen.
        assertFalse(start(RetirementPlannerActivity.class).findViewById(R.id.buttonSaveDetails).isEnabled());
        RetirementPlannerActivity a = retirement(null, "8");
        assertTrue(a.findViewById(R.id.buttonShowDetails).isEnabled() && a.findViewById(R.id.buttonSaveDetails).isEnabled());
        // a rotation keeps the plan and its details
        a = recreate();
        assertTrue(a.findViewById(R.id.buttonSaveDetails).isEnabled());
        assertEquals("30", text(a, R.id.textViewYearsToRetireValue));
        // 20,000 × 1.06^30 ≈ 114,870 a month at retirement, and twelve times that a year.
        assertEquals("₹ 114,870", text(a, R.id.textViewPostMonthlyExpenseValue));
        assertEquals("₹ 1,378,436", text(a, R.id.textViewPostYearlyExpenseValue));
        assertEquals("₹ 23,217,537", text(a, R.id.textViewRetirementCorpusValue));
        assertEquals("₹ 6,577", text(a, R.id.textViewMonthlyInvestmetRequiredValue));
        // The lump sum is the corpus discounted yearly at 12% over 30 years: 23,217,537 / 1.12^30
        // ≈ 774,953.
        assertEquals("₹ 774,953", text(a, R.id.textViewLumpsumInvestmetRequiredValue));

        press(a, "Details");
        RetirementDetailsActivity details = follow(a, RetirementDetailsActivity.class);
        String page = page(details);
        assertTrue(page.contains("<caption>Monthly Investment - Before Retirement</caption>"));
        assertTrue(page.contains("<caption>After Retirement</caption>"));
        // one point a year: the savings reach the corpus at 60, and withdrawals use it up by 80
        ILineDataSet balance = ((LineChart) details.findViewById(R.id.lineChart1)).getData().getDataSetByIndex(2);
        assertEquals(50, balance.getEntryCount());
        assertEquals(23217537f, balance.getEntryForIndex(29).getY(), 50f);
        assertEquals(0f, balance.getEntryForIndex(49).getY(), 50f);
    }

    @Test
    public void retirementAgesAndRatesAreChecked() {
        RetirementPlannerActivity a = retirement(null, "101");
        // A post-retirement rate above 100 is refused.
        assertEquals(str(R.string.msg_range_rate_of_return_during_retirement), dialog());
        type(a, R.id.editTextPostRateOfReturn, "8");
        type(a, R.id.editTextRetirementAge, "29");
        press(a, "Calculate");
        // A retirement age below the current age of 30 is refused.
        assertEquals(str(R.string.msg_retirement_age_more_current_age), dialog());
        type(a, R.id.editTextRetirementAge, "60");
        type(a, R.id.editTextLifeExpectancy, "126");
        press(a, "Calculate");
        // A life expectancy of 126 is out of range.
        assertEquals(str(R.string.msg_range_life_expectancy), dialog());
    }

    @Test
    public void retirementPlanIsAddedUpdatedAndDeleted() {
        RetirementPlannerActivity a = retirement(null, "8");
        press(a, "Add");
        // A successful add also empties the form.
        assertEquals("Add successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.editTextCurrentAge));
        // Opens the app's DBGoals database file to read what the screen wrote.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("DBGoals").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor row = db.rawQuery("SELECT _id, goal_name, age_1, age_2, age_3, goal_type, round(corpus) FROM tb_goals", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The new row gets id 1, goal type 2, the three ages and the calculated corpus.
        assertEquals("1 Pension 30 60 80 2 23217537", row.getInt(0) + " " + row.getString(1) + " " + row.getInt(2)
                + " " + row.getInt(3) + " " + row.getInt(4) + " " + row.getInt(5) + " " + row.getLong(6));
        row.close();

        // without a record id there is nothing to update
        press(retirement(null, "8"), "Save");
        assertEquals("Update failed.", ShadowToast.getTextOfLatestToast());
        Intent record = new Intent().putExtra("RECORD_ID", 1);
        // The record id lets Save update row 1, now with a post-retirement rate of 10. A
        // successful update closes the screen.
        a = retirement(record, "10");
        press(a, "Save");
        assertEquals("Update successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        row = db.rawQuery("SELECT rate_of_return_post FROM tb_goals WHERE _id = 1", null);
        row.moveToFirst();
        assertEquals(10.0, row.getDouble(0), 0.001);
        row.close();
        // an opened record is neither added nor deleted before a calculation makes its plan
        a = start(RetirementPlannerActivity.class, record);
        press(a, "Delete");
        press(a, "Add");
        // Only the latest toast, from Add, is checked; the screen staying open shows that Delete
        // did not act either.
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After a calculation with the record id, Delete removes row 1 and leaves the table empty.
        press(retirement(record, "10"), "Delete");
        assertEquals("Delete successful.", ShadowToast.getTextOfLatestToast());
        row = db.rawQuery("SELECT _id FROM tb_goals", null);
        assertEquals(0, row.getCount());
        row.close();
        db.close();
    }
}

/*
 * Stores goal plans in a SQLite table, mapping each field of an InvestmentPlan to one column
 * through the name constants. The nested helper creates the goal and message tables on a fresh
 * database and migrates older schema versions. Callers construct the wrapper and call open() to
 * get a writable database before any insert, update or delete, then call close() to release the
 * helper's connection. Rows are keyed by the plan id, which update and delete match against the
 * autoincrement _id column.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GoalDatabase {

    private static final String DATABASE_TABLE_GOALS = "tb_goals";
    private static final String GOAL_ROWID = "_id";
    private static final String GOAL_NAME = "goal_name";
    private static final String GOAL_PRESENT_VALUE = "present_value";
    private static final String GOAL_EXISTING_INVESTMENT = "existing_investment";
    /**
     * Several constants map to columns whose names differ from their own, e.g. GOAL_START_MONTH is
     * stored in age_1 and GOAL_MONTHS_PER_YEAR in compounding, so the column string, not the
     * constant name, is what the schema and stored rows use.
     */
    private static final String GOAL_START_MONTH = "age_1";
    private static final String GOAL_END_MONTH = "age_2";
    private static final String GOAL_FREQUENCY = "age_3";
    private static final String GOAL_RATE_OF_RETURN = "rate_of_return";
    private static final String GOAL_ANNUAL_GROWTH = "rate_of_return_post";
    private static final String GOAL_INFLATION= "inflation";
    private static final String GOAL_YEARS="no_of_years";
    private static final String GOAL_APPRECIATION = "appreciation_of_existing";
    private static final String GOAL_FUTURE_VALUE = "future_value";
    private static final String GOAL_CORPUS = "corpus";
    private static final String GOAL_MONTHLY_INVESTMENT = "monthly_investment";
    private static final String GOAL_LUMPSUM_INVESTMENT = "lumpsum_investment";
    private static final String GOAL_MONTHS_PER_YEAR = "compounding";
    private static final String GOAL_INDEX = "goal_type";
    private static final String GOAL_YEAR = "start_year";
    private static final String GOAL_MONTH = "start_month";
    private static final String GOAL_DAY = "start_day";
    private static final String GOAL_NOTE = "note";
    private static final String GOAL_EXISTING_RATE = "ror_existing_investment";

    Context context = null;
    GoalDatabaseHelper helper;
    /**
     * Null until open() runs; insert, update and delete all dereference it, so open() must be
     * called before any of them.
     */
    SQLiteDatabase db;

    public GoalDatabase(Context _context) {
        helper = new GoalDatabaseHelper(_context);
        context = _context;
    }
    public void close() {
        helper.close();
    }
    /**
     * Deletes the row whose _id equals the plan id; returns true when at least one row was removed
     * and false when none matched, e.g. for a plan that was never inserted.
     */
    public boolean deleteGoal(InvestmentPlan _plan) {
        return db.delete(DATABASE_TABLE_GOALS, GOAL_ROWID + "=" + _plan.getPlanId(), null) > 0;
    }

    /**
     * Copies every plan field into a new row and returns the row id from SQLiteDatabase.insert,
     * which is -1 if the insert fails; _id is not set here, so SQLite assigns the next
     * autoincrement value.
     */
    public long insertGoal(InvestmentPlan _plan) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(GOAL_NAME, _plan.getGoalName());
        initialValues.put(GOAL_PRESENT_VALUE, _plan.getPresentValue());
        initialValues.put(GOAL_EXISTING_INVESTMENT, _plan.getExistingInvestment());
        initialValues.put(GOAL_START_MONTH, _plan.getStartMonth());
        initialValues.put(GOAL_END_MONTH, _plan.getEndMonth());
        initialValues.put(GOAL_FREQUENCY,_plan.getFrequency());
        initialValues.put(GOAL_RATE_OF_RETURN, _plan.getRateOfReturn());
        initialValues.put(GOAL_ANNUAL_GROWTH, _plan.getAnnualGrowth());
        initialValues.put(GOAL_INFLATION, _plan.getInflation());
        initialValues.put(GOAL_YEARS,_plan.getYears());
        initialValues.put(GOAL_APPRECIATION,_plan.getAppreciation());
        initialValues.put(GOAL_FUTURE_VALUE, _plan.getFutureValue());
        initialValues.put(GOAL_CORPUS, _plan.getTargetAmount());
        initialValues.put(GOAL_MONTHLY_INVESTMENT, _plan.getMonthlyInvestment());
        initialValues.put(GOAL_LUMPSUM_INVESTMENT, _plan.getLumpsumInvestment());
        initialValues.put(GOAL_MONTHS_PER_YEAR, _plan.getMonthsPerYear());
        initialValues.put(GOAL_INDEX, _plan.getGoalIndex());
        initialValues.put(GOAL_YEAR, _plan.getConfig().year);
        initialValues.put(GOAL_MONTH,_plan.getConfig().month);
        // The start_day column receives the config's amount field, next to its year and month.
        initialValues.put(GOAL_DAY,_plan.getConfig().amount);
        initialValues.put(GOAL_NOTE,_plan.getNote());
        initialValues.put(GOAL_EXISTING_RATE,_plan.getExistingRate());
        return db.insert(DATABASE_TABLE_GOALS, null, initialValues);
    }

    /**
     * Opens or creates the database, letting the helper run onCreate or onUpgrade if needed, and
     * returns this so construction and opening can be chained.
     */
    public GoalDatabase open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Overwrites all stored fields of the row matching the plan id with the plan's current values;
     * returns false if no row has that id.
     */
    public boolean updateGoal(InvestmentPlan _plan) {
        ContentValues args = new ContentValues();
        args.put(GOAL_NAME, _plan.getGoalName());
        args.put(GOAL_PRESENT_VALUE, _plan.getPresentValue());
        args.put(GOAL_EXISTING_INVESTMENT, _plan.getExistingInvestment());
        args.put(GOAL_START_MONTH, _plan.getStartMonth());
        args.put(GOAL_END_MONTH, _plan.getEndMonth());
        args.put(GOAL_FREQUENCY,_plan.getFrequency());
        args.put(GOAL_RATE_OF_RETURN, _plan.getRateOfReturn());
        args.put(GOAL_ANNUAL_GROWTH, _plan.getAnnualGrowth());
        args.put(GOAL_INFLATION, _plan.getInflation());
        args.put(GOAL_YEARS,_plan.getYears());
        args.put(GOAL_APPRECIATION,_plan.getAppreciation());
        args.put(GOAL_FUTURE_VALUE, _plan.getFutureValue());
        args.put(GOAL_CORPUS, _plan.getTargetAmount());
        args.put(GOAL_MONTHLY_INVESTMENT, _plan.getMonthlyInvestment());
        args.put(GOAL_LUMPSUM_INVESTMENT, _plan.getLumpsumInvestment());
        args.put(GOAL_MONTHS_PER_YEAR, _plan.getMonthsPerYear());
        args.put(GOAL_INDEX, _plan.getGoalIndex());
        args.put(GOAL_YEAR, _plan.getConfig().year);
        args.put(GOAL_MONTH,_plan.getConfig().month);
        args.put(GOAL_DAY,_plan.getConfig().amount);
        args.put(GOAL_NOTE,_plan.getNote());
        args.put(GOAL_EXISTING_RATE,_plan.getExistingRate());
        return db.update(DATABASE_TABLE_GOALS, args, GOAL_ROWID + "=" + _plan.getPlanId(), null) > 0;
    }

    /**
     * Version 4 is the current schema version; when a device holds a lower one, SQLiteOpenHelper
     * calls onUpgrade with the stored version on the next open.
     */
    private static class GoalDatabaseHelper extends SQLiteOpenHelper {
        GoalDatabaseHelper(Context context) {
            super(context, "DBGoals", null, 4);

        }

        /**
         * Runs only when the DBGoals database does not exist yet. Most numeric columns have
         * defaults, but goal_name and monthly_investment are NOT NULL without a default, so every
         * insert must supply them, while note and ror_existing_investment may be null. The message
         * table is created in the same step.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try { // running first time on this particular device
                db.execSQL(" CREATE TABLE `"+DATABASE_TABLE_GOALS+"` (" +
                		"`" + GOAL_ROWID + "`\tINTEGER PRIMARY KEY AUTOINCREMENT," +
                		"`"+GOAL_NAME + "`\tTEXT NOT NULL," +
                		"`"+GOAL_PRESENT_VALUE+"`\tNUMERIC NOT NULL DEFAULT 0," +
                		"`"+GOAL_EXISTING_INVESTMENT+"`\tNUMERIC NOT NULL DEFAULT 0," +
                		"`"+GOAL_START_MONTH+"`\tINTEGER NOT NULL DEFAULT 30," +    //Age [age_1]
                		"`"+GOAL_END_MONTH+"`\tINTEGER NOT NULL DEFAULT 58," +    //Age [age_2]
                		"`"+GOAL_FREQUENCY+"`\tINTEGER NOT NULL DEFAULT 80," +    //Age [age_3]
                		"`"+GOAL_RATE_OF_RETURN+"`\tNUMERIC NOT NULL DEFAULT 12," +  //Rate of Return [rate_of_return]
                		"`"+GOAL_ANNUAL_GROWTH+"`\tNUMERIC NOT NULL DEFAULT 10," + //rate_of_return_post
                		"`"+GOAL_INFLATION+"`\tNUMERIC NOT NULL DEFAULT 7," +  //inflation
                		"`"+GOAL_YEARS+"`\tINTEGER NOT NULL DEFAULT 0," + //[no_of_years]
                		"`"+GOAL_APPRECIATION+"`\tNUMERIC NOT NULL DEFAULT 0," + //[appreciation_of_existing]
                		"`"+GOAL_FUTURE_VALUE+"`\tNUMERIC NOT NULL DEFAULT 0," + //[future_value]
                		"`"+GOAL_CORPUS+"`\tNUMERIC NOT NULL DEFAULT 0," + //[corpus]
                		"`"+GOAL_MONTHLY_INVESTMENT+"`\tNUMERIC NOT NULL," + //[monthly_investment]
                		"`"+GOAL_LUMPSUM_INVESTMENT+"`\tNUMERIC NOT NULL DEFAULT 0," + //[lumpsum_investment]
                		"`"+GOAL_MONTHS_PER_YEAR+"`\tINTEGER NOT NULL DEFAULT 12," + //[compounding]
                		"`"+GOAL_INDEX+"`\tINTEGER NOT NULL DEFAULT 1," + //[goal_type]
                		"`"+GOAL_YEAR+"`\tinteger NOT NULL DEFAULT 2015," + //[start_year]
                		"`"+GOAL_MONTH+"`\tinteger NOT NULL DEFAULT 1," + //[start_month]
                		"`"+GOAL_DAY+"`\tinteger NOT NULL DEFAULT 1," + //[start_day]
               		    "`"+GOAL_NOTE+"`\tTEXT," + //[note]
               		    "`"+GOAL_EXISTING_RATE+"`\tNUMERIC DEFAULT 0" + //[ror_existing_investment]
                		");");
                //Create table for messages
                db.execSQL("create table tb_message (_id integer primary key autoincrement, "
                        + "title text not null, message text not null, msgYear integer not null, "
                        + "msgMonth integer not null, msgDay integer not null, msgURL text);");

            } catch (SQLException e) {
                // The SQLException is printed and not rethrown, so onCreate returns normally even
                // if a table was not created.
                e.printStackTrace();
            }
        }

        /**
         * Called when the stored version is below 4; the case chosen depends only on oldVersion.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String upgradeQuery = "Upgrading database from version " + oldVersion + " to "
                    + newVersion ;
            //Versions 1 to 3 are migrated in place, any other version is recreated
            switch (oldVersion){
                // Version 1 gains the note and ror_existing_investment columns, then falls through
                // into the version 2 and 3 case; e.g. oldVersion 1 runs two ALTERs, drops and
                // recreates tb_message, then breaks.
                case 1:
                    //Upgrade table to add notes column newly added
                    try{
                        db.execSQL ("ALTER TABLE "+ DATABASE_TABLE_GOALS + " ADD COLUMN " + GOAL_NOTE + " TEXT ;");
                        db.execSQL ("ALTER TABLE "+ DATABASE_TABLE_GOALS + " ADD COLUMN " + GOAL_EXISTING_RATE + " NUMERIC DEFAULT 0 ;");
                    }catch(SQLException e){
                        Log.e("DBAdapter", "Failed to upgrade. SQL Message:" + e.getMessage());
                        // On failure the method returns early, so the tb_message step below is
                        // skipped.
                        return;
                    }catch (Exception e){
                        Log.e("DBAdapter", "Failed to upgrade. Message:" + e.getMessage());
                        return;
                    }
                case 2:
                // Versions 2 and 3 keep goal rows intact and only recreate tb_message, discarding
                // any stored messages.
                case 3:
                    //No change to DATABASE_TABLE_GOALS table structure
                    //Upgrade table to have a new message table
                    db.execSQL("DROP TABLE IF EXISTS tb_message"); //Drop incase already existing table
                    db.execSQL("create table tb_message (_id integer primary key autoincrement, "
                            + "title text not null, message text not null, msgYear integer not null, "
                            + "msgMonth integer not null, msgDay integer not null, msgURL text);");
                    break;
                // Any other stored version loses all goal and message rows: both tables are
                // dropped and onCreate builds them afresh with the current schema.
                default:
                    db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE_GOALS); //Drop incase already existing table
                    db.execSQL("DROP TABLE IF EXISTS tb_message"); //Drop incase already existing table
                    onCreate(db);
            }
        }
    }
}

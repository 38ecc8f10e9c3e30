/*
 * Stateless static formulas shared by the calculators. payment, presentValue and futureValue all
 * rest on growth = (1 + rate)^nper and fall back to plain sums at rate 0, where the formulas would
 * divide by zero. The EMI helpers take an annual percent and divide it by 1200 to get the monthly
 * fraction before calling them. The deposit and SIP helpers step month by month instead, so yearly
 * step-ups and part periods match the report tables.
 */
package unnamed;

/**
 * Loan and investment maths for the calculator screens. payment, presentValue and futureValue work
 * like the spreadsheet functions: the rate is per period, money paid in is negative, and type 1
 * means payments at the start of each period, 0 at the end.
 */
public class LoanMath {

    /**
     * The loan screens' name for payment. With the loan passed negated the EMI comes out
     * positive: 100000 at 0.01 a month over 12 months gives 8884.88.
     */
    public static double calculatePayment(double rate, long nper, double pv, double fv, int type) {
        return payment(rate, nper, pv, fv, type);
    }

    /**
     * Periodic payment that turns pv into fv over nper periods. At a zero rate the amount is just
     * split evenly.
     */
    public static double payment(double rate, long nper, double pv, double fv, int type) {
        // Only a rate of exactly 0 takes this branch. An nper of 0 divides by zero here and gives
        // infinity or NaN rather than throwing.
        if (rate == 0) {
            return -(pv + fv) / nper;
        }
        double growth = Math.pow(1 + rate, nper);
        // For 100000 at 0.01 over 12 periods, growth is 1.126825, and 100000 × 1.126825 × 0.01 /
        // 0.126825 = 8884.88. Type 1 divides by a further 1.01, giving 8796.91, because each
        // payment earns one period more.
        return -(pv * growth + fv) * rate / ((1 + rate * type) * (growth - 1));
    }

    /**
     * What nper payments of pmt and a final fv are worth today.
     */
    public static double presentValue(double rate, long nper, double pmt, double fv, int type) {
        if (rate == 0) {
            return -(fv + pmt * nper);
        }
        double growth = Math.pow(1 + rate, nper);
        // This inverts payment. With pmt -8884.88, rate 0.01 and nper 12, (growth - 1) / 0.01 =
        // 12.6825, and 8884.88 × 12.6825 = 112682.5, which divided by growth gives 100000.
        return -(fv + pmt * (1 + rate * type) * (growth - 1) / rate) / growth;
    }

    /**
     * What pv and nper payments of pmt have grown to after the last period.
     */
    public static double futureValue(double rate, long nper, double pmt, double pv, int type) {
        if (rate == 0) {
            return -(pv + pmt * nper);
        }
        double growth = Math.pow(1 + rate, nper);
        // pv grows over every period, while each payment grows only from its own period. pv -1000
        // with pmt 0 at 0.1 over 2 periods gives 1210.
        return -(pv * growth + pmt * (1 + rate * type) * (growth - 1) / rate);
    }

    /**
     * amount grown for periods at rate per period, the same as compoundValue.
     */
    public static float futureValue(float amount, int periods, float rate) {
        return compoundValue(amount, periods, rate);
    }

    /**
     * amount x (1 + rate)^periods, e.g. 1000 over 2 periods at 0.1 gives 1210.
     */
    public static float compoundValue(float amount, int periods, float rate) {
        // Computed in double and then narrowed to float, so the result keeps only about seven
        // significant digits.
        return (float) (amount * Math.pow(1 + rate, periods));
    }

    /**
     * What amount due after years is worth today at the yearly rate (a fraction).
     */
    public static double discount(double amount, float rate, int years) {
        // Here rate is a fraction, not a percent: 1210 due in 2 years at 0.1 is worth 1000.
        return amount / Math.pow(1 + rate, years);
    }

    /**
     * Whole months of emi needed to repay principal at annualRate percent. A part month counts as
     * one more, so the EMI worked out again for these months is never above the one given.
     */
    public static long calculateTenure(double principal, double annualRate, double emi) {
        // Converts percent per year to a fraction per month, so 12 becomes 0.01.
        double rate = annualRate / 1200;
        double months;
        if (rate == 0) {
            months = principal / emi;
        } else {
            // Solves the payment formula for n. For 100000 at 1% with an EMI of 8884.88, 1 - 1000
            // / 8884.88 = 0.887449, and -ln(0.887449) / ln(1.01) = 12.0. If the EMI does not
            // exceed one month's interest, the log gives infinity or NaN, which the cast turns
            // into Long.MAX_VALUE or 0.
            months = -Math.log(1 - principal * rate / emi) / Math.log(1 + rate);
        }
        // Rounding noise just above a whole month is not a part month
        return (long) Math.ceil(months - 1e-9);
    }

    /**
     * The loan that nper EMIs repay at annualRate percent, e.g. 12 EMIs of 8884.88 at 12%
     * repay 100000.
     */
    public static double calculateLoanAmount(long nper, double annualRate, double emi) {
        // The EMI is negated because presentValue counts money paid as negative, which makes the
        // loan come out positive.
        return presentValue(annualRate / 1200, nper, -emi, 0, 0);
    }

    /**
     * Annual rate in percent at which nper EMIs repay principal. The EMI grows with the rate, so
     * the monthly rate is found by halving the range it lies in. EMIs adding up to less than the
     * principal give a negative rate.
     */
    public static double calculateInterestRate(double principal, long nper, double emi) {
        // A month's interest is less than the EMI, so the monthly rate is below emi / principal.
        // It is negative only when the EMIs fall short of the principal.
        double low = emi * nper < principal ? -1 : 0;
        double high = emi / principal;
        // 100 halvings shrink the range far past double precision, so the loop always runs its
        // full count.
        for (int i = 0; i < 100; i++) {
            double rate = (low + high) / 2;
            // payment gets the principal negated so its result is a positive EMI. A result below
            // emi means the trial rate is too low, so the answer lies above it.
            if (payment(rate, nper, -principal, 0, 0) < emi) {
                low = rate;
            } else {
                high = rate;
            }
        }
        // Converts the monthly fraction back to an annual percent, so 0.01 becomes 12.
        return (low + high) / 2 * 1200;
    }

    /**
     * Deposit after months at annualRate percent, compounded every periodMonths months. Months
     * after the last full period earn simple interest on the compounded amount, as in
     * ReportFormatter.fixedDepositReport: 10000 for 10 months at 6% quarterly gives
     * 10000 x 1.015^3 x 1.005.
     */
    public static double compoundMaturity(float principal, int months, float annualRate, int periodMonths) {
        // The same float monthly rate as the report, e.g. 6% becomes 0.005
        double monthlyRate = annualRate / 100 / 12;
        // Integer division counts only full periods. 10 months compounded quarterly gives 3
        // periods, each at 1 + 0.005 × 3 = 1.015, and 10 % 3 leaves 1 month. A periodMonths of 0
        // throws ArithmeticException.
        double compounded = principal * Math.pow(1 + monthlyRate * periodMonths, months / periodMonths);
        return compounded * (1 + monthlyRate * (months % periodMonths));
    }

    /**
     * Total paid in: the lump sum plus the monthly amounts. The monthly amount rises after each full
     * year by yearlyIncrease percent of the first one, so 1000 at 10% runs 1000, 1100, 1200.
     */
    public static double investedAmount(float lumpsum, double monthly, float yearlyIncrease, int months, float monthlyRate) {
        float increase = yearlyIncrease / 100;
        double deposit = monthly;
        double invested = 0;
        for (int month = 1; month <= months; month++) {
            // The lump sum is added only once, together with the first month's amount. A months
            // value of 0 or less adds nothing, and 0 is returned.
            invested += month == 1 ? lumpsum + deposit : deposit;
            // The rise is checked after the month's deposit, so month 12 still pays the old amount
            // and month 13 pays the raised one.
            if (month % 12 == 0) {
                deposit = increase * monthly + deposit;
            }
        }
        return invested;
    }

    /**
     * Balance after months when the amounts of investedAmount go in at the start of each month
     * and earn monthlyRate percent a month, as in ReportFormatter.buildInvestmentReport.
     */
    public static double maturityValue(float lumpsum, double monthly, float yearlyIncrease, int months, float monthlyRate) {
        float increase = yearlyIncrease / 100;
        // For example, 1 percent a month becomes 0.01
        float rate = monthlyRate / 100;
        double deposit = monthly;
        double balance = 0;
        for (int month = 1; month <= months; month++) {
            balance += month == 1 ? lumpsum + deposit : deposit;
            // Interest is added after the deposit, so each month's money also earns for that
            // month. 1000 at 1% ends month 1 at 1010 and month 2 at (1010 + 1000) × 1.01 = 2030.1.
            balance += balance * rate;
            if (month % 12 == 0) {
                deposit = increase * monthly + deposit;
            }
        }
        return balance;
    }

    /**
     * First monthly payment that reaches amount after years at annualRate percent when the payment
     * rises each year by stepUp percent of the first one, as in the SIP tables.
     */
    public static double stepUpPayment(float annualRate, int years, float amount, int type, int stepUp) {
        double rate = annualRate / 1200.0;
        // Grows a first payment of 1 through the plan, then scales it to the amount
        double balance = 0;
        double deposit = 1;
        for (int month = 1; month <= years * 12; month++) {
            // The balance earns a month's interest before the new deposit is added, and type 1
            // lets the new deposit earn its own month too. With a stepUp of 10, the unit deposit
            // becomes 1.1 from month 13.
            balance = balance * (1 + rate) + deposit * (1 + rate * type);
            if (month % 12 == 0) {
                deposit += stepUp / 100.0;
            }
        }
        // The plan's result is proportional to the first payment, so amount divided by the balance
        // reached from a payment of 1 gives the payment needed. A years value of 0 leaves balance
        // at 0, and the result is infinity.
        return amount / balance;
    }
}

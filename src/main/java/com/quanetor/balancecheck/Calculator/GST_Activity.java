/*
 * Adds a percentage tax to an amount, or strips it back out of an amount that already includes it,
 * from two numbers the user types. Five preset views only write their rate into the rate field.
 * The add and remove views check and parse both fields, then write net, tax and total into three
 * result views, each shown with a rupee sign and at most two decimals. Nothing is kept between
 * clicks, so every result is worked out fresh from the current text. After the views are wired, a
 * banner ad is placed in a container, with the provider chosen from a stored preference.
 */
package com.quanetor.balancecheck.Calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetor.balancecheck.R;

import java.text.DecimalFormat;

import unnamed.PrefKeys;
import unnamed.PrefUtil;
import unnamed.BannerAdHelper;

public class GST_Activity extends AppCompatActivity
{
    /**
     * Raw user input, kept as text and parsed only when add or remove is clicked, so editing a
     * field never changes the shown results by itself.
     */
    EditText amountInput,gstRateInput;
    /**
     * The five rate views act as buttons that fill gstRateInput, the three amount views only
     * display results, and removeGstButton and addGstButton start the two calculations.
     */
    TextView rate3Button,rate5Button,rate12Button,rate18Button,rate28Button,netAmountView,gstAmountView,
            totalAmountView,removeGstButton,addGstButton;

    /**
     * One formatter serves all six result writes, so add and remove round in the same way.
     */
    DecimalFormat amountFormat;
    private Toolbar toolbar;
    private LinearLayout scrollContainer; // Container for the banner ad
    private BannerAdHelper adHelper;
    private String adFlag;

    public GST_Activity() {
        // The pattern #.## shows at most two fraction digits and drops trailing zeros, so 18.0
        // prints as 18 and 1/3 as 0.33.
        amountFormat = new DecimalFormat("#.##");
    }

    /**
     * Must run after setContentView because it looks up the container in the inflated layout. A
     * missing preference falls back to "0", which picks showBanner, and any other stored value
     * picks showAltBanner.
     */
    private void initAds() {
        scrollContainer = findViewById(R.id.hscrollContainer);
        adHelper = new BannerAdHelper();
        adFlag = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
        if (adFlag.equals("0")) {
            adHelper.showBanner(this, scrollContainer);
        } else {
            adHelper.showAltBanner(this, scrollContainer);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cal_activity_gst);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set on the line above, so it is not null here; the up
        // arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Initialize
        amountInput = findViewById(R.id.editAmount);
        gstRateInput = findViewById(R.id.editGSTRate);
        rate3Button = findViewById(R.id.text3);
        rate5Button = findViewById(R.id.text5);
        rate12Button = findViewById(R.id.text12);
        rate18Button = findViewById(R.id.text18);
        rate28Button = findViewById(R.id.text28);
        netAmountView = findViewById(R.id.textNetAmount);
        gstAmountView = findViewById(R.id.textGSTAmount);
        totalAmountView = findViewById(R.id.textTotalAmount);
        removeGstButton = findViewById(R.id.textRmoveGST);
        addGstButton = findViewById(R.id.textAddGST);

        LinearLayout llResult= findViewById(R.id.llResult);

        // Preset rates only replace the rate text, and nothing is recalculated until add or remove
        // is clicked.
        rate3Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gstRateInput.setText("3");
            }
        });

        rate5Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gstRateInput.setText("5");
            }
        });

        rate12Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gstRateInput.setText("12");
            }
        });

        rate18Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gstRateInput.setText("18");
            }
        });
        rate28Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gstRateInput.setText("28");
            }
        });

        addGstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Empty fields are caught here and get an error on the field. Text such as a lone
                // sign passes this length check and is caught by the parse below instead.
                if(amountInput.getText().toString().length() > 0)
                {
                    if(gstRateInput.getText().toString().length() > 0)
                    {
                        // The keyboard is hidden using the focused view's window token. With
                        // nothing focused there is no token, so this step is skipped.
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null)
                        {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        double amount, rate;
                        // A lone "." passes the checks above but is no number
                        try {
                            amount = Double.parseDouble(amountInput.getText().toString());
                        } catch (NumberFormatException e) {
                            amountInput.setError("Enter Amount");
                            return;
                        }
                        try {
                            rate = Double.parseDouble(gstRateInput.getText().toString());
                        } catch (NumberFormatException e) {
                            gstRateInput.setError("Enter GST Rate");
                            return;
                        }
                        // Worked example: amount 100 at rate 18 gives tax 100*18/100 = 18 and
                        // total 118, and the entered amount is shown as the net.
                        double gstAmount = amount*rate/100;
                        double totAmount = amount + gstAmount;

                        gstAmountView.setText("₹ "+amountFormat.format(gstAmount));
                        netAmountView.setText("₹ "+amountFormat.format(amount));
                        totalAmountView.setText("₹ "+amountFormat.format(totAmount));
                    }
                    else
                        gstRateInput.setError("Enter GST Rate");
                }
                else
                    amountInput.setError("Enter Amount");
            }
        });
        // Works backwards from an amount that already includes the tax. The checks and parsing
        // match the add handler, so both report bad input the same way.
        removeGstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(amountInput.getText().toString().length() > 0)
                {
                    if(gstRateInput.getText().toString().length() > 0)
                    {
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null)
                        {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }

                        double amount, rate;
                        try {
                            amount = Double.parseDouble(amountInput.getText().toString());
                        } catch (NumberFormatException e) {
                            amountInput.setError("Enter Amount");
                            return;
                        }
                        try {
                            rate = Double.parseDouble(gstRateInput.getText().toString());
                        } catch (NumberFormatException e) {
                            gstRateInput.setError("Enter GST Rate");
                            return;
                        }

                        // The entered amount already includes GST
                        double gstAmount = amount - 100.0 / (rate + 100.0) * amount;

                        gstAmountView.setText("₹ "+amountFormat.format(gstAmount));
                        // Net and total both come from the same gstAmount, so before rounding the
                        // shown net plus tax equals the entered amount.
                        netAmountView.setText("₹ "+amountFormat.format(amount - gstAmount));
                        totalAmountView.setText("₹ "+amountFormat.format(amount));
                    }
                    else
                        gstRateInput.setError("Enter GST Rate");
                }
                else
                    amountInput.setError("Enter Amount");
            }
        });
        initAds();
    }
    /**
     * Only the toolbar up arrow is handled here, and it is routed to onBackPressed. Every other
     * menu item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int i = menuItem.getItemId();
        if (i != android.R.id.home)
        {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }


}

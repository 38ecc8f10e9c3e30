/*
 * Lists fund houses by title, with ad placeholder rows wherever an item's position is -1.
 * getItemViewType decides each row's kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. A fund row gets the item's title, and a placeholder gets an ad from
 * one of FirstActivity's static ad helpers. The constructor fixes which helper is used, from the
 * stored ad type. Binding a placeholder saves its container and loading text in fields, and loadAd
 * reuses those fields when showing an ad fails, so it works on the placeholder bound most
 * recently.
 */
package com.quanetor.balancecheck.MutualFund;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.activity.FirstActivity;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class BankMutualFundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<FundHouseItem> items;

    /**
     * Overwritten on every placeholder bind and read later by loadAd and the ad listeners; with
     * more than one placeholder, they refer to the one bound last.
     */
    LinearLayout container;
    TextView loadingText;
    /**
     * Read once in the constructor: "0", which is also the default when the preference is unset,
     * selects headerAdHelper with tag "11"; any other value selects bannerAdHelper with tag "21".
     */
    String adType;

    public BankMutualFundAdapter(Activity activity, ArrayList<FundHouseItem> items) {
        this.activity = activity;
        this.items = items;
        new BankDatabaseHelper(activity);
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        // Type codes match getItemViewType, 0 for a fund house row and 1 for an ad placeholder;
        // the trailing null is reached only for other codes, which getItemViewType does not
        // produce.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.bank_mutulfund_list, parent, false);
            return new HolidayViewHolder(view);
        } else if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.loading_ad_related, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // entries with position -1 are ad placeholders
        return items.get(position).getPosition() == -1 ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        if (itemType == 0) {
            HolidayViewHolder holidayViewHolder = (HolidayViewHolder) holder;
            FundHouseItem item = items.get(position);
            holidayViewHolder.houseNameText.setText(item.getTitle());
        } else if (itemType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            container = loadingViewHolder.container;
            loadingText = loadingViewHolder.loadingText;

            // Only a placeholder whose loading text is INVISIBLE gets an ad; once a success sets
            // the text GONE, binding that view again skips this block.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    // When the helper holds no ad yet, nothing is shown or loaded and the
                    // placeholder keeps its loading text.
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, container, "11");
                        // The listener is attached after showAd; a failure calls loadAd for a
                        // fresh ad, while a successful show in this branch leaves the loading text
                        // as it is.
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailedToLoad() {
                                loadAd();
                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });
                    }
                } else {
                    if (FirstActivity.bannerAdHelper.getAd() != null) {
                        FirstActivity.bannerAdHelper.showAd(activity, container, "21");
                        // Here a successful show also hides the loading text, which makes the
                        // INVISIBLE check above skip this view on later binds.
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                loadAd();
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class HolidayViewHolder extends RecyclerView.ViewHolder {
        private TextView houseNameText;

        public HolidayViewHolder(View itemView) {
            super(itemView);
            houseNameText = itemView.findViewById(R.id.textHoliday);
        }
    }

    /**
     * Holds the ad container and the loading text; that text's visibility doubles as the flag for
     * whether this placeholder still needs an ad.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
        }
    }


    /**
     * Requests a new ad into the last bound container; a failed load is not repeated.
     */
    private void loadAd() {
        // Takes the same branch and tag as onBindViewHolder, so the new request goes to the helper
        // whose show just failed, into the container saved by the last bind.
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, container, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                // The listener reads the loadingText field when the ad arrives, so it hides the
                // text of whichever placeholder is stored at that moment.
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, container, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }
}

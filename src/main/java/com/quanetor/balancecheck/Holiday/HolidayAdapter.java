/*
 * Shows holiday rows and ad rows in one RecyclerView. Items with viewType -1 become ad rows (view
 * type 1); all others become holiday rows (view type 0), showing day, month and year on separate
 * lines plus the name. adMode is read once from preferences and picks one of two static ad helpers
 * on FirstActivity, each called with its own placement argument. Binding an ad row stores that
 * row's container and label in fields. A failed show falls back to loadAd, which acts on whichever
 * row is stored at that moment.
 */
package com.quanetor.balancecheck.Holiday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<HolidayItem> items;
    /**
     * Container and label of the most recently bound ad row; overwritten on every ad-row bind and
     * read by loadAd and the listener callbacks.
     */
    LinearLayout adContainer;
    TextView adLabel;
    /**
     * "0" selects headerAdHelper with placement "11"; any other value selects bannerAdHelper with
     * "21".
     */
    String adMode;

    public HolidayAdapter(Activity activity, ArrayList<HolidayItem> items) {
        this.activity = activity;
        this.items = items;
        new BankDatabaseHelper(activity);
        // Read only here, with "0" as the default when the preference is unset; a later change
        // affects only adapters created afterwards.
        adMode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
    }

    /**
     * Loads into the most recently bound ad row, because adContainer and adLabel hold only the
     * last ad holder bound. A failed load is not repeated.
     */
    private void loadAd() {
        if (adMode.equals("0")) {
            // Both helpers are static fields on FirstActivity and must be non-null before any ad
            // row binds or loads.
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    adLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    adLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's marker to the adapter's types: -1 gives 1 (ad) and any other value gives
        // 0 (holiday); onCreateViewHolder inflates by these same values.
        if (items.get(position).getViewType() == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        int vType = getItemViewType(pos);

        if (vType == 0) {

            HolidayAdapter.HolidayViewHolder vHolder = (HolidayViewHolder) viewHolder;

            HolidayItem item = items.get(pos);

            // Day, month and year each take their own line in the date view.
            vHolder.dateText.setText(item.getDay() + "\n" + item.getMonth() + "\n" + item.getYear());
            vHolder.holidayNameText.setText(item.getHolidayName());

        } else if (vType == 1) {

            LoadingViewHolder vHolder = (LoadingViewHolder) viewHolder;

            // Stored so that loadAd and the listeners below act on this row's views.
            adContainer = vHolder.adContainer;
            adLabel = vHolder.loadingText;

            // Ad work happens only while the label is INVISIBLE; once an onAdLoaded callback sets
            // it GONE, rebinding this holder skips everything below. A label in any other state
            // gets no ad.
            if (adLabel.getVisibility() == View.INVISIBLE) {

                if (adMode.equals("0")) {
                    // Shows only an ad that is already loaded; when none is, nothing is requested
                    // here and the row stays as inflated.
                    if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailed() {
                                // Falls back to a fresh load into whichever ad row the fields hold
                                // when the failure arrives.
                                loadAd();
                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                    }

                } else {
                    if (FirstActivity.bannerAdHelper.getLoadedAd() != null) {
                        FirstActivity.bannerAdHelper.showAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                adLabel.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailed() {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // getItemViewType returns only 0 or 1, so one of these branches runs and the returned
        // holder is non-null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.bank_holiday_list, viewGroup, false);
            viewHolder = new HolidayAdapter.HolidayViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.loading_ad_related, viewGroup, false);
            viewHolder = new HolidayAdapter.LoadingViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holds the date and name views of one holiday row.
     */
    public class HolidayViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView holidayNameText;

        public HolidayViewHolder(View view) {
            super(view);

            dateText = view.findViewById(R.id.textDate);
            holidayNameText = view.findViewById(R.id.textHoliday);
        }
    }

    /**
     * Holds an ad row's container, where the helpers place the ad, and its label, whose visibility
     * decides in onBindViewHolder whether an ad is shown.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
        }

    }

}

/*
 * Lists fund schemes, each row showing the item's fund name, house name, category, type and
 * scheme, with ad placeholder rows wherever an item's position is -1. getItemViewType picks the
 * row kind from the item, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Placeholders receive an ad from one of FirstActivity's static helpers, chosen once in
 * the constructor from the stored ad type. The container and loading text of the placeholder bound
 * last are kept in fields, and loadAd uses them to request a replacement when showing a held ad
 * fails.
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

public class MutualFundDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<FundSchemeItem> items;

    /**
     * Set each time a placeholder row is bound; loadAd and the listeners read these fields later,
     * so they always act on the most recently bound placeholder.
     */
    LinearLayout container;
    TextView loadingText;
    /**
     * Fixed at construction: "0", also returned when the preference is missing, routes ads through
     * headerAdHelper with tag "11"; anything else routes them through bannerAdHelper with tag
     * "21".
     */
    String adType;

    public MutualFundDetailsAdapter(Activity activity, ArrayList<FundSchemeItem> items) {
        this.activity = activity;
        this.items = items;
        new BankDatabaseHelper(activity);
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        // Codes come from getItemViewType: 0 inflates the scheme details row, and 1 inflates the
        // ad placeholder; no other code is produced, so the null return is not reached.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.mutual_funds_details, parent, false);
            return new DetailsViewHolder(view);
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
        // The type is recomputed from the item, so the casts below match the holder that
        // onCreateViewHolder built for this same code.
        int itemType = getItemViewType(position);

        if (itemType == 0) {
            DetailsViewHolder detailsViewHolder = (DetailsViewHolder) holder;
            FundSchemeItem item = items.get(position);
            // Each TextView is set straight from the item's getter; navText is filled from
            // getScheme().
            detailsViewHolder.schemeText.setText(item.getFundName());
            detailsViewHolder.houseNameText.setText(item.getHouseName());
            detailsViewHolder.categoryText.setText(item.getCategory());
            detailsViewHolder.typeText.setText(item.getType());
            detailsViewHolder.navText.setText(item.getScheme());

        } else if (itemType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            container = loadingViewHolder.container;
            loadingText = loadingViewHolder.loadingText;

            // A placeholder is filled only while its loading text is INVISIBLE; after a success
            // hides it with GONE, rebinding the view leaves the placeholder alone.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    // Only an ad already held by the helper is shown here; with none held, the
                    // placeholder keeps its loading text until it is bound again.
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, container, "11");
                        // The listener is attached after showAd; on failure loadAd issues a new
                        // request, and a successful show in this branch does not change the
                        // loading text.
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
                        // A successful show hides the loading text, so the visibility check above
                        // will skip this view next time it is bound.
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

    /**
     * Caches the five TextViews of a scheme row so binding does not look them up again.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView schemeText;
        private TextView houseNameText;
        private TextView categoryText;
        private TextView typeText;
        private TextView navText;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            schemeText = itemView.findViewById(R.id.textschema);
            houseNameText = itemView.findViewById(R.id.textfundHouseName);
            categoryText = itemView.findViewById(R.id.textfundCatagory);
            typeText = itemView.findViewById(R.id.textfundType);
            navText = itemView.findViewById(R.id.textfundNAV);
        }
    }

    /**
     * Holds the ad container and the loading text whose visibility records whether the placeholder
     * still waits for an ad.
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
     * Loads a new ad into the stored container; a failed load is not repeated.
     */
    private void loadAd() {
        // Follows the same ad type branch and tag as the bind, loading into the container saved by
        // the last placeholder bind.
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, container, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                // On success the listener hides the text held in the loadingText field at callback
                // time; a failure does nothing further.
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

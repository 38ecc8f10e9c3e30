/*
 * Shows one scheme's entries as a list of titles whose HTML descriptions expand and collapse when
 * tapped, and can also host a banner ad row. Scheme_Details_Activity supplies parallel title and
 * description arrays. onCreateViewHolder picks a layout from getItemViewType, and onBindViewHolder
 * fills it. For an ad row the adapter stores that row's container and loading label in fields,
 * then shows an ad already loaded by the shared helpers on FirstActivity; refreshAd later reuses
 * those fields to load a new ad into the same row. The ad mode preference, read once in the
 * constructor, decides which of the two helpers is used.
 */
package com.quanetor.balancecheck.SchemesInfo;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.activity.FirstActivity;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SchemeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Parallel to descriptions: entry i of each belongs to the same row. The row count comes from
     * titles, so descriptions must hold at least as many items.
     */
    String[] titles;
    String[] descriptions;

    /**
     * Set from the ad row bound most recently and reused by refreshAd, so a refresh targets that
     * row.
     */
    LinearLayout adContainer;
    TextView loadingText;
    /**
     * Ad mode preference, read with a default of "0". "0" selects FirstActivity.headerAdHelper and
     * any other value selects FirstActivity.bannerAdHelper.
     */
    String adMode;

    public SchemeDetailsAdapter(Activity activity, String[] titles, String[] descriptions) {
        this.activity = activity;
        this.titles = titles;
        this.descriptions = descriptions;
        new BankDatabaseHelper(activity);
        adMode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
    }

    // 0 = scheme detail, 1 = ad row
    @Override
    public int getItemViewType(int position) {
        if (position == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.calc_scheme_info_list, parent, false);
            holder = new DetailViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.loading_ad_related, parent, false);
            holder = new LoadingViewHolder(view);
        }
        // Stays null for any view type other than 0 or 1; getItemViewType only produces those two.
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position so the cast below matches the holder
        // created for that type.
        final int viewType = getItemViewType(position);

        if (viewType == 0) {

            final DetailViewHolder detailHolder = (DetailViewHolder) holder;
            detailHolder.title.setText(titles[position]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the compact HTML mode is used; older versions only have the
                // single-argument fromHtml.
                detailHolder.description.setText(Html.fromHtml(descriptions[position], Html.FROM_HTML_MODE_COMPACT));
            } else {
                detailHolder.description.setText(Html.fromHtml(descriptions[position]));
            }
            // Holders are recycled, so collapsing on every bind keeps a row expanded earlier from
            // showing up expanded when it is reused for another entry.
            detailHolder.description.setVisibility(View.GONE);
            detailHolder.subtitleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility;
                    // Flips between GONE and VISIBLE, so the first tap on a freshly bound row
                    // expands it and the next tap collapses it.
                    visibility = detailHolder.description.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                    detailHolder.description.setVisibility(visibility);
                }
            });
        } else if (viewType == 1) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // Shared with refreshAd, which later loads into this same container and hides this
            // label.
            adContainer = loadingHolder.container;
            loadingText = loadingHolder.loadingText;
            // An ad is only placed while the loading label is INVISIBLE; in any other state the
            // row is left as it was inflated.
            if (loadingText.getVisibility() == View.INVISIBLE) {

                if (adMode.equals("0")) {
                    BannerAdManager headerAdHelper = FirstActivity.headerAdHelper;
                    // Only an ad the shared helper already holds is shown; this branch requests
                    // nothing when none is loaded.
                    if (headerAdHelper.getLoadedAd() != null) {
                        headerAdHelper.showLoadedAd(activity, adContainer, "11");
                        headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdOpened() {
                                // Opening the ad calls refreshAd, which loads a replacement into
                                // the stored container.
                                refreshAd();
                            }

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdFailed() {

                            }

                        });
                    }
                } else {
                    AlternateBannerAdManager secondaryBannerManager = FirstActivity.bannerAdHelper;
                    if (secondaryBannerManager.getLoadedAd() != null) {
                        secondaryBannerManager.showLoadedAd(activity, adContainer, "21");
                        secondaryBannerManager.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdOpened() {
                                refreshAd();
                            }

                            @Override
                            public void onAdFailed() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Starts a new load into adContainer and re-registers a listener on the same shared helper,
     * replacing the one set in onBindViewHolder. The new listener hides the loading label on load
     * and calls refreshAd again on open, so every opened ad is followed by a fresh load. An ad row
     * must have been bound first, since adContainer and loadingText are only set there.
     */
    private void refreshAd() {
        if (adMode.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    refreshAd();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailed() {

                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    refreshAd();
                }

                @Override
                public void onAdFailed() {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per title; descriptions is indexed by the same position.
        return titles.length;
    }

    /**
     * Holds a row's title, its collapsible description and the tappable container that toggles it.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView title, description;
        LinearLayout subtitleContainer;

        public DetailViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_Title);
            description = itemView.findViewById(R.id.text_Dec);
            subtitleContainer = itemView.findViewById(R.id.llSubTitle);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
        }
    }
}

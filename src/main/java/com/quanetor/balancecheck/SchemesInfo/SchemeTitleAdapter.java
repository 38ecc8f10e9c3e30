/*
 * Lists scheme titles from one string array resource. Positions 0, 4, 10 and 17 are shown as
 * section headers, and every other position is a tappable card that opens Scheme_Details_Activity.
 * A tapped card sends its own position and title, and the details screen uses that position to
 * choose which pair of arrays to load, so the array order here and the codes there must stay in
 * step. The ad row handling mirrors SchemeDetailsAdapter: it stores the bound row's container and
 * label in fields, shows an ad preloaded by the helpers on FirstActivity, and refreshAd loads a
 * new ad when one is opened.
 */
package com.quanetor.balancecheck.SchemesInfo;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SchemeTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Headers and entries both come from this one array, so an item's view type depends only on
     * its index.
     */
    private String[] titles;
    LinearLayout adContainer;
    TextView loadingText;
    String adMode;

    /**
     * Titles and ad mode are both read here, before the list asks for its item count.
     */
    public SchemeTitleAdapter(Activity activity, ItemLoader<AnimatedIcon> loader) {
        this.activity = activity;
        titles = this.activity.getResources().getStringArray(R.array.schemes_child_title1);
        adMode = PrefUtil.getString(PrefKeys.AD_MODE, "0");
    }


    // 0 = section header, 2 = scheme entry, 1 = ad row
    @Override
    public int getItemViewType(int position) {
        if (position == -1) {
            return 1;
        } else if (position == 0 || position == 4 || position == 10 || position == 17) {
            return 0;
        } else {
            return 2;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.schemes_title1_item, parent, false);
            holder = new TitleOneViewHolder(v);
        } else if (viewType == 2) {
            View v = inflater.inflate(R.layout.schemes_title2_item, parent, false);
            holder = new TitleTwoViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.loading_ad_related, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // Final copy of the position, so the click listener uses the value this row was bound
        // with.
        final int pos = position;
        if (viewType == 0) {
            TitleOneViewHolder headerHolder = (TitleOneViewHolder) holder;
            headerHolder.title.setText(titles[position]);
        } else if (viewType == 2) {
            TitleTwoViewHolder entryHolder = (TitleTwoViewHolder) holder;
            entryHolder.title.setText(titles[position]);

            // Only entries get a click listener. Headers are not clickable, so the details screen
            // never receives 0, 4, 10 or 17 from here.
            entryHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Scheme_Details_Activity.class);
                    // Example: tapping position 5 sends pos 5 and titles[5], and
                    // Scheme_Details_Activity then loads its POST_OFFICE_PPF arrays for code 5.
                    intent.putExtra("pos", pos);
                    intent.putExtra("name", titles[pos]);
                    activity.startActivity(intent);
                }
            });

        } else if (viewType == 1) {
            LoadingViewHolder loadHolder = (LoadingViewHolder) holder;
            // Shared with refreshAd, which reloads into whichever ad row was bound last.
            adContainer = loadHolder.container;
            loadingText = loadHolder.loadingText;
            // Ads are placed only while the loading label is INVISIBLE.
            if (loadingText.getVisibility() == View.INVISIBLE) {

                if (adMode.equals("0")) {
                    BannerAdManager headerAdHelper = FirstActivity.headerAdHelper;
                    // Shows only an ad the shared helper already holds; nothing is requested here
                    // when none is loaded.
                    if (headerAdHelper.getLoadedAd() != null) {
                        headerAdHelper.showLoadedAd(activity, adContainer, "11");
                        headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {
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
     * Requests a new ad into the stored container and replaces the listener on the shared helper.
     * The new listener hides the loading label on load and calls refreshAd again when that ad is
     * opened. An ad row must have been bound first, because that is where adContainer and
     * loadingText are set.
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
        // The count equals the title array length, headers included.
        return titles.length;
    }


    public class TitleOneViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public TitleOneViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title1);
            CardView card = itemView.findViewById(R.id.card_view_title1);
        }
    }

    /**
     * Entry row: the title text and the card that takes the tap.
     */
    public class TitleTwoViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        CardView card;

        public TitleTwoViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title2);
            card = v.findViewById(R.id.card_view_title2);
        }
    }

    /**
     * Ad row: the container the ad is placed in, and the loading label whose visibility gates it.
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

    public interface ItemLoader<T> {
    }

}

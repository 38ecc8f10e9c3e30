/*
 * Shows a list of plain strings, one text row per entry, such as fund type names. getItemViewType
 * returns 0 for every position, so each row is inflated from netbanking_fragment_item and bound to
 * its string. The class also carries the same placeholder and ad handling as the other list
 * adapters. The ad type read in the constructor picks one of FirstActivity's static ad helpers, a
 * bound placeholder's container and loading text are stored in fields, and loadAd reuses them
 * after a failed show.
 */
package com.quanetor.balancecheck.MutualFund;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.activity.FirstActivity;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SchemeNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so getItemCount and each bind read the caller's list as it is at that
     * moment.
     */
    private ArrayList<String> items;
    LinearLayout container;
    TextView loadingText;
    /**
     * Read once when the adapter is built; "0", the default for an unset preference, selects
     * headerAdHelper with tag "11", and other values select bannerAdHelper with tag "21".
     */
    String adType;

    public SchemeNameAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        new BankDatabaseHelper(activity);
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Code 0 builds a name row and code 1 a placeholder; any other code returns null, which
        // getItemViewType never yields.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.netbanking_fragment_item, parent, false);
            return new NameViewHolder(view);
        } else if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.loading_ad_related, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a name row; the items are plain strings, so there is no -1 position to
        // test for placeholders as in the other adapters.
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        if (itemType == 0) {
            NameViewHolder nameViewHolder = (NameViewHolder) holder;
            // The string is shown exactly as stored; a null entry leaves the TextView empty.
            nameViewHolder.nameText.setText(items.get(position));
        } else if (itemType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            container = loadingViewHolder.container;
            loadingText = loadingViewHolder.loadingText;

            // An ad is placed only while the loading text is INVISIBLE; once a success sets it
            // GONE, rebinding the view skips the block.
            if (loadingText.getVisibility() == View.INVISIBLE) {

                if (adType.equals("0")) {
                    // Nothing is shown when the helper holds no ad, and the placeholder keeps its
                    // loading text.
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, container, "11");
                        // Attached after showAd; a failure triggers loadAd for a new request, and
                        // a successful show here leaves the loading text visible as it was.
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
                        // In this branch a successful show hides the loading text, so later binds
                        // of this view skip the ad code.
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

    public class NameViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTxt);
        }
    }

    /**
     * Holds the ad container and loading text for a placeholder row; the text's visibility marks
     * whether an ad is still awaited.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
            CardView cardView = view.findViewById(R.id.cardview);
        }
    }

    /**
     * Requests an ad into the last bound container; a failed load is not repeated.
     */
    private void loadAd() {
        // Mirrors the ad type branch and tag of onBindViewHolder, sending the request into the
        // container saved by the most recent placeholder bind.
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, container, "11");
            // This listener hides whatever loadingText the field holds when the ad loads; a second
            // failure is ignored.
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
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

/*
 * Shows a list of strings as one-text rows for SMSBankActivityList. That activity passes in its
 * names list and handles taps itself through a touch listener. getItemViewType returns 0 for every
 * position, so each row is inflated from the item layout and bound with names.get(position). The
 * adapter also carries the ad-row path from SmsBankAdapter. A type 1 row would take a cached
 * banner from FirstActivity's static helpers, and loadAd fetches a new banner after an ad is
 * opened.
 */
package com.quanetor.balancecheck.SMSBanking;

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

public class SmsBankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list, not a copy. Its order defines row positions, which SMSBankActivityList
     * relies on to match a tapped row to its values list.
     */
    private ArrayList<String> names;
    LinearLayout adContainer;
    TextView loadingText;
    String adType;

    public SmsBankListAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
        new BankDatabaseHelper(activity);
        // The provider is read once: "0" picks headerAdHelper, and any other value picks
        // bannerAdHelper.
        adType = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
    }

    /**
     * Loads into the last bound ad container. The listener hides that row's loading text when the
     * ad arrives and calls loadAd again when the ad is opened.
     */
    private void loadAd() {
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    loadAd();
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
                    loadAd();
                }

                @Override
                public void onAdFailed() {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Only the text is set here; taps are handled by the activity's
            // RecyclerItemClickListener.
            itemViewHolder.nameText.setText(names.get(position));
        } else if (viewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            adContainer = loadingViewHolder.adContainer;
            loadingText = loadingViewHolder.loadingText;
            // A cached ad is placed only if the loading text is INVISIBLE and the chosen helper
            // already holds an ad.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdOpened() {
                                loadAd();
                            }

                            @Override
                            public void onAdLoaded() {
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
                    if (FirstActivity.bannerAdHelper.getAd() != null) {
                        FirstActivity.bannerAdHelper.showAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdOpened() {
                                loadAd();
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        if (viewType == 0) {
            // This layout must contain a nameTxt view, which ItemViewHolder looks up.
            itemView = layoutInflater.inflate(R.layout.netbanking_fragment_item, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.loading_ad_related, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        }
        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.nameTxt);
        }
    }

    /**
     * Holds the container and loading text that onBindViewHolder copies into the adapter's fields
     * for loadAd to use.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            this.adContainer = view.findViewById(R.id.hscrollContainer);
            this.loadingText = view.findViewById(R.id.text_load);
        }
    }
}

/*
 * Lists plain text names in a RecyclerView and turns every seventh row into an ad slot.
 * NetBankActivityList passes in a names list that already has an empty entry at each ad position,
 * so the count is simply the list size and no index shifting is needed. Name rows show the text
 * with "Offical" replaced by "Official". Ad rows share the static ad helpers on FirstActivity,
 * chosen once by a stored flag. When showing an ad fails, reloadAd retries on the last bound slot.
 */
package com.quanetor.balancecheck.NetBanking;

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

public class NetBankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list is stored as given, not copied. Its empty entries sit at the ad positions.
     */
    private ArrayList<String> names;
    /**
     * Read once in the constructor. "0", which is also the default, selects headerAdHelper with
     * the argument "11"; any other value selects bannerAdHelper with "21".
     */
    String flag;
    /**
     * Views of the last bound ad row, used by reloadAd and the ad listeners. When there are
     * several ad rows, only the latest one bound is reloaded.
     */
    LinearLayout adContainer;
    TextView adText;

    public NetBankListAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
        new BankDatabaseHelper(activity);
        flag = PrefUtil.getString(PrefKeys.adFlagKey, "0");
    }

    /**
     * Requests a new ad into the most recently bound ad slot; a failed load is not repeated.
     */
    private void reloadAd() {
        // Each branch passes the stored slot to its own helper. Success sets the loading text to
        // GONE, after which onBindViewHolder leaves this slot alone.
        if (flag.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    // Called when ad is loaded into the view
                    adText.setVisibility(View.GONE);

                }

                @Override
                public void onAdFailed() {
                    // Called when ad is not loaded into the view
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
            FirstActivity.bannerAdHelper.setNativeAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    // Called when advert is loaded
                    adText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                    // Called when advert is failed to load
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // NetBankActivityList puts an empty entry at every ad position, so the count is just the
        // number of names.
        return names.size();
    }

    @Override
    public int getItemViewType(int position) {
        names.get(position);
        // Worked example: positions 6, 13 and 20 give p values of 7, 14 and 21, all multiples of
        // 7, so they are ad rows. Position 0 gives p = 1 and is a name row.
        int p = position+1;
        if (p % 7 == 0 && p != 1) {
            // every seventh row is an ad slot
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            // The replacement changes only the displayed text; the entry in names keeps its
            // original spelling.
            textViewHolder.nameText.setText(names.get(position).replace("Offical", "Official"));
        } else if (viewType == 1) {
            // At an ad position the entry is the empty one NetBankActivityList put there.
            AdViewHolder adHolder = (AdViewHolder) holder;
            // These fields let reloadAd and the listeners reach this slot after the bind returns.
            adContainer = adHolder.adContainer;
            adText = adHolder.loadText;

            // Only a slot whose loading text is still INVISIBLE gets ad work. When the helper
            // holds no ad, nothing is loaded here.
            if (adText.getVisibility() == View.INVISIBLE) {
                if (flag.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {    //Means ad is already loaded so just show the ad
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        // On this branch a successful show leaves the loading text unchanged. Only
                        // a failure acts, by calling reloadAd.
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailed() {
                                // Called when ad is not loaded into the view
                                reloadAd();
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
                    // This branch follows the same flow with the alternate helper and the argument
                    // "21"; success here also hides the loading text.
                    if (FirstActivity.bannerAdHelper.getAd() != null) {
                        FirstActivity.bannerAdHelper.showAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setNativeAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Called when advert is loaded
                                adText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailed() {
                                // Called when advert is failed to load
                                reloadAd();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a type other than 0 or 1, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.netbanking_fragment_item, parent, false);
            holder = new TextViewHolder(itemView);
            return holder;
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.loading_ad_related, parent, false);
            holder = new AdViewHolder(itemView);
            return holder;
        }
        return holder;

    }

    /**
     * Looks up the name view of an inflated netbanking_fragment_item row once, so binds can reuse
     * it.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public TextViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTxt);
        }

    }

    /**
     * Holds the ad container and the loading text whose visibility gates ad work in
     * onBindViewHolder.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        TextView loadText;

        AdViewHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.hscrollContainer);
            loadText = v.findViewById(R.id.text_load);
        }
    }

}

/*
 * Shows the favourite ISD entries in a RecyclerView. Entry rows carry labels and copy, remove and
 * share buttons, and entries whose id is -1 become ad rows. The list is the owning fragment's
 * favourites list, so removing a row here removes it there too. Tapping the favourite button
 * always removes the row: it calls the toggle listener first, then clears the flag, saves it
 * through BankDatabaseHelper, drops the entry and switches MyIsdFragment's static empty and list
 * layouts. Ad rows keep their views in adapter fields that refreshAd reuses, and adProvider picks
 * which FirstActivity ad helper runs.
 */
package com.quanetor.balancecheck.ISDCode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class MyIsdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Called with the tapped button and the row position before the entry is cleared and removed.
     * It may be null.
     */
    private OnFavouriteToggleListener<AnimatedIcon> listener;
    /**
     * This is the fragment's favourites list itself, so the removals made here change the
     * fragment's data directly.
     */
    private ArrayList<IsdEntry> isds;
    BankDatabaseHelper dbHelper;
    String adProvider;
    LinearLayout loadingContainer;
    /**
     * Each ad-row bind overwrites these, so they refer to the ad row bound last.
     */
    TextView loadingText;

    public MyIsdAdapter(Activity activity, ArrayList<IsdEntry> list, OnFavouriteToggleListener<AnimatedIcon> onFavouriteToggleListener) {
        this.activity = activity;
        this.isds = list;
        this.listener = onFavouriteToggleListener;
        this.dbHelper = new BankDatabaseHelper(activity);
        // The provider is read once. "0" selects headerAdHelper, and anything else selects
        // bannerAdHelper.
        this.adProvider = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
    }

    /**
     * Loads into the views saved by the last ad-row bind; they stay null until such a row is
     * bound. A failed load is not repeated.
     */
    private void refreshAd() {

        if (adProvider.equals("0")) {
            // Starts a new load into the saved container, then sets the listener that hides the
            // text once an ad arrives.
            FirstActivity.headerAdHelper.loadAd(activity, loadingContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, loadingContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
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

    /**
     * Opens the system chooser with a plain-text ACTION_SEND intent that carries title as the
     * subject and text as the body.
     */
    private void shareIsd(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public int getItemCount() {
        return this.isds.size();
    }

    // entries with id -1 are ad placeholder rows
    @Override
    public int getItemViewType(int position) {
        // Type 1 is created as a LoadingViewHolder and type 0 as an IsdViewHolder in
        // onCreateViewHolder.
        return (this.isds.get(position).getId() == -1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final IsdViewHolder isdViewHolder = (IsdViewHolder) holder;
            IsdEntry isdEntry = isds.get(position);
            // The label texts are set in code on each bind.
            isdViewHolder.countryLabel.setText("COUNTRY:");
            isdViewHolder.isdLabel.setText("ISD CODE:");
            isdViewHolder.countryName.setText(isdEntry.getCountry());
            isdViewHolder.isdCode.setText(isdEntry.getCode());

            // Flag 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite. Entries
            // loaded as favourites normally take the second.
            if (isdEntry.getFavourite() == 0) {
                isdViewHolder.favButton.setImageResource(this.getDrawableId("ic_tab_favourite"));
            } else {
                isdViewHolder.favButton.setImageResource(this.getDrawableId("ic_tab_unfavourite"));
            }

            isdViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", isds.get(position).getCountry() + "\n" + isds.get(position).getCode()));
                    Toast.makeText(activity, "Copy ISD Code", Toast.LENGTH_SHORT).show();
                }
            });

            isdViewHolder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener runs before the entry is cleared and removed, because the
                    // fragment's callback reads favourites.get(pos). Calling it afterwards would
                    // give the next entry, or go out of range on the last row.
                    IsdEntry isdEntry = isds.get(position);
                    if (listener != null)
                        listener.onFavouriteToggled(isdViewHolder.favButton, position);
                    // Unlike the all-codes adapter, this button only ever clears the flag and
                    // never sets it.
                    isdEntry.setFavourite(0);
                    isds.get(position).setFavourite(0);
                    dbHelper.updateIsdCodeFav(isdEntry);
                    // Removes by index from the shared list. With three favourites and position 1,
                    // the third entry moves to position 1, and notifyDataSetChanged rebinds every
                    // row so each click listener captures its new position.
                    isds.remove(position);
                    notifyDataSetChanged();
                    // These are MyIsdFragment's static layouts, so its onCreateView must have run
                    // to set them. An empty list shows the no-favourites layout.
                    if (isds.isEmpty()) {
                        MyIsdFragment.noFavLayout.setVisibility(View.VISIBLE);
                        MyIsdFragment.favListLayout.setVisibility(View.GONE);
                    } else {
                        MyIsdFragment.noFavLayout.setVisibility(View.GONE);
                        MyIsdFragment.favListLayout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
            });

            isdViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareIsd("ISD CODE", isds.get(position).getCountry() + "\n" + isds.get(position).getCode());
                }
            });
        } else if (viewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Saves the bound ad row's views for refreshAd and for the listeners below.
            loadingContainer = loadingViewHolder.container;
            loadingText = loadingViewHolder.loadText;
            // An ad is shown only while the placeholder text is INVISIBLE. Once a loaded ad sets
            // the text to GONE, rebinding the row does nothing.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adProvider.equals("0")) {
                    // Only an ad the helper already holds is shown. With none, no load is started
                    // here.
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, loadingContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailed() {
                                // A failed show starts a fresh load through refreshAd.
                                refreshAd();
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
                        FirstActivity.bannerAdHelper.showAd(activity, loadingContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailed() {
                                refreshAd();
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
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any type other than 0 or 1 returns null, and getItemViewType yields only those two.
        if (viewType == 0) {
            return new IsdViewHolder(inflater.inflate(R.layout.isd_fragment_item, viewGroup, false));
        } else if (viewType == 1) {
            return new LoadingViewHolder(inflater.inflate(R.layout.loading_ad_related, viewGroup, false));
        }
        return null;
    }

    public int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable with this name exists in the app package.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public class IsdViewHolder extends RecyclerView.ViewHolder {

        ImageView copyButton;
        ImageView favButton;
        ImageView shareButton;
        private TextView countryName;
        private TextView isdCode;
        private TextView countryLabel;
        private TextView isdLabel;

        public IsdViewHolder(View view) {
            super(view);

            this.countryName = view.findViewById(R.id.textCountryName);
            this.isdCode = view.findViewById(R.id.textISDCode);
            // These are the label views that onBindViewHolder fills with COUNTRY: and ISD CODE:.
            this.countryLabel = view.findViewById(R.id.textCountryName1);
            this.isdLabel = view.findViewById(R.id.textISDCode1);
            this.copyButton = view.findViewById(R.id.imgCopy);
            this.favButton = view.findViewById(R.id.favimg);
            this.shareButton = view.findViewById(R.id.imgShare);
        }
    }

    public interface OnFavouriteToggleListener<T> {
        /**
         * Receives the tapped button and the row position while the entry is still in the list.
         */
        void onFavouriteToggled(View imageView, int position);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView loadText;

        LoadingViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.hscrollContainer);
            loadText = view.findViewById(R.id.text_load);
        }
    }
}

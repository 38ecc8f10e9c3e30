/*
 * Shows every ISD entry in a RecyclerView, with two kinds of row: entry rows that have copy,
 * favourite and share buttons, and ad rows for entries whose id is -1. Entry rows read the
 * country, code and favourite flag from the list the owner passed in. The favourite button flips
 * the flag in that list, saves it through BankDatabaseHelper, and then calls the toggle listener
 * with the row position so the owner can mirror the change. Ad rows store their container and text
 * view in adapter fields, which refreshAd reuses later, and adProvider picks which of
 * FirstActivity's two ad helpers runs.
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

public class AllIsdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Called after each favourite flip with the tapped button and the row position. It may be
     * null, in which case only the list and the database change.
     */
    private OnFavouriteToggleListener<AnimatedIcon> listener;
    /**
     * This is the caller's own list, assigned without copying, so flag edits made here are seen by
     * the owning fragment and the reverse.
     */
    private ArrayList<IsdEntry> isds;
    BankDatabaseHelper dbHelper;
    String adProvider;
    /**
     * Each ad-row bind overwrites these, so with several ad rows they point at the one bound last.
     */
    LinearLayout loadingContainer;
    TextView loadingText;

    public AllIsdAdapter(Activity activity, final ArrayList<IsdEntry> list, final OnFavouriteToggleListener<AnimatedIcon> onFavouriteToggleListener) {
        this.activity = activity;
        this.isds = list;
        this.listener = onFavouriteToggleListener;
        this.dbHelper = new BankDatabaseHelper(activity);
        // The provider is read once, at construction. "0" selects headerAdHelper, and any other
        // value selects bannerAdHelper.
        this.adProvider = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
    }

    /**
     * Loads into loadingContainer and loadingText, which are set only when an ad row is bound. A
     * failed load is not repeated.
     */
    private void refreshAd() {

        if (adProvider.equals("0")) {
            // Starts a new load into the saved container, then sets the listener that reacts to
            // its result.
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
        // Type 1 pairs with LoadingViewHolder and type 0 with IsdViewHolder in onCreateViewHolder.
        // Any id other than -1 gives an entry row.
        return (this.isds.get(position).getId() == -1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final IsdViewHolder isdViewHolder = (IsdViewHolder) holder;
            IsdEntry isdEntry = isds.get(position);
            isdViewHolder.countryName.setText(isdEntry.getCountry());
            isdViewHolder.isdCode.setText(isdEntry.getCode());

            // A flag of 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite.
            // Both drawables are looked up by name through getDrawableId.
            if (isdEntry.getFavourite() == 0) {
                isdViewHolder.favButton.setImageResource(this.getDrawableId("ic_tab_favourite"));
            } else {
                isdViewHolder.favButton.setImageResource(this.getDrawableId("ic_tab_unfavourite"));
            }

            // Copies the country and code joined by a newline, so country "Nepal" with code "+977"
            // becomes "Nepal\n+977". The row is read at the position captured at bind time.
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

                    IsdEntry isdEntry;
                    // Flag 0 becomes 1 and any other value becomes 0, and the new flag is saved
                    // with updateIsdCodeFav before the toast.
                    isdEntry = isds.get(position);
                    if (isdEntry.getFavourite() == 0) {
                        isdEntry.setFavourite(1);
                        isds.get(position).setFavourite(1);
                        dbHelper.updateIsdCodeFav(isdEntry);
                        Toast.makeText(activity, "Added As Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        isdEntry.setFavourite(0);
                        isds.get(position).setFavourite(0);
                        dbHelper.updateIsdCodeFav(isdEntry);
                        Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                    }
                    // The listener runs after the list and the database are updated, so an owner
                    // that reads the entry at this position sees the new flag.
                    if (listener != null)
                        listener.onFavouriteToggled(isdViewHolder.favButton, position);
                    // Rebinding every row redraws the icon, because only the model was changed
                    // here.
                    notifyDataSetChanged();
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
            // The bound ad row's views are saved for refreshAd and for the listeners below.
            loadingContainer = loadingViewHolder.container;
            loadingText = loadingViewHolder.loadText;
            // An ad is shown only while the placeholder text is INVISIBLE. A row whose text is
            // VISIBLE or GONE is left alone, so once onAdLoaded hides the text, later rebinds do
            // not show an ad into the row again.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adProvider.equals("0")) {
                    // Only an ad the helper already holds is shown here. With none, nothing is
                    // loaded.
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, loadingContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailed() {
                                // A failed show asks for a fresh load through refreshAd, which
                                // sets its own listener.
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
                                // In this branch a loaded ad also hides the placeholder text.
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
        // getIdentifier looks the drawable up by name in the app package and returns 0 when no
        // such drawable exists.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public class IsdViewHolder extends RecyclerView.ViewHolder {

        ImageView copyButton;
        ImageView favButton;
        ImageView shareButton;
        private TextView countryName;
        private TextView isdCode;

        public IsdViewHolder(View view) {
            super(view);

            this.countryName = view.findViewById(R.id.textCountryName);
            this.isdCode = view.findViewById(R.id.textISDCode);
            this.copyButton = view.findViewById(R.id.imgCopy);
            this.favButton = view.findViewById(R.id.favimg);
            this.shareButton = view.findViewById(R.id.imgShare);
        }
    }

    public interface OnFavouriteToggleListener<T> {
        /**
         * Receives the tapped favourite button and the row's adapter position, after the flag has
         * been flipped and saved.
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

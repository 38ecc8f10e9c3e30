/*
 * Binds a shared list of StdCode records to a RecyclerView: entries with id -1 become ad rows and
 * the rest become item rows with area, code, and copy, favourite and share buttons. In this list
 * the favourite button only removes. It tells the listener, clears the flag in the database, drops
 * the entry and switches MyStdFragment's static empty and list layouts. Ad rows use the ad helpers
 * held statically by FirstActivity, choosing one from the ad provider preference read once in the
 * constructor. They call loadAd when showing an ad fails.
 */
package com.quanetor.balancecheck.STDCode;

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

public class StdCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Container and loading text of the most recently bound ad row; loadAd works on these.
     */
    LinearLayout adContainer;
    TextView loadingText;
    private Activity activity;
    public interface StdItemClickListener<T> {
        void onItemClick(View sharedView, int position);
    }
    private ArrayList<StdCode> stdCodes;

    String adProvider;
    private StdItemClickListener<AnimatedIcon> listener;
    BankDatabaseHelper database;
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView loadingText;
        LinearLayout scrollContainer;

        LoadingViewHolder(View view) {
            super(view);
            scrollContainer = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
        }
    }

    /**
     * The list is kept by reference, not copied, so the caller and the adapter see the same
     * entries; MyStdFragment depends on this.
     */
    public StdCodeAdapter(Activity activity, ArrayList<StdCode> stdCodes, StdItemClickListener<AnimatedIcon> listener) {
        this.activity = activity;
        this.stdCodes = stdCodes;
        this.listener = listener;
        this.database = new BankDatabaseHelper(activity);
        // Read once here, so a provider change takes effect only for a new adapter.
        this.adProvider = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
    }

    // Loads a fresh ad into the ad row; a failed load is not repeated.
    private void loadAd() {
        // Provider "0" uses headerAdHelper with key "11", and any other value uses bannerAdHelper
        // with key "21". Either helper's listener is replaced by one that hides the loading text
        // on success.
        if (this.adProvider.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(this.activity, this.adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                    // The loading text is hidden once the ad is in place.
                    StdCodeAdapter.this.loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed() {
                }

                public void onAdClicked() {
                }

                public void onAdClosed() {
                }
            });
            return;
        }
        FirstActivity.bannerAdHelper.loadAd(this.activity, this.adContainer, "21");
        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                StdCodeAdapter.this.loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed() {
            }

            public void onAdClosed() {
            }
        });
    }

    private void shareStdCode(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        this.activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public int getItemCount() {
        return stdCodes.size();
    }

    // An entry with id -1 marks the ad row.
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the ad row and 0 for any other record; onCreateViewHolder and
        // onBindViewHolder switch on the same two values.
        if (this.stdCodes.get(position).getId() == -1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            final StdCodeViewHolder stdCodeViewHolder = (StdCodeViewHolder) holder;
            final StdCode stdCode = this.stdCodes.get(position);
            stdCodeViewHolder.areaLabel.setText("AREA:");
            stdCodeViewHolder.codeLabel.setText("STD CODE:");
            stdCodeViewHolder.areaName.setText(stdCode.getAreaName());
            stdCodeViewHolder.stdCode.setText(stdCode.getStdCode());
            if (stdCode.getFavourite() == 0) {
                stdCodeViewHolder.favouriteButton.setImageResource(getDrawableId("ic_tab_favourite"));
            } else {
                stdCodeViewHolder.favouriteButton.setImageResource(getDrawableId("ic_tab_unfavourite"));
            }
            // The click listeners use position as captured at bind time, so each stays correct
            // only until the list changes and the rows are bound again.
            stdCodeViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ClipboardManager) StdCodeAdapter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", StdCodeAdapter.this.stdCodes.get(position).getAreaName() + "\n" + StdCodeAdapter.this.stdCodes.get(position).getStdCode()));
                    Toast.makeText(StdCodeAdapter.this.activity, "Copy STD Code", Toast.LENGTH_SHORT).show();
                }
            });
            stdCodeViewHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called before the entry is removed, because MyStdFragment's
                    // listener looks up the same shared list at this position and must still find
                    // the clicked record. Example: with ids [4, 9], a click at position 1 reports
                    // id 9, writes flag 0 for it and leaves [4].
                    StdCode stdCode = StdCodeAdapter.this.stdCodes.get(position);
                    if (listener != null) {
                        listener.onItemClick(stdCodeViewHolder.favouriteButton, position);
                    }
                    stdCode.setFavourite(0);
                    StdCodeAdapter.this.stdCodes.get(position).setFavourite(0);
                    StdCodeAdapter.this.database.updateStdCodeFav(stdCode);
                    StdCodeAdapter.this.stdCodes.remove(position);
                    // These are MyStdFragment's static layouts, so its view must exist; an emptied
                    // list shows the no-favourites layout.
                    if (StdCodeAdapter.this.stdCodes.isEmpty()) {
                        MyStdFragment.noFavouritesLayout.setVisibility(View.VISIBLE);
                        MyStdFragment.favouritesLayout.setVisibility(View.GONE);
                    } else {
                        MyStdFragment.noFavouritesLayout.setVisibility(View.GONE);
                        MyStdFragment.favouritesLayout.setVisibility(View.VISIBLE);
                    }
                    // A full refresh rebinds every row, which also renews the positions captured
                    // by the click listeners after the removal.
                    StdCodeAdapter.this.notifyDataSetChanged();
                    Toast.makeText(StdCodeAdapter.this.activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
            });
            stdCodeViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StdCodeAdapter.this.shareStdCode("STD CODE", StdCodeAdapter.this.stdCodes.get(position).getAreaName() + "\n" + StdCodeAdapter.this.stdCodes.get(position).getStdCode());
                }
            });
        } else if (itemViewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The adapter's fields are pointed at this row so that loadAd, called later on a
            // failure, fills the same container.
            adContainer = loadingViewHolder.scrollContainer;
            loadingText = loadingViewHolder.loadingText;
            // Only a row whose loading text is still INVISIBLE is handled; if the helper has no ad
            // ready, the row is left as it is.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adProvider.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        // A failure to show makes loadAd request a new ad into this row; with this
                        // provider a successful show leaves the loading text unchanged.
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailed() {
                                loadAd();
                            }

                            public void onAdClicked() {

                            }

                            public void onAdClosed() {

                            }
                        });
                    }
                } else if (FirstActivity.bannerAdHelper.getAd() != null) {
                    FirstActivity.bannerAdHelper.showAd(activity, adContainer, "21");
                    // With this provider a successful show hides the loading text, and a failure
                    // calls loadAd as above.
                    FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {
                            loadAd();
                        }

                        public void onAdClosed() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        if (viewType == 0) {
            return new StdCodeViewHolder(inflater.inflate(R.layout.isd_fragment_item, parent, false));
        }
        // getItemViewType produces only types 0 and 1; any other type returns null here.
        if (viewType != 1) {
            return null;
        }
        return new LoadingViewHolder(inflater.inflate(R.layout.loading_ad_related, parent, false));
    }

    /**
     * Looks up a drawable by name; getIdentifier returns 0 when none matches.
     */
    public int getDrawableId(String drawableName) {
        return this.activity.getResources().getIdentifier(drawableName, "drawable", this.activity.getPackageName());
    }


    /**
     * Holds the views of isd_fragment_item; the two labels are set to fixed text on each bind.
     */
    public class StdCodeViewHolder extends RecyclerView.ViewHolder {
        ImageView favouriteButton;
        private TextView areaName;
        private TextView stdCode;

        ImageView copyButton;
        ImageView shareButton;
        private TextView areaLabel, codeLabel;
        public StdCodeViewHolder(View itemView) {
            super(itemView);
            areaName = itemView.findViewById(R.id.textCountryName);
            stdCode = itemView.findViewById(R.id.textISDCode);
            areaLabel = itemView.findViewById(R.id.textCountryName1);
            codeLabel = itemView.findViewById(R.id.textISDCode1);
            copyButton = itemView.findViewById(R.id.imgCopy);
            favouriteButton = itemView.findViewById(R.id.favimg);
            shareButton = itemView.findViewById(R.id.imgShare);
        }
    }
}

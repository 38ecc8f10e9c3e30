/*
 * Binds FavoriteBank records to a RecyclerView that mixes bank rows with ad rows; a record whose
 * id is -1 becomes an ad slot. Bank rows show a name, a logo loaded with Picasso and a favourite
 * toggle. The toggle is saved through BankDatabaseHelper and reported to the optional
 * ItemClickListener. Tapping a card opens SMSBankActivityList with that bank's details. Ad rows
 * use FirstActivity's static banner helpers for the provider in preferences. The banks list is
 * stored by reference and edited in place.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SmsBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<FavoriteBank> banks;
    /**
     * Optional; when it is null, a favourite toggle is saved and redrawn without any notification.
     */
    private ItemClickListener<AnimatedIcon> listener;
    BankDatabaseHelper appHelper;
    /**
     * These point at the views of the most recently bound ad row. loadAd and its callbacks use
     * whatever the fields hold when they run.
     */
    LinearLayout adContainer;
    TextView loadingText;
    String adType;

    public SmsBankAdapter(Activity activity, ArrayList<FavoriteBank> banks, ItemClickListener<AnimatedIcon> listener) {
        this.activity = activity;
        this.banks = banks;
        this.listener = listener;
        appHelper = new BankDatabaseHelper(activity);
        // The provider is read once here, so a preference change made later is not seen by this
        // adapter.
        adType = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
    }

    /**
     * Requests a new ad into adContainer from the helper that adType selects. When the ad loads,
     * the loading text is hidden. Opening that ad calls loadAd again, so every opened ad is
     * followed by a fresh request.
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
        return banks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // a bank id of -1 marks an ad slot
        if (banks.get(position).getId() == -1)
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click handlers below capture this position and read banks at click time, not the
        // bank bound here.
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final FavoriteBank bank = banks.get(position);
            itemViewHolder.nameText.setText(bank.getName());
            // The logo address is a base address plus the bank's image name and ".png". The
            // placeholder drawable shows until Picasso finishes.
            Picasso.get().load(unnamed.UrlBuilder.address("http://api2.imagehost.example/an_images/an_bapp/") + bank.getImageName() + ".png").placeholder(R.drawable.placeholder_image).into(itemViewHolder.logoImage);
            // A favourite value of 0 shows the ic_tab_favourite drawable; any other value shows
            // ic_tab_unfavourite.
            if (bank.getFavourite() == 0)
                itemViewHolder.favImage.setImageResource(getDrawableId("ic_tab_favourite"));
            else
                itemViewHolder.favImage.setImageResource(getDrawableId("ic_tab_unfavourite"));
            itemViewHolder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoriteBank bank = banks.get(position);
                    // 0 becomes 1, and any non-zero value counts as favourite and becomes 0.
                    if(bank.getFavourite() == 0){
                        bank.setFavourite(1);
                        banks.get(position).setFavourite(1);
                        // The new state is written to the database before the listener is told and
                        // the rows are rebound.
                        appHelper.updateSmsBankingFav(bank);
                        Toast.makeText(activity, "Added As Favourite",Toast.LENGTH_SHORT).show();
                    }else{
                        bank.setFavourite(0);
                        banks.get(position).setFavourite(0);
                        appHelper.updateSmsBankingFav(bank);
                        Toast.makeText(activity, "Removed From Favourite",Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.onItemClick(itemViewHolder.favImage, position);
                    }
                    // Rebinds every row so each icon matches its bank's current favourite value.
                    notifyDataSetChanged();
                }
            });
            itemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("getSMSID", String.valueOf(banks.get(position).getId()));
                    Intent favIntent = new Intent(activity,SMSBankActivityList.class);
                    // Concatenating with "" turns a null details or name into the text "null".
                    // SMSBankActivityList then splits this details string into named entries.
                    favIntent.putExtra("value","" + banks.get(position).getDetails());
                    favIntent.putExtra("name","" + banks.get(position).getName());
                    activity.startActivity(favIntent);
                }
            });
        }else if (viewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            adContainer = loadingViewHolder.adContainer;
            loadingText = loadingViewHolder.loadingText;
            // A cached ad is placed only when the loading text is INVISIBLE and the helper already
            // holds an ad; otherwise the row stays as inflated.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        // After the cached ad is shown, opening it triggers loadAd to fetch a
                        // replacement into the same container.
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
        // View types follow getItemViewType: 0 inflates a bank card and 1 an ad row;
        // getItemViewType produces no other value.
        if (viewType == 0) {
            itemView = layoutInflater.inflate(R.layout.bank_net_sms_fragment_item, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.loading_ad_related, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        }
        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        ImageView logoImage,favImage;
        CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.nameTxt);
            this.logoImage = itemView.findViewById(R.id.movieImage);
            this.favImage = itemView.findViewById(R.id.favimg);
            this.cardView = itemView.findViewById(R.id.cardview_item);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            this.adContainer = view.findViewById(R.id.hscrollContainer);
            this.loadingText = view.findViewById(R.id.text_load);
        }
    }

    /**
     * Called after a favourite toggle with the tapped icon and the row position.
     */
    public interface ItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    public int getDrawableId(String name) {
        // Looks up a drawable by its resource name at run time; getIdentifier returns 0 when no
        // drawable of that name exists.
        return this.activity.getResources().getIdentifier(name, "drawable", this.activity.getPackageName());
    }
}

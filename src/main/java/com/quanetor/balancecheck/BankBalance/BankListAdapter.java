/*
 * Shows every bank in a RecyclerView, with rows of id -1 rendered as ad slots. Each bank row has a
 * favourite icon that toggles the bank's flag in both the item and the database. After each
 * toggle, the click listener hands the position to BankListFragment, which forwards the changed
 * bank to its host activity, and the whole list is rebound. Tapping a card opens the detail screen
 * with activity type 1 and the bank id. Ad rows show a cached ad from FirstActivity's helpers and
 * load a fresh one when showing it fails.
 */
package com.quanetor.balancecheck.BankBalance;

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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent as the "Activity" extra; the favourites adapter sends 2.
     */
    private  int activityType = 1;
    private  Activity activity;
    /**
     * Static, so the list is shared by every BankListAdapter: each constructor call replaces the
     * list that all instances read in getItemCount and onBindViewHolder.
     */
    private static ArrayList<BankItem> items;
    private OnItemClickListener<AnimatedIcon> clickListener;
    BankDatabaseHelper favouriteDb;
    /**
     * Ad mode is fixed at construction: "0" uses the header ad helper with "11", and any other
     * value uses the banner helper with "21".
     */
    String MODE;
    /**
     * Set when an ad row binds; loadAd and the ad listeners use the most recently bound row.
     */
    LinearLayout loadingContainer;
    TextView loadingText;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }
    public BankListAdapter(Activity activity, ArrayList<BankItem> items, OnItemClickListener<AnimatedIcon> clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.favouriteDb = new BankDatabaseHelper(this.activity);
        this.MODE = PrefUtil.getString(PrefKeys.AD_MODE,"0");
    }

    // Loads a fresh ad into the container; a failed load is not repeated
    private void loadAd(){

        // Only called when showing a cached ad fails; the listeners set here do nothing on a
        // second failure.
        if (MODE.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, loadingContainer,"11");
            // The listener is set right after the load starts.
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression() {
                }
            });
        }
        else {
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
                public void onAdClicked() {
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public int getItemViewType(int position) {
        int id_item = items.get(position).getId();
        // Logs every looked-up id at error level; this runs on each bind too, since
        // onBindViewHolder calls this method.
        Log.e("getItemCount", String.valueOf(id_item));
        int viewType;

        // Example: id -1 yields type 1 and a LoadingHolder, while id 4 yields type 0 and a bank
        // card.
        if (id_item == -1) {
            viewType = 1; // Ad holder
        } else {
            viewType = 0; // Bank item holder
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            BankItem item = items.get(position);

            holder.nameText.setText(item.getName());
            // The logo URL is the base from UrlBuilder.address plus the image name and ".png"; the
            // placeholder shows until Picasso finishes.
            Picasso.get().load(unnamed.UrlBuilder.address("http://api.bankimages.example/an_images/an_bapp/")+item.getImageName()+".png")
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.logoImage);
            // Flag 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite.
            if (item.getFavourite()==0) {
                holder.favImage.setImageResource(getDrawableId("ic_tab_favourite"));
            }else {
                holder.favImage.setImageResource(getDrawableId("ic_tab_unfavourite"));
            }
            holder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankItem bankItem = items.get(position);
                    // Flips the flag: 0 becomes 1 and any other value becomes 0, and the database
                    // copy is written before the toast. Example: a bank with flag 0 is stored as a
                    // favourite and the toast reads Added As Favourite.
                    if (bankItem.getFavourite() == 0) {
                        bankItem.setFavourite(1);
                        items.get(position).setFavourite(1);
                        favouriteDb.updateBankBalanceFav(bankItem);
                        Toast.makeText(activity, "Added As Favourite", Toast.LENGTH_SHORT).show();
                    }else{
                        bankItem.setFavourite(0);
                        items.get(position).setFavourite(0);
                        favouriteDb.updateBankBalanceFav(bankItem);
                        Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after the flag change, so the bank the fragment passes on already
                    // carries its new flag, which the favourites tab uses to choose between adding
                    // and removing.
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.favImage, position);
                    }
                    // Rebinding every row redraws each icon from its current flag.
                    notifyDataSetChanged();

                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BankInquiryDetailActivity.class);
                    intent.putExtra("Activity", activityType);
                    intent.putExtra("pos", items.get(position).getId());
                    activity.startActivity(intent);


                }
            });

        }else if(viewType == 1){

            LoadingHolder nativeViewHolder = (LoadingHolder) viewHolder;
            loadingContainer = nativeViewHolder.container;
            loadingText = nativeViewHolder.loadText;
            // A cached ad is shown only while the loading text is INVISIBLE; after an onAdLoaded
            // has set it to GONE, rebinding leaves the row alone.
            if(loadingText.getVisibility() == View.INVISIBLE) {
                if(MODE.equals("0")) {
                    if (FirstActivity.headerAdHelper.getCachedAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, loadingContainer,"11");
                        // In header mode a successful show leaves the text INVISIBLE, so every
                        // rebind shows the cached ad again; a failure falls back to loadAd.
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdFailed() {
                                loadAd();
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdImpression() {
                            }
                        });
                    }
                }
                else {
                    if(FirstActivity.bannerAdHelper.getCachedAd() != null) {
                        FirstActivity.bannerAdHelper.showAd(activity,loadingContainer,"21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailed() {
                                loadAd();
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    }
                }
            }
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so this null is always replaced before the return.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.bank_net_sms_fragment_item, parent, false);
            viewHolder = new ItemHolder(itemView);

        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.loading_ad_related, parent, false);
            viewHolder = new LoadingHolder(itemView);

        }
        return viewHolder;
    }

    /**
     * Looks up a drawable by name in the app's package; getIdentifier returns 0 when none matches.
     */
    public int getDrawableId(String name) {
        return activity.getResources().getIdentifier(name,
                "drawable", activity.getPackageName());
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        ImageView logoImage, favImage;
        CardView cardView;
        public ItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTxt);
            logoImage = itemView.findViewById(R.id.movieImage);
            favImage = itemView.findViewById(R.id.favimg);
            cardView = itemView.findViewById(R.id.cardview_item);
        }
    }
    /**
     * Holds the ad row's container, which receives the ad view, and the loading text whose
     * visibility decides whether a cached ad is shown.
     */
    private class LoadingHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView loadText;
        LoadingHolder(View view) {
            super(view);
            container = view.findViewById(R.id.hscrollContainer);
            loadText = view.findViewById(R.id.text_load);

        }
    }

}

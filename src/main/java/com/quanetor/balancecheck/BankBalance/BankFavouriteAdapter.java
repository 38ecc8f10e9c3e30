/*
 * Shows the favourite banks in a RecyclerView: an entry with id -1 becomes an ad slot, and every
 * other entry becomes a bank card with a name, a logo and a favourite icon. The list is the same
 * ArrayList the favourites fragment passes in, so removing a row here also removes it from that
 * fragment's list. When the last row goes, the fragment's static empty and list layouts are
 * switched. Tapping the icon unfavourites the bank in the database, and tapping the card opens the
 * detail screen. Ad rows show a cached ad from FirstActivity's helpers and fall back to loadAd
 * when showing it fails.
 */
package com.quanetor.balancecheck.BankBalance;

import android.app.Activity;
import android.content.Intent;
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

public class BankFavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sent to the detail screen as the "Activity" extra; the full list adapter sends 1 instead of
     * 2.
     */
    private int activityType = 2;

    private  Activity activity;
    private  ArrayList<BankItem> items;
    private OnItemClickListener<AnimatedIcon> clickListener;
    /**
     * Opened with the activity in the constructor and used to write the cleared favourite flag
     * when a row is removed.
     */
    BankDatabaseHelper favouriteDb;
    /**
     * Ad mode is read once from preferences at construction: "0" picks the header ad helper and
     * any other value picks the banner helper. A changed preference only takes effect in a new
     * adapter.
     */
    String MODE;
    /**
     * These are the container and text of the most recently bound ad row. loadAd and the ad
     * listeners act on them, so an ad row must have been bound before loadAd runs.
     */
    LinearLayout loadingContainer;
    TextView loadingText;
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    public BankFavouriteAdapter(Activity activity, ArrayList<BankItem> items, OnItemClickListener<AnimatedIcon> clickListener ) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.favouriteDb = new BankDatabaseHelper(this.activity);
        this.MODE = PrefUtil.getString(PrefKeys.AD_MODE,"0");
    }

    // Loads a fresh ad into the container; a failed load is not repeated
    private void loadAd(){

        // Only onAdLoaded does any work. It hides the loading text with GONE, which also stops
        // later binds from showing a cached ad in this row again, since they require the text to
        // be INVISIBLE.
        if(MODE.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, loadingContainer,"11");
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
        // Example: an item with id -1 gives type 1 and gets a LoadingHolder, while an item with id
        // 12 gives type 0 and gets a bank card.
        int id_item = items.get(position).getId();
        int viewType;

        if(id_item == -1){
            viewType = 1; // Ad holder
        }else {
            viewType = 0; // Bank item holder
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final ItemHolder holder = (ItemHolder) viewHolder ;
            BankItem item=items.get(position);
            holder.nameText.setText(item.getName());
            // Picasso fetches the logo from the base returned by UrlBuilder.address, with the
            // item's image name and ".png" appended, and shows the placeholder until it arrives.
            Picasso.get().load(unnamed.UrlBuilder.address("http://api.bankimages.example/an_images/an_bapp/")+item.getImageName()+".png")
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.logoImage);
            // A flag of 0 shows the ic_tab_favourite drawable and any other value shows
            // ic_tab_unfavourite; getDrawableId resolves the name at runtime.
            if (item.getFavourite()==0) {
                holder.favImage.setImageResource(getDrawableId("ic_tab_favourite"));
            }else {
                holder.favImage.setImageResource(getDrawableId("ic_tab_unfavourite"));
            }
            holder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankItem bankItem = items.get(position);
                    // The listener runs before the removal because the fragment's callback reads
                    // favourites.get(position), which is this same list; after the removal that
                    // index would give the next bank or run past the end.
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.favImage, position);
                    }
                    bankItem.setFavourite(0);
                    items.get(position).setFavourite(0);
                    // The cleared flag is stored before the row leaves the list, so the next
                    // onCreateView of the tab, which reads favourites from the database, no longer
                    // includes it.
                    favouriteDb.updateBankBalanceFav(bankItem);
                    items.remove(position);
                    // Rebinding every row refreshes the positions captured by the click listeners,
                    // which would otherwise still point at the old indices.
                    notifyDataSetChanged();
                    // These layouts are static fields of BankFavouriteFragment set in its
                    // onCreateView, so that view must already exist when a row is removed.
                    if(items.isEmpty()){
                        BankFavouriteFragment.noFavLayout.setVisibility(View.VISIBLE);
                        BankFavouriteFragment.favListLayout.setVisibility(View.GONE);
                    }else {
                        BankFavouriteFragment.noFavLayout.setVisibility(View.GONE);
                        BankFavouriteFragment.favListLayout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BankInquiryDetailActivity.class);
                    intent.putExtra("Activity", activityType);
                    // Sends the bank's id under "pos", as the full list adapter does.
                    intent.putExtra("pos",items.get(position).getId());
                    activity.startActivity(intent);


                }
            });

        }
        else if(viewType == 1){
            // The holder's views are stored in the adapter's fields so that loadAd and the
            // listeners later act on this row.
            LoadingHolder nativeViewHolder = (LoadingHolder) viewHolder;
            loadingContainer = nativeViewHolder.container;
            loadingText = nativeViewHolder.loadText;
            // A cached ad is placed only while the loading text is still INVISIBLE; once an
            // onAdLoaded has set it to GONE, rebinding leaves the row alone. If there is no cached
            // ad, nothing is loaded here.
            if(loadingText.getVisibility() == View.INVISIBLE) {
                if(MODE.equals("0")) {
                    if (FirstActivity.headerAdHelper.getCachedAd() != null) {
                        FirstActivity.headerAdHelper.showAd(activity, loadingContainer,"11");
                        // In header mode a successful show leaves the text INVISIBLE, so each
                        // rebind shows the cached ad again; a failure starts a fresh load through
                        // loadAd.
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
        // getItemViewType only yields 0 or 1, so this null start value is always replaced before
        // it is returned.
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
     * Resolves a drawable by name in the app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public int getDrawableId(String name) {
        return activity.getResources().getIdentifier(name,
                "drawable", activity.getPackageName());
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        ImageView logoImage,favImage;
        CardView cardView;

        public ItemHolder(@NonNull View itemView) {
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

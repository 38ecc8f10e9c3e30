/*
 * Shows a list of BankItem rows, drawing any item with id -1 as an ad slot and every other item as
 * a card with a name, a Picasso-loaded logo and a favourite icon. Tapping the icon always
 * un-favourites the item. It tells the optional listener, sets the value to 0, hands the item to
 * the BankDatabaseHelper, removes it from the list, switches FavBankFragment's static empty and
 * list layouts, and rebinds every row. Tapping the card opens NetBankActivityList with the item's
 * value and name. Ad rows share the static helpers on FirstActivity, picked once by a stored flag,
 * and reloadAd retries on the last bound slot.
 */
package com.quanetor.balancecheck.NetBanking;

import android.app.Activity;
import android.content.Intent;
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

public class RemoveFavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list is stored as given, so removing an item here removes it from that same
     * list object.
     */
    private ArrayList<BankItem> favourites;
    /**
     * Optional and checked for null before use. It is told about a tap before the item changes and
     * is removed.
     */
    private OnItemClickListener<AnimatedIcon> listener;
    BankDatabaseHelper favouriteStore;
    /**
     * Read once at construction. "0", which is also the default, selects headerAdHelper with the
     * argument "11"; any other value selects bannerAdHelper with "21".
     */
    String flag;
    /**
     * Views of the last bound ad row. reloadAd and the ad listeners act on these, so only the most
     * recently bound ad slot is reloaded.
     */
    LinearLayout adContainer;
    TextView adText;

    public RemoveFavouriteAdapter(Activity activity, ArrayList<BankItem> favourites, OnItemClickListener<AnimatedIcon> listener) {
        this.activity = activity;
        this.favourites = favourites;
        this.listener = listener;
        favouriteStore = new BankDatabaseHelper(activity);
        flag = PrefUtil.getString(PrefKeys.adFlagKey, "0");
    }

    /**
     * Requests a new ad into the most recently bound ad slot; a failed load is not repeated.
     */
    private void reloadAd() {
        // Success sets the loading text to GONE. After that onBindViewHolder skips this slot,
        // because it acts only while the text is INVISIBLE.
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

        return favourites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type must match onCreateViewHolder: 1 builds an AdViewHolder and 0 builds a
        // BankViewHolder.
        if (favourites.get(position).getId() == -1) {
            // items with id -1 are ad placeholders
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final BankViewHolder bankViewHolder = (BankViewHolder) holder;
            BankItem favourite = favourites.get(position);
            bankViewHolder.nameText.setText(favourite.getName());
            // The logo address is the UrlBuilder base plus the image name and ".png".
            // placeholder_image shows until Picasso finishes.
            Picasso.get().load(unnamed.UrlBuilder.address("http://api.example/an_images/an_bapp/")+
                    favourite.getImageName()+".png").placeholder(R.drawable.placeholder_image).into(bankViewHolder.logoImage);
            // A value of 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite;
            // getDrawableId finds both by name.
            if (favourite.getFavourite() == 0) {
                // set fav Default Icon
                bankViewHolder.favIcon.setImageResource(getDrawableId("ic_tab_favourite")); // favIcon
            } else {
                // set unFav Icon
                bankViewHolder.favIcon.setImageResource(getDrawableId("ic_tab_unfavourite")); // unFavIcon
            }

            // The handler uses the position captured at bind time. The notifyDataSetChanged call
            // below rebinds all rows, so later taps use the positions of the shortened list.
            bankViewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BankItem favourite = favourites.get(position);
                    // The listener is called first, while the item is still in the list at this
                    // position.
                    if (listener != null) {
                        listener.onItemClick(bankViewHolder.favIcon, position);
                    }

                    // There is no toggle here: the value is always set to 0 before the item goes
                    // to updateNetBankingFav.
                    favourite.setFavourite(0);
                    favourites.get(position).setFavourite(0);
                    favouriteStore.updateNetBankingFav(favourite);
                    // remove(int) drops the entry at that index. Example: removing position 1 from
                    // three items leaves two, and the item that was at position 2 moves to
                    // position 1.
                    favourites.remove(position);
                    // noFavLayout is shown only when no items remain and favLayout only
                    // otherwise. An ad item with id -1 counts, so a list holding just that is not
                    // empty. Both are static views of FavBankFragment and must exist at this
                    // point.
                    if (favourites.isEmpty()) {
                        FavBankFragment.noFavLayout.setVisibility(View.VISIBLE);
                        FavBankFragment.favLayout.setVisibility(View.GONE);
                    } else {
                        FavBankFragment.noFavLayout.setVisibility(View.GONE);
                        FavBankFragment.favLayout.setVisibility(View.VISIBLE);
                    }
                    // Rebinds every row so the positions and the captured listeners match the
                    // shortened list.
                    notifyDataSetChanged();
                    Toast.makeText(activity,
                                "Removed From Favourite",
                                Toast.LENGTH_SHORT)
                                .show();

                }
            });

            bankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NetBankActivityList.class);
                    // Concatenating with an empty string turns a null value or name into the text
                    // "null". NetBankActivityList parses the value into its own rows.
                    intent.putExtra("value", ""+ favourites.get(position).getValue());
                    intent.putExtra("name", ""+ favourites.get(position).getName());
                    activity.startActivity(intent);
                }
            });
        } else if (viewType == 1) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Kept in fields so reloadAd and the listeners can reach this slot after the bind
            // returns.
            adContainer = adHolder.adContainer;
            adText = adHolder.loadText;

            // Ad work runs only while the loading text is INVISIBLE. When the helper holds no ad,
            // nothing is loaded here.
            if (adText.getVisibility() == View.INVISIBLE) {
                if (flag.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {    //Means ad is already loaded so just show the ad
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        // On this branch a successful show leaves the loading text as it is; a
                        // failure calls reloadAd.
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
                    // "21"; here success also hides the loading text.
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
        // The holder remains null only for a view type other than 0 or 1, and getItemViewType
        // never returns one.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.bank_net_sms_fragment_item, parent, false);
            holder = new BankViewHolder(itemView);
            return holder;
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.loading_ad_related, parent, false);
            holder = new AdViewHolder(itemView);
            return holder;
        }
        return holder;

    }

    /**
     * Called with the favourite icon and the bind-time position, before the item is changed and
     * removed.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position);

    }

    /**
     * Looks up the name, logo, favourite icon and card views once per inflated row.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        ImageView logoImage, favIcon;
        CardView cardView;



        public BankViewHolder(View itemView) {
            super(itemView);
            nameText =  itemView.findViewById(R.id.nameTxt);
            logoImage =itemView.findViewById(R.id.movieImage);
            favIcon =itemView.findViewById(R.id.favimg);
            cardView=itemView.findViewById(R.id.cardview_item);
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

    /* utility method for get drawable id by name */
    public int getDrawableId(String name) {
        // Resources.getIdentifier returns 0 when no drawable of that name exists in the app's
        // package.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

}

/*
 * Shows a list of BankItem rows in a RecyclerView, drawing an item whose id is -1 as an ad slot
 * and every other item as a card with a name, a logo loaded by Picasso and a favourite icon.
 * Tapping the icon flips the item's favourite value between 0 and 1, hands the item to the
 * BankDatabaseHelper, tells the optional listener and rebinds every row. Tapping the card opens
 * NetBankActivityList with the item's value and name as string extras. Ad rows use the static ad
 * helpers on FirstActivity, picked by a flag read once from PrefUtil, and a failed show falls back
 * to reloadAd on the last bound ad slot.
 */
package com.quanetor.balancecheck.NetBanking;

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

public class FavouriteBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list is stored as given, so positions in it are the adapter positions and ad
     * slots are entries in it rather than rows the adapter inserts.
     */
    private ArrayList<BankItem> items;
    /**
     * Optional: null is allowed and checked before each call. The type parameter appears in no
     * method of the interface.
     */
    private FavouriteBankAdapter.OnItemClickListener<AnimatedIcon> listener;
    BankDatabaseHelper favouriteStore;
    /**
     * Read once at construction. "0", which is also the default when nothing is stored, selects
     * FirstActivity.headerAdHelper with the argument "11"; any other value selects bannerAdHelper
     * with "21".
     */
    String flag;
    /**
     * Views of the most recently bound ad row. reloadAd and the ad listeners act on these fields,
     * so when there are several ad rows only the last one bound is refilled.
     */
    LinearLayout adContainer;
    TextView adText;

    public FavouriteBankAdapter(Activity activity, ArrayList<BankItem> items, FavouriteBankAdapter.OnItemClickListener<AnimatedIcon> listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        favouriteStore = new BankDatabaseHelper(activity);
        flag = PrefUtil.getString(PrefKeys.adFlagKey, "0");
    }

    /**
     * Requests a new ad into the most recently bound ad slot; a failed load is not repeated.
     */
    private void reloadAd() {
        // Each branch passes the stored slot to its own helper and registers that helper's
        // listener type. A successful load sets the loading text to GONE, after which
        // onBindViewHolder leaves this slot alone.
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
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here must match onCreateViewHolder, which builds an AdViewHolder for 1
        // and a BankViewHolder for 0.
        if (items.get(position).getId() == -1) {
            // items with id -1 are ad placeholders
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast in each branch relies on onCreateViewHolder having built the matching holder
        // class for this same type.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final BankViewHolder bankViewHolder = (BankViewHolder) holder;
            BankItem item = items.get(position);
            bankViewHolder.nameText.setText(item.getName());
            // The logo address is the UrlBuilder base plus the item's image name and ".png".
            // placeholder_image shows until Picasso finishes loading.
            Picasso.get().load(unnamed.UrlBuilder.address("http://api.example/an_images/an_bapp/")+
                    item.getImageName()+".png").placeholder(R.drawable.placeholder_image).into(bankViewHolder.logoImage);
            // A value of 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite.
            // getDrawableId looks up both drawables by name at run time.
            if (item.getFavourite() == 0) {
                // set fav Default Icon
                bankViewHolder.favIcon.setImageResource(getDrawableId("ic_tab_favourite")); // favIcon
            } else {
                // set unFav Icon
                bankViewHolder.favIcon.setImageResource(getDrawableId("ic_tab_unfavourite")); // unFavIcon
            }


            // The handler uses the position captured at bind time. The notifyDataSetChanged call
            // at its end rebinds every row, so the icon is redrawn from the new value and each row
            // gets fresh listeners.
            bankViewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankItem item = items.get(position);
                    // Example: an item with favourite 0 becomes 1 and shows "Added As Favourite";
                    // an item with any non-zero value becomes 0.
                    if (item.getFavourite() == 0) {
                        item.setFavourite(1);
                        items.get(position).setFavourite(1);
                        // The item goes to updateNetBankingFav only after its value has changed,
                        // so the store receives the new value.
                        favouriteStore.updateNetBankingFav(item);
                        Toast.makeText(activity,
                                "Added As Favourite",
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        item.setFavourite(0);
                        items.get(position).setFavourite(0);
                        favouriteStore.updateNetBankingFav(item);
                        Toast.makeText(activity,
                                "Removed From Favourite",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    // The listener hears about the change after the store update and before the
                    // rebind. It gets the icon view and the bind-time position.
                    if (listener != null) {
                        listener.onItemClick(bankViewHolder.favIcon, position);
                    }
                    notifyDataSetChanged();
                }
            });


            bankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("getBankId", String.valueOf(items.get(position).getId()));

                    Intent intent = new Intent(activity, NetBankActivityList.class);
                    // Both extras are built by string concatenation, so a null value or name
                    // arrives as the text "null". NetBankActivityList splits the value on "*" and
                    // "==" to build its rows.
                    intent.putExtra("value", ""+items.get(position).getValue());
                    intent.putExtra("name", ""+items.get(position).getName());
                    activity.startActivity(intent);
                }
            });
        } else if (viewType == 1) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Keeping these views in fields lets reloadAd and the listeners below reach this slot
            // after the bind returns.
            adContainer = adHolder.adContainer;
            adText = adHolder.loadText;

            // Only a slot whose loading text is still INVISIBLE gets any ad work. Once a load sets
            // the text to GONE, rebinding the slot leaves its ad as it is.
            if (adText.getVisibility() == View.INVISIBLE) {
                if (flag.equals("0")) {
                    if (FirstActivity.headerAdHelper.getAd() != null) {    //Means ad is already loaded so just show the ad
                        FirstActivity.headerAdHelper.showAd(activity, adContainer, "11");
                        // When the helper holds no ad, nothing is loaded here. On this branch a
                        // successful show leaves the loading text unchanged, and only a failure
                        // acts, by calling reloadAd.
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
                    // "21", except that success here also hides the loading text.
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
        // The holder stays null only for a view type other than 0 or 1, and getItemViewType never
        // returns one.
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
     * Called with the favourite icon and the row's bind-time position after each favourite toggle.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position);

    }

    /**
     * Looks up the name, logo, favourite icon and card views once per inflated row, so later binds
     * can reuse them.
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
     * Holds the container that receives the ad and the loading text whose visibility gates ad work
     * in onBindViewHolder.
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
        // Resolves a drawable by name in this app's package. Resources.getIdentifier returns 0
        // when no drawable of that name exists.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

}

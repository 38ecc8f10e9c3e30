/*
 * Binds favourite banks to a RecyclerView, splitting rows by getItemViewType into bank rows and ad
 * rows. On a bank row, tapping the toggle first tells clickListener, then clears the flag, saves
 * it through the database helper, removes the row and switches the empty and non-empty layouts of
 * FavoriteBanksFragment. Tapping the card opens SMSBankActivityList with the bank's details and
 * name. Ad rows store their container and label in fields shared with loadAd, which the bind step
 * calls back into when showing a held ad fails.
 */
package com.quanetor.balancecheck.SMSBanking;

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

/**
 * Lists the favourite banks. A row whose id is -1 is bound as an ad slot instead of a bank.
 */
public class FavoriteBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    TextView loadingText;
    LinearLayout adContainer;
    private ArrayList<FavoriteBank> items;
    private ItemClickListener<AnimatedIcon> clickListener;
    /**
     * Read once in the constructor; "0" selects FirstActivity.headerAdHelper and any other value
     * bannerAdHelper, both in loadAd and in the ad-row bind.
     */
    String adType;
    private Activity activity;
    BankDatabaseHelper database;

    public FavoriteBankAdapter(Activity activity, ArrayList<FavoriteBank> items, ItemClickListener<AnimatedIcon> clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        // Used only by the favourite toggle, to save the cleared flag.
        database = new BankDatabaseHelper(activity);
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
    }

    // Requests a fresh ad into the container; a failed request is not repeated.
    private void loadAd() {
        // adContainer and loadingText come from the last bound ad row. They stay null until a row
        // with id -1 has been bound.
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    // Hides the waiting label of the last bound ad row once the new ad arrives;
                    // the failure callback leaves the label as it is.
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        FavoriteBank bank = items.get(position);
        // An id of -1 marks an ad slot.
        if (bank.getId() == -1) {
            return 1;
        }
        // Every id other than -1, including 0 and other negative ids, is a bank row.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Ad slots count too, since they are entries of the same list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1, and getItemViewType returns just those
        // two.
        RecyclerView.ViewHolder  viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View v = inflater.inflate(R.layout.bank_net_sms_fragment_item, parent, false);
            viewHolder = new BankViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.loading_ad_related, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, final int position) {
        // The type is recomputed from items, so it matches this holder as long as the entry at
        // this position is still the same kind of row as when the holder was made.
        int viewType =getItemViewType(position);

        if(viewType == 0) {
            final BankViewHolder bankViewHolder = (BankViewHolder) holder;
            final FavoriteBank item =  this.items.get(position);

            bankViewHolder.nameText.setText(item.getName());
            // The icon address is the base address plus imageName plus ".png", and the placeholder
            // shows until the image arrives; a null imageName becomes the text "null" in the
            // address.
            Picasso.get()
                    .load(unnamed.UrlBuilder.address("http://api2.example/an_images/an_bapp/")+item.getImageName()+".png")
                    .placeholder(R.drawable.placeholder_image)
                    .into(bankViewHolder.iconImage);

            // A favourite value of 0 picks ic_tab_favourite and any other value
            // ic_tab_unfavourite; resolveDrawable looks both up by name.
            if(item.getFavourite()==0) {
                bankViewHolder.favoriteImage.setImageResource(resolveDrawable("ic_tab_favourite"));
            } else {
                bankViewHolder.favoriteImage.setImageResource(resolveDrawable("ic_tab_unfavourite"));
            }

            bankViewHolder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bank is read before the listener runs, so the listener sees it with its
                    // flag still set.
                    FavoriteBank bank = items.get(position);
                    if (clickListener != null) clickListener.onItemClick(bankViewHolder.favoriteImage, position);

                    // Both lines clear the same object, since bank is items.get(position);
                    // updateSmsBankingFav receives the cleared flag.
                    bank.setFavourite(0);
                    items.get(position).setFavourite(0);
                    database.updateSmsBankingFav(bank);
                    // The row is removed after the database write; the full notifyDataSetChanged
                    // then rebinds the visible rows, so each gets listeners built for its new
                    // position.
                    items.remove(position);
                    notifyDataSetChanged();
                    // When FavoriteBanksFragment built this adapter, items is its bankList, so an
                    // empty list here means no favourites are left.
                    if (items.isEmpty()) {
                        // These statics are assigned in FavoriteBanksFragment.onCreateView, so that
                        // view must already exist when a row is clicked.
                        FavoriteBanksFragment.noFavoritesLayout.setVisibility(View.VISIBLE);
                        FavoriteBanksFragment.favoritesLayout.setVisibility(View.GONE);
                    } else {
                        FavoriteBanksFragment.noFavoritesLayout.setVisibility(View.GONE);
                        FavoriteBanksFragment.favoritesLayout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
            });

            bankViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SMSBankActivityList.class);
                    // The "" + concatenation turns null details or a null name into the string
                    // "null" instead of passing null.
                    intent.putExtra("value", "" + items.get(position).getDetails());
                    intent.putExtra("name", "" + items.get(position).getName() );
                    activity.startActivity(intent);
                }
            });

        } else if(viewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // These fields are overwritten on every ad-row bind, so loadAd and the listeners
            // always target the last ad row bound.
            adContainer = loadingViewHolder.scrollContainer;
            loadingText = loadingViewHolder.loadingText;
            // Shows an already loaded ad, if any, while the slot is still waiting.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    // Only an ad the helper already holds is shown here; when none is held,
                    // nothing is requested and the label keeps its state.
                    if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                        FirstActivity.headerAdHelper.showLoadedAd(activity, adContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdLoaded() {
                            }
                            @Override
                            public void onAdFailedToLoad() {
                                // When the held ad fails, one fresh request is made through
                                // loadAd.
                                loadAd();
                            }

                        });
                    }
                } else {
                    if (FirstActivity.bannerAdHelper.getLoadedAd() != null) {
                        FirstActivity.bannerAdHelper.showLoadedAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                loadAd();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Looks up the four views of bank_net_sms_fragment_item once per holder, so binding only sets
     * their content.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        ImageView iconImage;
        ImageView favoriteImage;
        CardView cardView;

        public BankViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTxt);
            iconImage = itemView.findViewById(R.id.movieImage);
            favoriteImage = itemView.findViewById(R.id.favimg);
            cardView = itemView.findViewById(R.id.cardview_item);
        }

    }

    /**
     * Holds the ad container and waiting label of loading_ad_related; onBindViewHolder copies both
     * into the adapter's fields.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scrollContainer;
        TextView loadingText;

        LoadingViewHolder(View itemView) {
            super(itemView);
            scrollContainer = itemView.findViewById(R.id.hscrollContainer);
            loadingText = itemView.findViewById(R.id.text_load);
        }
    }

    /**
     * T is a plain type variable. It appears in no method, so any type argument behaves
     * the same.
     */
    public interface ItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    /**
     * Resolves a drawable by name at run time through getIdentifier, which returns 0 when no
     * drawable has that name.
     */
    public int resolveDrawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }
}

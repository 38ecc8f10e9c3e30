/*
 * Shows the favourite SMS-banking banks with an ad slot and switches between an empty-state layout
 * and the list. onCreateView reads the favourites from the database, shows an ad the helper
 * already holds, and builds a FavoriteBankAdapter only when the list is not empty. updateFavorites
 * takes a bank whose flag changed, edits the same bankList, switches the layouts and builds the
 * adapter on the first addition. Row clicks go through notifyBankClicked to the activity cast in
 * onAttach. FavoriteBankAdapter edits the same list and the static layouts when a favourite is
 * removed.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class FavoriteBanksFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Set in onAttach and cleared in onDetach; notifyBankClicked needs it to be non-null.
     */
    BankClickListener listener;
    FavoriteBankAdapter adapter;
    ArrayList<FavoriteBank> bankList;
    /**
     * These are static so FavoriteBankAdapter can switch them after a removal. They hold the views
     * from the most recent onCreateView call.
     */
    public static LinearLayout noFavoritesLayout, favoritesLayout;
    /**
     * The fragment's own ad views, assigned in onCreateView and read by showLoadedAd, reloadAd and
     * their listeners.
     */
    private LinearLayout adContainer;
    private TextView loadingText;
    private String adType;

    // Shows an already loaded ad, if any, while the slot is still waiting.
    private void showLoadedAd() {
        // Any visibility other than INVISIBLE, such as GONE after an ad has loaded, skips the
        // whole method.
        if (loadingText.getVisibility() == View.INVISIBLE) {
            if (adType.equals("0")) {
                // When the helper holds no ad, nothing is shown or requested here.
                if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                    FirstActivity.headerAdHelper.showLoadedAd(getActivity(), adContainer, "12");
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
                            // When the held ad fails, one fresh request is made through reloadAd.
                            reloadAd();
                        }

                    });
                }
            } else {
                if (FirstActivity.bannerAdHelper.getLoadedAd() != null) {
                    FirstActivity.bannerAdHelper.showLoadedAd(getContext(), adContainer, "21");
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
                            reloadAd();
                        }
                    });
                }
            }
        }
    }

    // Requests a fresh ad into the container; a failed request is not repeated.
    private void reloadAd() {
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(getActivity(), adContainer, "12");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    // The listener reads loadingText when the ad arrives, so it updates the label
                    // of the current view.
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(getActivity(), adContainer, "21");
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

    public void notifyBankClicked(FavoriteBank bank) {
        // Needs the fragment to be attached, since onDetach sets listener to null.
        listener.onBankClick(bank);
    }

    /**
     * A favourite value of 1 appends the bank without a duplicate check, so adding a bank already
     * listed shows it twice. Any other value removes only the first entry with the same id,
     * and an unknown id removes nothing.
     */
    public void updateFavorites(FavoriteBank bank) {
        if (bank.getFavourite() != 1) {
            for (int i = 0; i < bankList.size(); i++) {
                if (bank.getId() == bankList.get(i).getId()) {
                    bankList.remove(i);
                    break;
                }
            }
        } else {
            bankList.add(bank);
        }

        // The layouts follow the size after the edit: removing the only favourite leaves size 0
        // and shows the empty layout, while adding one to an empty list gives size 1 and shows the
        // list.
        if (bankList.size() <= 0) {
            noFavoritesLayout.setVisibility(View.VISIBLE);
            favoritesLayout.setVisibility(View.GONE);
        } else {
            noFavoritesLayout.setVisibility(View.GONE);
            favoritesLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is null when the list was empty in onCreateView, so it is created here on the
        // first addition. This needs recyclerView, so onCreateView must have run first.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The click reads bankList at the clicked position, which is the same list the adapter
            // shows and removes from.
            adapter = new FavoriteBankAdapter(getActivity(), bankList, new FavoriteBankAdapter.ItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View view, int position) {
                    notifyBankClicked(bankList.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public interface BankClickListener {
        void onBankClick(FavoriteBank bank);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The cast fails when the host does not implement BankClickListener; the rethrown
            // exception carries the activity's name and stops the attach.
            listener = (BankClickListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement BankClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new PreferenceHelper(getContext());
        View view = inflater.inflate(R.layout.bank_fav_net_sms_fragment, container, false);


        recyclerView = view.findViewById(R.id.secondListView);
        // Each onCreateView of any instance overwrites these statics, so they point at the newest
        // view.
        noFavoritesLayout = view.findViewById(R.id.LlNoFav);
        favoritesLayout = view.findViewById(R.id.LlrecyclerView);

        // adType and both ad views must be assigned before showLoadedAd, which reads all three.
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
        adContainer = view.findViewById(R.id.hscrollContainer);
        loadingText = view.findViewById(R.id.text_load);

        showLoadedAd();

        BankDatabaseHelper bankDatabaseHelper = new BankDatabaseHelper(getContext());
        // bankList is replaced on each view creation; updateFavorites and the adapter then work on
        // this new list.
        bankList = bankDatabaseHelper.getFavoriteSmsBanking();

        if (bankList.size() <= 0) {
            noFavoritesLayout.setVisibility(View.VISIBLE);
            favoritesLayout.setVisibility(View.GONE);
            // An adapter of an earlier view holds the old list; the first favourite added builds
            // one for this view.
            adapter = null;
        } else{
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new FavoriteBankAdapter(getActivity(), bankList, new FavoriteBankAdapter.ItemClickListener<AnimatedIcon>() {

                @Override
                public void onItemClick(View view, int position) {
                    notifyBankClicked(bankList.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}

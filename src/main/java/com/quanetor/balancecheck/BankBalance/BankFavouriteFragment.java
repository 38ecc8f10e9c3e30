/*
 * Runs the favourites tab. Each onCreateView builds the list from the database and hands it to a
 * BankFavouriteAdapter, which shares the same ArrayList. onFavouriteChanged keeps that list in
 * step when a bank's flag changes in the other tab, and creates the adapter if the tab opened
 * empty. A tapped favourite icon reaches the host activity through notifyBankClicked and
 * BankClickListener. The layout's own ad area shows a cached ad from FirstActivity's helpers when
 * one exists.
 */
package com.quanetor.balancecheck.BankBalance;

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

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.activity.FirstActivity;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class BankFavouriteFragment extends Fragment {
    public RecyclerView recyclerView;
    public BankFavouriteAdapter adapter;
    /**
     * Static so that BankFavouriteAdapter can switch between the empty message and the list after
     * removing a row; they hold the views of the latest onCreateView.
     */
    public static LinearLayout noFavLayout, favListLayout;
    /**
     * Shared with the adapter, which removes rows from this same object; onCreateView replaces it
     * with the database result.
     */
    ArrayList<BankItem> favourites;
    BankClickListener clickListener;
    private LinearLayout loadingContainer;
    private TextView loadingText;
    private String mode;

    /**
     * Starts with an empty list so that onFavouriteChanged can run before any view exists.
     */
    public BankFavouriteFragment() {
        favourites = new ArrayList<BankItem>();
    }

    // Shows an already loaded ad while the loading text is still hidden
    private void reloadAdIfHidden() {
        // Uses the same gate as the adapters' ad rows: a cached ad is shown only while the loading
        // text is INVISIBLE. Header mode passes "12" here where the adapters pass "11", and
        // nothing happens without a cached ad.
        if (loadingText.getVisibility() == View.INVISIBLE) {
            if (mode.equals("0")) {
                if (FirstActivity.headerAdHelper.getCachedAd() != null) {
                    FirstActivity.headerAdHelper.showAd(getActivity(), loadingContainer, "12");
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
            } else {
                if (FirstActivity.bannerAdHelper.getCachedAd() != null) {
                    FirstActivity.bannerAdHelper.showAd(getContext(), loadingContainer, "21");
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

    // Loads a fresh ad into the container; a failed load is not repeated
    private void loadAd() {

        // Unlike reloadAdIfHidden, this starts a new load. It is only called from the show-failure
        // listeners, and a successful load hides the loading text.
        if (mode.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(getActivity(), loadingContainer, "12");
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
        } else {
            FirstActivity.bannerAdHelper.loadAd(getActivity(), loadingContainer, "21");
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

    /**
     * The fragment must be attached, since onDetach clears the listener.
     */
    public void notifyBankClicked(BankItem fav) {
        clickListener.onBankClicked(fav);
    }

    public void onFavouriteChanged(BankItem fav) {
        // A flag other than 1 removes the first entry with the same id, and a flag of 1 appends
        // the item without looking for an existing entry. Example: fav with id 7 and flag 0 drops
        // the entry whose id is 7, or nothing when none matches.
        if (fav.getFavourite() != 1) {
            for (int i = 0; i < favourites.size(); i++) {
                if (fav.getId() == favourites.get(i).getId()) {
                    favourites.remove(i);
                    break;
                }
            }
        } else
            favourites.add(fav);

        // Before onCreateView there is no view to update; onCreateView reads the favourites from
        // the database.
        if (recyclerView == null) {
            return;
        }
        // Here the list area is hidden with INVISIBLE when the list empties, where onCreateView
        // and the adapter use GONE.
        if (favourites.size() > 0) {
            noFavLayout.setVisibility(View.GONE);
            favListLayout.setVisibility(View.VISIBLE);
        } else {
            noFavLayout.setVisibility(View.VISIBLE);
            favListLayout.setVisibility(View.INVISIBLE);
        }

        // If the tab opened with no favourites, no adapter exists yet, so the first added
        // favourite creates it here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BankFavouriteAdapter(getActivity(), favourites, new BankFavouriteAdapter.OnItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The adapter calls this before removing the row, so the position still points
                    // at the tapped bank.
                    notifyBankClicked(favourites.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement BankClickListener; any other activity fails here with a
        // ClassCastException naming it.
        try {
            clickListener = (BankClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BankClicked");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new PreferenceHelper(getContext());
        View rootView = inflater.inflate(R.layout.bank_fav_net_sms_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.secondListView);
        noFavLayout = rootView.findViewById(R.id.LlNoFav);
        favListLayout = rootView.findViewById(R.id.LlrecyclerView);

        // Read before reloadAdIfHidden, which branches on it; the ad views are looked up before
        // that call for the same reason.
        this.mode = PrefUtil.getString(PrefKeys.AD_MODE, "0");

        loadingContainer = rootView.findViewById(R.id.hscrollContainer);
        loadingText = rootView.findViewById(R.id.text_load);
        reloadAdIfHidden();

        BankDatabaseHelper favouriteDb = new BankDatabaseHelper(getContext());
        // Replaces whatever list onFavouriteChanged built before the view existed; the new list is
        // the one the adapter receives.
        favourites = favouriteDb.getFavoriteBankBalances();

        if (favourites.size() > 0) {
            noFavLayout.setVisibility(View.GONE);
            favListLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BankFavouriteAdapter(getActivity(), favourites, new BankFavouriteAdapter.OnItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View view, final int position) {
                    notifyBankClicked(favourites.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            noFavLayout.setVisibility(View.VISIBLE);
            favListLayout.setVisibility(View.GONE);
            // An adapter of an earlier view holds the old list; the first favourite added builds
            // one for this view.
            adapter = null;
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        clickListener = null;
        super.onDetach();
    }

    @Override
    public String toString() {
        return "Favourite";
    }

    /**
     * Implemented by the host activity, which receives the bank whose favourite icon was tapped in
     * this tab.
     */
    public interface BankClickListener {
        void onBankClicked(BankItem fav);
    }

}

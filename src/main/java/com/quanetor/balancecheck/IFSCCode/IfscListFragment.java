/*
 * Shows the favourite branches read from the database in onCreateView through IfscBranchAdapter,
 * with an empty-state layout when there are none, plus an ad slot handled like the adapter's ad
 * rows. The host activity must implement BankClickListener. A tap on a row's favourite button runs
 * through the adapter's listener into notifyBankClicked and on to the host. The host calls
 * updateFavourites when a favourite changes on the other page. That method edits the same list the
 * adapter shows, and builds the adapter if the view was created empty. noFavLayout and favLayout
 * are static so the adapter can switch them.
 */
package com.quanetor.balancecheck.IFSCCode;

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

public class IfscListFragment extends Fragment {

    private RecyclerView recyclerView;
    IfscBranchAdapter adapter;
    ArrayList<IfscBranch> branches;
    /**
     * Static and overwritten on each onCreateView, so they hold the views of the most recently
     * created view. The adapter switches them after removing a row.
     */
    public static LinearLayout noFavLayout, favLayout;
    /**
     * Set in onAttach and cleared in onDetach, so notifyBankClicked needs the fragment to be
     * attached.
     */
    BankClickListener bankClickListener;
    private LinearLayout adContainer;
    private TextView loadingText;
    /**
     * Read in onCreateView. "0", the default, selects headerAdHelper, and anything else selects
     * bannerAdHelper.
     */
    private String adVariant;

    /**
     * Gated on INVISIBLE loading text, as in the adapter. Only an already loaded ad is shown; a
     * failure falls through to loadAd.
     */
    private void loadAdIfReady() {
        if (loadingText.getVisibility() == View.INVISIBLE) {
            if (adVariant.equals("0")) {
                if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                    FirstActivity.headerAdHelper.showLoadedAd(getActivity(), adContainer, "12");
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
                        public void onAdClosed() {

                        }
                    });
                }
            } else {
                if (FirstActivity.bannerAdHelper.getLoadedAd() != null) {
                    FirstActivity.bannerAdHelper.showLoadedAd(getContext(), adContainer, "21");
                    FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                        @Override
                        public void onAdFailed() {
                            loadAd();
                        }

                        @Override
                        public void onAdLoaded() {
                            loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Requests a new ad; a failed load is not repeated.
     */
    private void loadAd() {
        if (adVariant.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(getActivity(), adContainer, "12");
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
                public void onAdClosed() {

                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(getActivity(), adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    /**
     * Called from the adapter's item listener with the tapped branch.
     */
    public void notifyBankClicked(IfscBranch bank) {
        bankClickListener.onBankClicked(bank);
    }

    /**
     * Needs onCreateView to have run, since it uses branches and recyclerView. Matching is by IFSC
     * code and stops at the first hit. With a list [A, B]: B with flag 0 is removed, leaving [A].
     * C with flag 1 is appended, giving [A, B, C]. B with flag 1 is found and left in place, so
     * the list keeps its old object for B.
     */
    public void updateFavourites(IfscBranch fav) {
        boolean exists = false;
        for (int i = 0; i < branches.size(); i++) {
            if (fav.getIfscCode().equals(branches.get(i).getIfscCode())) {
                exists = true;
                if (fav.getFavourite() != 1)
                    branches.remove(i);
                break;
            }
        }
        if (fav.getFavourite() == 1 && !exists) {
            branches.add(fav);
        }
        if (branches.size() <= 0) {
            noFavLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);
        } else {
            noFavLayout.setVisibility(View.GONE);
            favLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is null when the view was created with no favourites. The first favourite
        // added then sets up the layout manager and an adapter around the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new IfscBranchAdapter(getActivity(), branches, new IfscBranchAdapter.OnItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View view, int position) {
                    notifyBankClicked(branches.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast checks that the host implements BankClickListener. On failure the exception is
        // rethrown with the activity's text in the message.
        try {
            bankClickListener = (BankClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BankClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new PreferenceHelper(getContext());
        View view = inflater.inflate(R.layout.ifsccode_fragment, container, false);
        recyclerView = view.findViewById(R.id.secondListView);
        noFavLayout = view.findViewById(R.id.LlNoFav);
        favLayout = view.findViewById(R.id.LlrecyclerView);

        adVariant = PrefUtil.getString(PrefKeys.AD_NETWORK, "0");
        adContainer = view.findViewById(R.id.hscrollContainer);
        loadingText =view.findViewById(R.id.text_load);
        // The ad slot is handled before the favourites are read.
        loadAdIfReady();

        BankDatabaseHelper bankDatabaseHelper = new BankDatabaseHelper(getContext());
        // This list object is shared with the adapter built below, and updateFavourites edits it
        // later.
        branches = bankDatabaseHelper.getFavoriteIfscCodes();
        if (branches.size() <= 0) {
            noFavLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);
            // An adapter of an earlier view holds the old list; the first favourite added builds
            // one for this view.
            adapter = null;
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new IfscBranchAdapter(getActivity(), branches, new IfscBranchAdapter.OnItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View view, int position) {
                    notifyBankClicked(branches.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Drops the activity reference, so the fragment holds none after detaching.
        bankClickListener = null;
        super.onDetach();
    }

    public interface BankClickListener {
        void onBankClicked(IfscBranch bank);
    }
}

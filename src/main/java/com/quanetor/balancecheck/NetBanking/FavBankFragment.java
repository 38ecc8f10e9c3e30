/*
 * Shows the banks marked favourite in BankDatabaseHelper, switching between an empty-state layout
 * and a list driven by RemoveFavouriteAdapter, and loads a banner ad into a container above them.
 * onCreateView sets up the views, the ad mode and the list. onFavouriteChanged, called from
 * outside when a favourite is toggled, then updates that list and the layouts in place, so it
 * needs onCreateView to have run first. Taps are sent to the host activity, which onAttach
 * requires to implement BankClickListener. The two layouts are static, so all instances share
 * them, and onDetach clears them.
 */
package com.quanetor.balancecheck.NetBanking;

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

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class FavBankFragment extends Fragment {

    private RecyclerView recyclerView;
    BankClickListener listener;
    ArrayList<BankItem> favouriteList;
    public interface BankClickListener {
        void onBankClick(BankItem item);
    }

    /**
     * Static, so each new view overwrites the references an earlier instance set; they are
     * assigned in onCreateView and nulled in onDetach.
     */
    public static LinearLayout noFavLayout,favLayout;
    com.quanetor.balancecheck.NetBanking.RemoveFavouriteAdapter adapter;

    private LinearLayout adContainer;
    /**
     * Read from the AD_TYPE preference with "0" as the default; "0" picks
     * FirstActivity.headerAdHelper and any other value picks bannerAdHelper.
     */
    private String adMode;
    private TextView loadingText;

    // Loads the ad only while the loading text is still invisible; a failed load falls back to loadNextAd()
    private void loadAd(){
        if(loadingText.getVisibility()==View.INVISIBLE){
        // The two managers take different listener types: the "0" branch passes the activity and
        // "12", the other branch passes the context and "21".
        if (adMode.equals("0")) {

            // With no ad id on the manager, nothing is requested and no listener is set.
            if (FirstActivity.headerAdHelper.getAdId() != null) {
                FirstActivity.headerAdHelper.loadAd(getActivity(), adContainer, "12");
               // On this branch a successful load leaves loadingText as it is; only a failure goes
               // on to loadNextAd.
               FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdFailed() {
                        loadNextAd();
                    }
                    @Override
                    public void onAdLoaded() {
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
            }

        } else {

            if (FirstActivity.bannerAdHelper.getAdId() != null) {
                FirstActivity.bannerAdHelper.loadAd(getContext(), adContainer, "21");
                FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                    @Override
                    public void onAdFailed() {
                        loadNextAd();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                       // Hiding the text with GONE also makes later loadAd calls skip, since they
                       // request only while it is INVISIBLE.
                       loadingText.setVisibility(View.GONE);
                    }

                });
            }

        }

    }
    }


    /**
     * Requests the next ad from the manager that adMode selects; a failed load is not repeated. A
     * successful load hides loadingText.
     */
    private void loadNextAd() {
        // Uses the same branch choice on adMode as loadAd, and sets a new listener whose failure
        // handler does nothing.
        if (adMode.equals("0")) {
            FirstActivity.headerAdHelper.loadNextAd(getActivity(), adContainer, "12");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdOpened() {
                }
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
        } else {
            FirstActivity.bannerAdHelper.loadNextAd(getActivity(), adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

            });
        }
    }
    /**
     * Forwards to the host set in onAttach; the listener is null after onDetach.
     */
    public void notifyBankClick(BankItem item) {
        listener.onBankClick(item);
    }

    /**
     * A favourite of 1 appends the item, so an item already present is added twice. Any other value
     * removes the first entry with the same id. Either way, the layouts and the list are refreshed
     * afterwards.
     */
    public void onFavouriteChanged(BankItem item) {
        if(item.getFavourite()==1) {
            favouriteList.add(item);
        }
        else {
            for (int i = 0; i < favouriteList.size(); i++) {
                if (item.getId() == favouriteList.get(i).getId()) {
                    favouriteList.remove(i);
                    break;
                }
            }
        }


        // Checked after the list changes, so removing the last favourite shows the empty layout
        // and adding the first one shows the list.
        if(favouriteList.size()<=0){
            noFavLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);

        }
        else {
            noFavLayout.setVisibility(View.GONE);
            favLayout.setVisibility(View.VISIBLE);
        }





        // adapter is null when the view was built with no favourites; the first favourite added
        // then sets up the layout manager and the adapter over favouriteList here.
        if(adapter !=null){
            adapter.notifyDataSetChanged();
        }
        else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new com.quanetor.balancecheck.NetBanking.RemoveFavouriteAdapter(getActivity(), favouriteList,
                    new com.quanetor.balancecheck.NetBanking.RemoveFavouriteAdapter.OnItemClickListener<AnimatedIcon>() {
                        @Override
                        public void onItemClick(View item, int position) {
                            // position indexes favouriteList, the list the adapter shows.
                            notifyBankClick(favouriteList.get(position));
                        }
                    });
            recyclerView.setAdapter(adapter);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without BankClickListener fails at attach time, with a message naming it.
        try {
            listener = (BankClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BankClicked");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new com.quanetor.balancecheck.utils.PreferenceHelper(getContext());

        View view = inflater.inflate(R.layout.bank_fav_net_sms_fragment, container, false);

        recyclerView = view.findViewById(R.id.secondListView);


        noFavLayout=view.findViewById(R.id.LlNoFav);
        favLayout=view.findViewById(R.id.LlrecyclerView);

        // adMode, adContainer and loadingText must all be set before loadAd, which reads them.
        adMode = PrefUtil.getString(PrefKeys.AD_TYPE,"0");
        adContainer = view.findViewById(R.id.hscrollContainer);
        loadingText=view.findViewById(R.id.text_load);

        loadAd();

        BankDatabaseHelper db = new BankDatabaseHelper(getContext());


        // A fresh list is built each time the view is; the adapter and onFavouriteChanged both
        // work on this object.
        favouriteList = db.getFavoriteNetBanking();

        if(favouriteList.size()<=0){
            noFavLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);
            // An adapter of an earlier view holds the old list; the first favourite added builds
            // one for this view.
            adapter = null;

        }
        else {
            // The adapter gets the same favouriteList, so later changes from onFavouriteChanged
            // appear after notifyDataSetChanged.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new com.quanetor.balancecheck.NetBanking.RemoveFavouriteAdapter(getActivity(), favouriteList,
                    new com.quanetor.balancecheck.NetBanking.RemoveFavouriteAdapter.OnItemClickListener<AnimatedIcon>() {
                        @Override
                        public void onItemClick(View item, int position) {
                            notifyBankClick(favouriteList.get(position));
                        }
                    });
            recyclerView.setAdapter(adapter);
        }


        return view;
    }
    @Override
    public void onDetach() {
        listener = null;
        // Clears the shared static layouts along with the listener; onFavouriteChanged uses them,
        // so it belongs between onCreateView and onDetach.
        noFavLayout = null;
        favLayout = null;
        super.onDetach();
    }

}

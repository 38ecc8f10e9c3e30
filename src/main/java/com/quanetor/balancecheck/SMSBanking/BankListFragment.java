/*
 * Shows the SMS-banking bank list from the database and passes taps on to the hosting activity.
 * onAttach casts the activity to FavClickListener. onCreateView loads bankList and builds a
 * SmsBankAdapter whose item click hands the bank at that position to notifyFavClicked. The host
 * can later call clearFavorite to reset a bank's flag and redraw the list. bankList and adapter
 * are shared between onCreateView and clearFavorite, so clearFavorite relies on the view having
 * been created.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import unnamed.AnimatedIcon;

public class BankListFragment extends Fragment {
    private RecyclerView recyclerView;
    FavClickListener listener;
    SmsBankAdapter adapter;
    ArrayList<FavoriteBank> bankList;

    public void notifyFavClicked(FavoriteBank bank) {
        // listener is set in onAttach and set back to null in onDetach, so this call works only
        // while the fragment is attached.
        listener.onFavClick(bank);
    }

    /**
     * This needs bankList from onCreateView. Only the first entry with a matching id is cleared,
     * and the list is redrawn even when no entry matches.
     */
    public void clearFavorite(FavoriteBank bank) {
        for (int i = 0; i < bankList.size(); i++) {
            if (bank.getId() == bankList.get(i).getId()) {
                bankList.get(i).setFavourite(0);
                break;
            }
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public interface FavClickListener {
        void onFavClick(FavoriteBank bank);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The cast fails when the host does not implement FavClickListener; the rethrown
            // exception carries the activity's name and stops the attach.
            listener = (FavClickListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement FavClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper is created and not kept, so its constructor is its only effect.
        new PreferenceHelper(getContext());
        View view = inflater.inflate(R.layout.bank_net_sms_fragment, container, false);


        recyclerView = view.findViewById(R.id.secondListView);

        BankDatabaseHelper bankDatabaseHelper = new BankDatabaseHelper(getContext());
        bankList = bankDatabaseHelper.getSmsBankingList();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The click looks the bank up by position in the same bankList the adapter shows, so the
        // two must stay one list for positions to match.
        adapter = new SmsBankAdapter(getActivity(), bankList, new SmsBankAdapter.ItemClickListener<AnimatedIcon>() {

            @Override
            public void onItemClick(View view, int position) {
                notifyFavClicked(bankList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);



        return view;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}

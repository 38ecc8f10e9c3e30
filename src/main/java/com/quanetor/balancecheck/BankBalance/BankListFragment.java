/*
 * Lists all banks from the database in a tab through BankListAdapter. A favourite toggle in the
 * adapter calls back here with the position, and the bank at that position goes to the host
 * activity through FavouriteListener. clearFavourite works in the other direction: when a bank is
 * unfavourited elsewhere, it resets that bank's flag in this tab's list by id and redraws the
 * list.
 */
package com.quanetor.balancecheck.BankBalance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import unnamed.AnimatedIcon;

public class BankListFragment extends Fragment {

    private RecyclerView recyclerView;
    BankListAdapter adapter;
    FavouriteListener favouriteListener;

    /**
     * Null until onCreateView, so clearFavourite must not be called before the view is created.
     */
    ArrayList<BankItem> banks;

    public void notifyFavouriteClicked(BankItem fav) {
        favouriteListener.onFavouriteClicked(fav);
    }

    public void clearFavourite(BankItem moveFav) {

        // Matching by id clears the flag even when moveFav is a different object from this list's
        // entry. Only the first match is changed, and the database is not written here.
        for (int i = 0; i < banks.size(); i++) {
            if (moveFav.getId() == banks.get(i).getId()) {
                banks.get(i).setFavourite(0);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement FavouriteListener, or attaching fails with a
        // ClassCastException naming it.
        try {
            favouriteListener = (FavouriteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FavClicked");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new PreferenceHelper(getContext());

        View rootView = inflater.inflate(R.layout.bank_net_sms_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.secondListView);
        recyclerView.setVisibility(View.VISIBLE);

        BankDatabaseHelper favouriteDb = new BankDatabaseHelper(getContext());
        banks = favouriteDb.getBankBalances();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BankListAdapter(getActivity(), banks, new BankListAdapter.OnItemClickListener<AnimatedIcon>() {
            @Override
            public void onItemClick(View view, final int position) {
                // The adapter calls this after flipping the flag, so the bank passed on already
                // holds its new value.
                notifyFavouriteClicked(banks.get(position));
            }
        });

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach() {
        favouriteListener = null;
        super.onDetach();
    }

    @Override
    public String toString() {
        return "Signs";
    }

    public interface FavouriteListener {
        void onFavouriteClicked(BankItem fav);
    }

}

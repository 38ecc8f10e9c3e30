/*
 * Lists every net-banking bank that BankDatabaseHelper returns in a RecyclerView driven by
 * FavouriteBankAdapter, and passes a tapped row to the host activity. onAttach requires the
 * activity to implement FavClickListener. onCreateView loads the list and builds the adapter.
 * updateFavStatus, called from outside, clears a bank's favourite in that same list and refreshes
 * the rows.
 */
package com.quanetor.balancecheck.NetBanking;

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

import java.util.ArrayList;

import unnamed.AnimatedIcon;

public class BankListFragment extends Fragment {

    private RecyclerView recyclerView;
    FavClickListener listener;
    public interface FavClickListener {
        void onFavClick(BankItem item);
    }
    ArrayList<BankItem> banks;
   FavouriteBankAdapter adapter;

    /**
     * Goes through the listener set in onAttach and cleared in onDetach, so it is meant for calls
     * while the fragment is attached.
     */
    public void notifyFavClick(BankItem item) {
        listener.onFavClick(item);
    }

    /**
     * Always sets favourite 0 on the first bank with a matching id, whatever the passed item's own
     * favourite is. With no match nothing changes, but the list is still refreshed.
     */
    public void updateFavStatus(BankItem item) {
        for (int i=0;i<banks.size();i++){
            if(item.getId()==banks.get(i).getId()) {
                banks.get(i).setFavourite(0);
                break;
            }
        }

       if(adapter!=null) adapter.notifyDataSetChanged();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FavClickListener fails here at attach time, with a
        // message naming it, rather than at the first tap.
        try {
            listener = (FavClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FavClicked");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new com.quanetor.balancecheck.utils.PreferenceHelper(getContext());

        View view = inflater.inflate(R.layout.bank_net_sms_fragment, container, false);

        recyclerView = view.findViewById(R.id.secondListView);

        BankDatabaseHelper db = new BankDatabaseHelper(getContext());
        // The adapter below receives this same list object, so changes made by updateFavStatus
        // show once notifyDataSetChanged runs.
        banks=db.getNetBankingList();


         recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

         adapter = new FavouriteBankAdapter(getActivity(),banks, new FavouriteBankAdapter.OnItemClickListener<AnimatedIcon>() {
            @Override
            public void onItemClick(View item, int position) {
                // The position indexes banks, the list the adapter displays, so the item passed on
                // is the row that was tapped.
                notifyFavClick(banks.get(position));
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

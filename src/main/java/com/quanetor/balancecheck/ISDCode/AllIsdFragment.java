/*
 * Lists every ISD entry from BankDatabaseHelper.getIsdCodes in a RecyclerView driven by
 * AllIsdAdapter. When a row's favourite is toggled, the adapter's callback passes the entry to
 * notifyFavourite, which forwards it to the host activity as a FavClickListener. The host calls
 * updateIsd back to clear an entry's flag after the entry is removed in the other tab. The list
 * and adapter exist only after onCreateView, and the listener exists only between onAttach and
 * onDetach.
 */
package com.quanetor.balancecheck.ISDCode;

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

public class AllIsdFragment extends Fragment {
    /**
     * The adapter shares this list, so flag changes made in updateIsd appear on the next rebind.
     */
    ArrayList<IsdEntry> isds;
    AllIsdAdapter adapter;
    private RecyclerView recyclerView;
    FavClickListener listener;

    /**
     * Must be called while the fragment is attached, because listener is null before onAttach and
     * after onDetach.
     */
    public void notifyFavourite(IsdEntry isd) {
        listener.onFavouriteClicked(isd);
    }

    /**
     * Always sets the flag to 0 on the first entry whose id matches, whatever flag isd carries.
     * With no match, only the rebind happens.
     */
    public void updateIsd(IsdEntry isd) {
        // isds is set in onCreateView, so this loop needs that method to have run first.
        for (int j = 0; j < isds.size(); j++) {
            if (isd.getId() == isds.get(j).getId()) {
                isds.get(j).setFavourite(0);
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
        try {
            // The host must implement FavClickListener, or attaching fails with
            // ClassCastException.
            this.listener = (FavClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FavClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        new PreferenceHelper(getContext());

        View view = inflater.inflate(R.layout.bank_net_sms_fragment, container, false);
        recyclerView = view.findViewById(R.id.secondListView);
        BankDatabaseHelper dbHelper = new BankDatabaseHelper(getContext());
        isds = dbHelper.getIsdCodes();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AllIsdAdapter(getActivity(), isds, new AllIsdAdapter.OnFavouriteToggleListener<AnimatedIcon>() {
            @Override
            public void onFavouriteToggled(View imageView, int pos) {
                // Runs after the adapter has flipped and saved the flag, so the host receives the
                // entry with its new value.
                notifyFavourite(isds.get(pos));
            }
        });
        recyclerView.setAdapter(adapter);

        return view;

    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    public interface FavClickListener {
        void onFavouriteClicked(IsdEntry isd);
    }
}

/*
 * Lists the favourite ISD entries from BankDatabaseHelper.getFavoriteIsdCodes, or shows an
 * empty-state layout when there are none. The host activity calls updateIsd when a favourite is
 * toggled in the all-codes tab; updateIsd adds or removes the entry, switches the two layouts, and
 * builds the adapter if the list started empty. When a row is removed in MyIsdAdapter, its
 * callback passes the entry to notifyRemoved and on to the host as an IsdRemoveListener. The two
 * layouts are static so MyIsdAdapter can switch them, and each onCreateView replaces them.
 */
package com.quanetor.balancecheck.ISDCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;

import java.util.ArrayList;

import unnamed.AnimatedIcon;

public class MyIsdFragment extends Fragment {
    /**
     * MyIsdAdapter shares this list and removes entries from it directly.
     */
    ArrayList<IsdEntry> favourites;
    MyIsdAdapter adapter;
    /**
     * Both layouts are set in onCreateView and switched by updateIsd and MyIsdAdapter, so neither
     * caller can run before that method.
     */
    public static LinearLayout noFavLayout;
    public static LinearLayout favListLayout;
    private RecyclerView recyclerView;
    IsdRemoveListener listener;

    /**
     * listener is set in onAttach and cleared in onDetach, so this must only be called while the
     * fragment is attached.
     */
    public void notifyRemoved(IsdEntry isd) {
        listener.onIsdRemoved(isd);
    }

    public void updateIsd(IsdEntry isd) {

        // A flag other than 1 removes the first entry with the same id, and with no match nothing
        // is removed. A flag of 1 appends the very entry object at the end, so both tabs then hold
        // the same instance.
        if (isd.getFavourite() != 1) {
            for (int j = 0; j < favourites.size(); j++) {
                if (isd.getId() == favourites.get(j).getId()) {
                    favourites.remove(j);
                    break;
                }
            }
        } else {
            favourites.add(isd);
        }

        // The else branch also covers the first favourite added to a list that was empty.
        if (favourites.size() <= 0) {
            noFavLayout.setVisibility(View.VISIBLE);
            favListLayout.setVisibility(View.GONE);
        } else {
            noFavLayout.setVisibility(View.GONE);
            favListLayout.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();

        } else {
            // Reached when onCreateView found no favourites and built no adapter. The adapter is
            // now built over the same list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MyIsdAdapter(getActivity(), favourites, new MyIsdAdapter.OnFavouriteToggleListener<AnimatedIcon>() {
                @Override
                public void onFavouriteToggled(View imageView, int pos) {
                    // pos is read before MyIsdAdapter removes the entry, so it still names the
                    // tapped row.
                    notifyRemoved(favourites.get(pos));
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement IsdRemoveListener, or attaching fails with
            // ClassCastException.
            this.listener = (IsdRemoveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BankClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        new PreferenceHelper(getContext());

        View view = inflater.inflate(R.layout.bank_net_sms_fragment, container, false);
        recyclerView = view.findViewById(R.id.secondListView);
        noFavLayout = view.findViewById(R.id.LlNoFav);
        favListLayout = view.findViewById(R.id.LlrecyclerView);
        BankDatabaseHelper dbHelper = new BankDatabaseHelper(getContext());
        favourites = dbHelper.getFavoriteIsdCodes();
        // With no favourites, no layout manager or adapter is set, and updateIsd builds them on
        // the first addition.
        if (favourites.size() <= 0) {
            noFavLayout.setVisibility(View.VISIBLE);
            favListLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MyIsdAdapter(getActivity(), favourites, new MyIsdAdapter.OnFavouriteToggleListener<AnimatedIcon>() {
                @Override
                public void onFavouriteToggled(View imageView, int pos) {
                    notifyRemoved(favourites.get(pos));
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    public interface IsdRemoveListener {
        void onIsdRemoved(IsdEntry isd);
    }
}

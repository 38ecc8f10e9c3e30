/*
 * Shows the favourite STD codes read from the database in a RecyclerView, switching between a
 * no-favourites layout and the list layout as the list empties or fills. The host activity feeds
 * favourite toggles from the All STD tab into updateFavourite. Clicks on a row's favourite button
 * come back through dispatchClick to the host's StdClickListener. The list object is handed to
 * StdCodeAdapter and shared with it, so removals the adapter makes show up here too. The two
 * layouts are static so the adapter can switch them.
 */
package com.quanetor.balancecheck.STDCode;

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

public class MyStdFragment extends Fragment {
    /**
     * Static and reassigned on every onCreateView, so both point at the most recently created
     * view.
     */
    public static LinearLayout noFavouritesLayout;
    public static LinearLayout favouritesLayout;
    private RecyclerView recyclerView;
    StdClickListener stdClickListener;

    ArrayList<StdCode> favouriteStdCodes;

    public interface StdClickListener {
        void onStdClicked(StdCode selectedStd);
    }

    StdCodeAdapter stdCodeAdapter;

    /**
     * Forwards the record to the host activity; valid only while attached, since onDetach clears
     * the listener.
     */
    public void dispatchClick(StdCode stdCode) {
        this.stdClickListener.onStdClicked(stdCode);
    }

    /**
     * A record with flag 1 is appended; any other flag removes the first entry with the same id.
     * Example: ids [4, 9] and a record with id 9 and flag 0 leave [4]. On append, no check is made
     * for an id already present. Needs onCreateView to have run, since the list and the
     * RecyclerView are set there.
     */
    public void updateFavourite(StdCode stdCode) {
        int i = 0;
        if (stdCode.getFavourite() != 1) {
            while (i < this.favouriteStdCodes.size()) {
                if (stdCode.getId() == this.favouriteStdCodes.get(i).getId()) {
                    this.favouriteStdCodes.remove(i);
                    break;
                }
                i++;
            }
        } else {
            this.favouriteStdCodes.add(stdCode);
        }

            if (this.favouriteStdCodes.size() <= 0) {
                noFavouritesLayout.setVisibility(View.VISIBLE);
                favouritesLayout.setVisibility(View.GONE);
            } else {
                noFavouritesLayout.setVisibility(View.GONE);
                favouritesLayout.setVisibility(View.VISIBLE);
            }

            // With an adapter already attached, a refresh is enough; otherwise the first entry
            // added builds one over the shared list.
            if (this.stdCodeAdapter != null) {
                this.stdCodeAdapter.notifyDataSetChanged();
            } else {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                this.stdCodeAdapter = new StdCodeAdapter(getActivity(), this.favouriteStdCodes, new StdCodeAdapter.StdItemClickListener<AnimatedIcon>() {
                    @Override
                    public void onItemClick(View sharedView, int position) {
                        MyStdFragment.this.dispatchClick(MyStdFragment.this.favouriteStdCodes.get(position));
                    }
                });
                this.recyclerView.setAdapter(this.stdCodeAdapter);
            }
        }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement StdClickListener, or attaching throws
            // ClassCastException.
            this.stdClickListener = (StdClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BankClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        new PreferenceHelper(getContext());
        View view = layoutInflater.inflate(R.layout.bank_net_sms_fragment, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.secondListView);
        noFavouritesLayout = view.findViewById(R.id.LlNoFav);
        favouritesLayout = view.findViewById(R.id.LlrecyclerView);
        // Loaded again each time the view is created, so favourites changed while the view was
        // gone are picked up.
        this.favouriteStdCodes = new BankDatabaseHelper(getContext()).getFavoriteStdCodes();
        if (this.favouriteStdCodes.size() <= 0) {
            noFavouritesLayout.setVisibility(View.VISIBLE);
            favouritesLayout.setVisibility(View.GONE);
            // An adapter of an earlier view holds the old list; the first favourite added builds
            // one for this view.
            this.stdCodeAdapter = null;
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.stdCodeAdapter = new StdCodeAdapter(getActivity(), this.favouriteStdCodes, new StdCodeAdapter.StdItemClickListener<AnimatedIcon>() {
                @Override
                public void onItemClick(View sharedView, int position) {
                    MyStdFragment.this.dispatchClick(MyStdFragment.this.favouriteStdCodes.get(position));
                }
            });
            this.recyclerView.setAdapter(this.stdCodeAdapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        this.stdClickListener = null;
        super.onDetach();
    }
}

/*
 * Lets the user pick a state and then an area from two searchable spinners filled from
 * BankDatabaseHelper, and shows the first STD code record of that area in a result card with copy,
 * share and favourite buttons. Choosing a state rebuilds the area spinner and rebinds the three
 * buttons, and choosing an area loads its records into the card. A favourite toggle is written to
 * the database and then passed to the host activity through FavouriteClickListener. The host calls
 * refreshFavourite when the other tab clears a favourite. A banner ad is also placed in the
 * layout, with the ad manager picked from a stored preference.
 */
package com.quanetor.balancecheck.STDCode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.AnimatedIcon;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class AllStdFragment extends Fragment {
    private BannerAdManager bannerAdManager;
    private AlternateBannerAdManager alternateAdManager;
    private LinearLayout adContainer;
    private TextView loadingText;

    /**
     * Implemented by the host activity, which receives each favourite toggle made in this
     * fragment.
     */
    public interface FavouriteClickListener {
        void onFavouriteClicked(StdCode selectedStd);
    }

    public interface ItemClickListener<T> {
        void onItemClick(View sharedView, int position);
    }

    /**
     * Area names for the chosen state, indexed the same way as the area spinner's positions.
     */
    ArrayList<String> areas;

    TextView areaNameText;

    LinearLayout areaLayout;
    FavouriteClickListener listener;

    CardView resultCard;

    ImageView shareButton;
    TextView stdCodeText;
    /**
     * Records of the chosen area; only the entry at index 0 is shown and toggled. It starts empty
     * in onCreateView, so refreshFavourite can run before any area is chosen.
     */
    ArrayList<StdCode> stdCodes;
    SearchableSpinner areaSpinner;
    SearchableSpinner stateSpinner;

    TextView titleText;

    /**
     * State names from the database, indexed the same way as the state spinner's positions.
     */
    ArrayList<String> states;

    ImageView copyButton;
    ImageView favouriteButton;

    String selectedArea;
    String selectedState;

    private ItemClickListener<AnimatedIcon> itemListener;

    /**
     * Looks up the views of std_fragment; it must run before setupStateSpinner and the click
     * listeners, which use these fields.
     */
    private void bindViews(View view) {
        TextView textViewTitle = view.findViewById(R.id.text_Title1);
        titleText = view.findViewById(R.id.text_Title2);
        stateSpinner = view.findViewById(R.id.sp_SelectState);
        areaSpinner = view.findViewById(R.id.sp_SelectArea);
        areaNameText = view.findViewById(R.id.text_area_name);
        stdCodeText = view.findViewById(R.id.text_std_code);
        LinearLayout stateLayout = view.findViewById(R.id.linearLayout1);
        areaLayout = view.findViewById(R.id.linearLayout2);
        resultCard = view.findViewById(R.id.cardViewMain);
        copyButton = view.findViewById(R.id.imgCopy);
        favouriteButton = view.findViewById(R.id.imgfavimg);
        shareButton = view.findViewById(R.id.imgShare);
    }

    /**
     * Resolves a drawable resource by name at run time; Resources.getIdentifier returns 0 when no
     * drawable has that name. Needs the fragment attached, since getContext is null otherwise.
     */
    public int getDrawableId(String drawableName) {
        return getContext().getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
    }

    // Shows an already loaded ad if there is one, otherwise loads a new one.
    private void loadAds(View view) {
        // Provider "0", which is also the default when nothing is stored, selects BannerAdManager
        // with key "11"; any other value selects AlternateBannerAdManager with key "21".
        String adProvider = PrefUtil.getString(PrefKeys.AD_PROVIDER, "0");
        this.adContainer = view.findViewById(R.id.hscrollContainer);
        this.loadingText = view.findViewById(R.id.text_load);
        // Ad work happens only while the loading text is INVISIBLE; in any other state the method
        // does nothing.
        if (this.loadingText.getVisibility() == View.INVISIBLE) {
            if (adProvider.equals("0")) {
                this.bannerAdManager = new BannerAdManager();
                if (this.bannerAdManager.getAd() == null) {
                    this.bannerAdManager.loadAd(getActivity(), this.adContainer, "11");
                    // The listener is attached after loadAd starts. A successful load hides the
                    // loading text, and failure, click and close are ignored.
                    this.bannerAdManager.setAdListener(new BannerAdManager.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            AllStdFragment.this.loadingText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailed() {

                        }

                        public void onAdClicked() {

                        }

                        public void onAdClosed() {

                        }
                    });
                    return;
                }
                this.bannerAdManager.showAd(getActivity(), this.adContainer, "11");
                return;
            }
            // Same flow for any non-"0" provider, using the alternate manager and key "21".
            this.alternateAdManager = new AlternateBannerAdManager();
            if (this.alternateAdManager.getAd() == null) {
                this.alternateAdManager.loadAd(getActivity(), this.adContainer, "21");
                this.alternateAdManager.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        AllStdFragment.this.loadingText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed() {

                    }

                    public void onAdClosed() {

                    }
                });
                return;
            }
            this.alternateAdManager.showAd(getActivity(), this.adContainer, "21");
        }
    }

    /**
     * Fills the state spinner from the database and reacts to each pick. Position 0 or an empty
     * name counts as no choice and hides the area row, card and title; any other pick rebuilds the
     * area spinner for that state.
     */
    private void setupStateSpinner() {
        this.states = new BankDatabaseHelper(getContext()).getStates();

        ArrayAdapter<String> spinnerArrayAdapter;
        spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, this.states);
        stateSpinner.setAdapter(spinnerArrayAdapter);
        stateSpinner.setTitle("Select State");
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AllStdFragment.this.selectedState = null;
                stateSpinner.setSelection(position);
                AllStdFragment.this.selectedState = AllStdFragment.this.states.get(position);
                // Position 0 is treated as the placeholder whatever its text, so a real state must
                // not sit at index 0. Example: picking index 3 loads areas for states.get(3),
                // while picking index 0 hides everything below the state row.
                if (AllStdFragment.this.selectedState.equals("") || position == 0) {
                    AllStdFragment.this.areaLayout.setVisibility(View.GONE);
                    AllStdFragment.this.resultCard.setVisibility(View.GONE);
                    AllStdFragment.this.titleText.setVisibility(View.GONE);
                    return;
                }
                AllStdFragment.this.setupAreaSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the area row, loads the areas of selectedState and binds the copy, favourite and share
     * buttons. It runs on every state pick, so each call replaces the spinner adapter and the
     * three click listeners with new ones.
     */
    private void setupAreaSpinner() {
        areaLayout.setVisibility(View.VISIBLE);
        this.areas = new BankDatabaseHelper(getContext()).getAreasByState(this.selectedState);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, this.areas);
        areaSpinner.setAdapter(spinnerArrayAdapter);
        areaSpinner.setTitle("Select Area");

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AllStdFragment.this.selectedArea = null;
                AllStdFragment.this.selectedArea = AllStdFragment.this.areas.get(position);
                // As with states, index 0 or an empty name means no area: the card hides but the
                // title stays visible.
                if (AllStdFragment.this.selectedArea.equals("") || position == 0) {
                    AllStdFragment.this.resultCard.setVisibility(View.GONE);
                    AllStdFragment.this.titleText.setVisibility(View.VISIBLE);
                    return;
                }
                // Assumes the query returns at least one record for any area listed under the
                // state, since index 0 is read right after.
                AllStdFragment.this.stdCodes = new BankDatabaseHelper(AllStdFragment.this.getContext()).getStdCodesByArea(AllStdFragment.this.selectedArea);
                AllStdFragment.this.resultCard.setVisibility(View.VISIBLE);
                AllStdFragment.this.titleText.setVisibility(View.VISIBLE);
                AllStdFragment.this.areaNameText.setText(AllStdFragment.this.stdCodes.get(0).getAreaName());
                AllStdFragment.this.stdCodeText.setText(AllStdFragment.this.stdCodes.get(0).getStdCode());
                // Flag 0 shows ic_tab_favourite; any other value shows ic_tab_unfavourite.
                if (AllStdFragment.this.stdCodes.get(0).getFavourite() == 0) {
                    AllStdFragment.this.favouriteButton.setImageResource(AllStdFragment.this.getDrawableId("ic_tab_favourite"));
                    return;
                }
                AllStdFragment.this.favouriteButton.setImageResource(AllStdFragment.this.getDrawableId("ic_tab_unfavourite"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Copy and share read the text shown in the card at click time, so they match what the
        // card displays. The clip holds the area name and the code on two lines.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) AllStdFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", AllStdFragment.this.areaNameText.getText().toString() + "\n" + AllStdFragment.this.stdCodeText.getText().toString()));
                Toast.makeText(AllStdFragment.this.getContext(), "Copy STD Code", Toast.LENGTH_SHORT).show();
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllStdFragment.this.itemListener != null) {
                    AllStdFragment.this.itemListener.onItemClick(AllStdFragment.this.favouriteButton, 0);
                }
                // Flips the shown record's flag between 0 and 1, writes it with updateStdCodeFav,
                // then redraws the icon from the new value. Example: flag 0 becomes 1, the row is
                // updated, the toast says Added As Favourite and the icon turns to
                // ic_tab_unfavourite.
                if (AllStdFragment.this.stdCodes.get(0).getFavourite() == 0) {
                    AllStdFragment.this.stdCodes.get(0).setFavourite(1);
                    AllStdFragment.this.stdCodes.get(0).setFavourite(1);
                    new BankDatabaseHelper(AllStdFragment.this.getContext()).updateStdCodeFav(AllStdFragment.this.stdCodes.get(0));
                    Toast.makeText(AllStdFragment.this.getContext(), "Added As Favourite", Toast.LENGTH_SHORT).show();
                } else {
                    AllStdFragment.this.stdCodes.get(0).setFavourite(0);
                    AllStdFragment.this.stdCodes.get(0).setFavourite(0);
                    new BankDatabaseHelper(AllStdFragment.this.getContext()).updateStdCodeFav(AllStdFragment.this.stdCodes.get(0));
                    Toast.makeText(AllStdFragment.this.getContext(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
                if (AllStdFragment.this.stdCodes.get(0).getFavourite() == 0) {
                    AllStdFragment.this.favouriteButton.setImageResource(AllStdFragment.this.getDrawableId("ic_tab_favourite"));
                } else {
                    AllStdFragment.this.favouriteButton.setImageResource(AllStdFragment.this.getDrawableId("ic_tab_unfavourite"));
                }
                // The host is told last, with the record already holding its new flag, so My STD
                // appends it when the flag is 1 and removes it otherwise.
                AllStdFragment.this.dispatchFavourite(AllStdFragment.this.stdCodes.get(0));
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllStdFragment.this.shareStdCode("STD CODE", AllStdFragment.this.areaNameText.getText().toString() + "\n" + AllStdFragment.this.stdCodeText.getText().toString());
            }
        });
    }

    private void shareStdCode(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        getActivity().startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Forwards the record to the host activity; valid only while attached, since onDetach clears
     * the listener.
     */
    public void dispatchFavourite(StdCode selectedStd) {
        this.listener.onFavouriteClicked(selectedStd);
    }

    /**
     * Called by the host when a favourite is cleared in the My STD list. When the shown record has
     * the same id, its flag is set to 0 and ic_tab_favourite is drawn; an empty list or a
     * different id leaves the card as it is.
     */
    public void refreshFavourite(StdCode selectedStd) {
        if (this.stdCodes != null && this.stdCodes.size() != 0 && selectedStd.getId() == this.stdCodes.get(0).getId()) {
            this.stdCodes.get(0).setFavourite(0);
            if (this.stdCodes.get(0).getFavourite() == 0) {
                this.favouriteButton.setImageResource(getDrawableId("ic_tab_favourite"));
            } else {
                this.favouriteButton.setImageResource(getDrawableId("ic_tab_unfavourite"));
            }
        }
    }

    /**
     * The host activity must implement FavouriteClickListener; otherwise attaching throws
     * ClassCastException with the activity's name in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (FavouriteClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FavClicked");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        new PreferenceHelper(getContext());
        // Order matters: the views are bound before setupStateSpinner uses the spinners, and
        // loadAds finds its own views in the inflated layout.
        View view = layoutInflater.inflate(R.layout.std_fragment, viewGroup, false);
        this.stdCodes = new ArrayList<>();
        bindViews(view);
        setupStateSpinner();
        loadAds(view);
        return view;
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment no longer refers to the activity after it leaves.
        this.listener = null;
        super.onDetach();
    }


}

/*
 * Drives a four-step IFSC lookup in which a bank, then a state, then a district and then a branch
 * are picked from searchable spinners. Each list is loaded by a POST request through the shared
 * Volley queue. Each response handler builds an item list led by a placeholder with id -1 and
 * hands it to a populate method, which fills the next spinner and shows its row; that spinner's
 * selection handler then starts the next request using ids stored by earlier steps. Picking a
 * branch fills the result card and sets the favourite icon from rows kept in BankDatabaseHelper
 * for that IFSC code. The copy, share and favourite buttons act on the shown branch, and favourite
 * toggles are passed to the host activity, which must implement FavClickListener.
 */
package com.quanetor.balancecheck.IFSCCode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.quanetor.balancecheck.exit.NetworkUtils;
import com.quanetor.balancecheck.utils.PreferenceHelper;
import com.github.evtevia.Notification.Push.DeviceKeys;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimatedIcon;
import unnamed.BankItem;
import unnamed.BannerAdHelper;
import unnamed.DistrictItem;
import unnamed.PrefKeys;
import unnamed.PrefUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.StateItem;
import com.android.volley.toolbox.StringRequest;
import unnamed.UrlBuilder;
import com.android.volley.VolleyError;
import unnamed.VolleySingleton;

public class IfscLookupFragment extends Fragment {
    /**
     * Created in onCreateView and shared by all four fetch methods. fetchBanks and fetchStates
     * show it only while dataLoaded is false, the others always show it, and their response and
     * error handlers dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Checked for null before use in the favourite click handler, which passes it favButton with
     * mode 0.
     */
    private ViewUpdateListener<AnimatedIcon> viewUpdateListener;
    /**
     * Read from the "GCM" preferences in onCreateView and sent as the API key header on every
     * request.
     */
    String pushToken;

    /**
     * The host activity must implement this; onAttach enforces it, and persistFavourite forwards
     * the database row whose favourite flag was just toggled.
     */
    public interface FavClickListener {
        public void onFavClicked(IfscBranch branch);
    }
    /**
     * Set in onAttach and cleared in onDetach, so persistFavourite can reach the host only while
     * the fragment is attached.
     */
    FavClickListener favClickListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

            // The host is cast once at attach time. A host without the interface fails here with a
            // message naming the activity, not later at the first favourite click.
            try {
                favClickListener = (FavClickListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FavClicked");
            }

    }

    /**
     * Kept from the bank and state selections because the district and branch requests need ids
     * chosen in earlier spinners.
     */
    private int selectedBankId;
    private int selectedStateId;

    /**
     * Rows two to four (state, district, branch) are hidden and shown by the selection handlers,
     * so only the steps reachable from the current choices are visible.
     */
    TextView titleTwo,titleThree,titleFour;
    LinearLayout layoutTwo,layoutThree,layoutFour;

    SearchableSpinner bankSpinner,stateSpinner,districtSpinner,branchSpinner;
    String selectedBankName,selectedStateName,selectedDistrictName,selectedBranchName;

    TextView branchNameView,ifscCodeView,addressView;
    CardView resultCard;

    ImageView copyButton,favButton,shareButton;

    /**
     * Each list is rebuilt on every successful response. Index 0 holds the placeholder, so spinner
     * position i is server item i-1 whenever the list is non-empty.
     */
    ArrayList<BankItem> banks;
    ArrayList<StateItem> states;
    ArrayList<DistrictItem> districts;
    ArrayList<IfscBranch> branches;
    /**
     * Rows read from BankDatabaseHelper for the shown branch's IFSC code. The favourite code reads
     * and updates the entry at index 1 of this list.
     */
    ArrayList<IfscBranch> favourites;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The token is read before any request is sent. getString falls back to "" when the key is
        // missing, and that empty value is still sent as the header.
        SharedPreferences pref = getContext().getSharedPreferences("GCM", Context.MODE_PRIVATE);
        pref.edit();
        pushToken = pref.getString(DeviceKeys.apiKey, "");
        new PreferenceHelper(getContext());

        // Views are bound before the first request because its response fills bankSpinner and
        // touches the row views.
        View rootView = inflater.inflate(R.layout.ifsc_fragment, container, false);
        bindViews(rootView);
        // Must exist before fetchBanks runs, since the first call shows it.
        progressDialog = new ProgressDialog(getContext());

        // Without a connection no bank request is made, so the bank spinner gets no adapter and
        // none of the later steps can start from this screen.
        if (NetworkUtils.isConnected(getContext())){
            fetchBanks(0,pushToken);
        }else {
            Toast.makeText(getContext(), "Please check your internet connetion", Toast.LENGTH_SHORT).show();
        }

        // Banner setup runs whether or not the banks request was sent.
        setupScrollBanner(rootView);

        return rootView;
    }



    /**
     * Set by parseBanks and by a states response; once true, fetchBanks and fetchStates skip
     * showing the dialog. The bank spinner is filled only from parseBanks, so this is already true
     * whenever a bank is picked.
     */
    private boolean dataLoaded = false;
    /**
     * Posts the chosen bank id and fills the state spinner from the reply. For example, bank_id+""
     * turns the int 12 into the form value "12".
     */
    private void fetchStates(final String apiTokenText,final int bank_id) {
        if (!dataLoaded) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        // API Calling
        VolleySingleton.getInstance(getActivity()).
                addToRequestQueue(new StringRequest(Request.Method.POST,
                        UrlBuilder.buildUrl("/ifsc_getstates"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("response",""+response);
                                try {
                                    // A body that is not JSON throws here, and the outer catch
                                    // dismisses the dialog and logs the message.
                                    JSONObject json = new JSONObject(response);
                                    // Marked loaded before ResponseState is checked, so an error
                                    // reply also counts as loaded.
                                    dataLoaded = true;
                                    progressDialog.dismiss();

                                    try {
                                        JSONObject responseState = json.getJSONObject("ResponseState");
                                        boolean error = responseState.getBoolean("error");

                                        // On an error reply nothing is populated, and the state
                                        // row stays hidden as the bank handler left it.
                                        if (!error) {
                                            // Re-parsing the array's text yields an independent
                                            // copy, so reading it does not touch `json`.
                                            JSONArray data_array = new JSONArray(json.getJSONArray("States").toString());


                                            states = new ArrayList<>();
                                            for (int i = 0; i < data_array.length(); i++) {
                                                // The placeholder goes in just before the first real
                                                // item, so an empty array gives an empty list with
                                                // no placeholder. Two states from the server give
                                                // [Select State, s0, s1].
                                                if (i==0){
                                                    StateItem stateItem = new StateItem();

                                                    // Id -1 marks the placeholder, but the selection
                                                    // handler skips it by position (i != 0), not by id.
                                                    stateItem.setStateId(-1);
                                                    stateItem.setStateName("Select State");

                                                    states.add(stateItem);


                                                }

                                                JSONObject jsonObject = data_array.getJSONObject(i);

                                                StateItem stateItem = new StateItem();
                                                // getInt and getString throw JSONException on a
                                                // missing key, which drops the whole list. The
                                                // dialog was already dismissed above, so the catch
                                                // only dismisses again.
                                                stateItem.setStateId(jsonObject.getInt("state_id"));
                                                stateItem.setStateName(jsonObject.getString("state_name"));

                                                states.add(stateItem);
                                            }

                                            // state names added to spinner
                                            populateStates(states);

                                        }
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();

                                    }
                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    Log.e("#DEBUG",""+e.getMessage());

                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();

                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                        params.put("bank_id", bank_id+"");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.apiKeyHeader, apiTokenText);
                        return params;
                    }
                }
                );
    }


    private LinearLayout scrollContainer;
    private BannerAdHelper scrollHelper;
    private String layoutMode;
    private void setupScrollBanner(View view) {
        scrollContainer = view.findViewById(R.id.hscrollContainer);
        scrollHelper = new BannerAdHelper();
        // "0" is the default when no layout mode is stored; any other stored value selects the
        // alternate banner.
        layoutMode = PrefUtil.getString(PrefKeys.LAYOUT_MODE, "0");

        if(layoutMode.equals("0"))
            scrollHelper.loadBanner(getActivity(), scrollContainer);
        else
            scrollHelper.loadAlternateBanner(getActivity(), scrollContainer);
    }


    /**
     * Always shows a non-cancelable dialog. It is dismissed once a JSON body with a ResponseState
     * is read, on a JSONException, or when the request fails or the body is not JSON.
     */
    private void fetchDistricts(final String apiTokenText,final int bank_id,final int state_id) {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // API Calling
        VolleySingleton.getInstance(getActivity()).
                addToRequestQueue(new StringRequest(Request.Method.POST,
                        UrlBuilder.buildUrl("/ifsc_getdistricts"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject json = new JSONObject(response);
                                    try {
                                        JSONObject responseState = json.getJSONObject("ResponseState");
                                        boolean error = responseState.getBoolean("error");
                                        progressDialog.dismiss();
                                        // On an error reply the district row stays hidden as the
                                        // state handler left it.
                                        if (!error) {
                                            JSONArray data_array = new JSONArray(json.getJSONArray("Districts").toString());


                                            districts = new ArrayList<>();
                                            for (int i = 0; i < data_array.length(); i++) {
                                                // Same placeholder rule as for states: three
                                                // districts give four entries, with id -1 at index
                                                // 0.
                                                if (i==0){
                                                    DistrictItem districtItem = new DistrictItem();

                                                    districtItem.setDistrictId(-1);
                                                    districtItem.setDistrictName("Select District");

                                                    districts.add(districtItem);
                                                }

                                                JSONObject jsonObject = data_array.getJSONObject(i);

                                                DistrictItem districtItem = new DistrictItem();
                                                // Keys here are dist_id and dist_name; a missing one
                                                // ends parsing with populateDistricts not called.
                                                districtItem.setDistrictId(jsonObject.getInt("dist_id"));
                                                districtItem.setDistrictName(jsonObject.getString("dist_name"));

                                                districts.add(districtItem);
                                            }

                                            // district names added to spinner
                                            populateDistricts(districts);

                                        }
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();

                                    }
                                } catch (Exception e) {
                                    progressDialog.dismiss();

                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            }

                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                        // bank_id comes from selectedBankId, which was stored when the bank was
                        // picked.
                        params.put("bank_id", bank_id+"");
                        params.put("state_id", state_id+"");
                        return params;
                    }
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.apiKeyHeader, apiTokenText);
                        return params;
                    }
                }
                );
    }

    /**
     * Requests one page of banks: at most 21 rows starting at `offset`. onCreateView only ever
     * asks for offset 0.
     */
    private void fetchBanks(final int offset,final String apiTokenText) {
        // The dialog appears only on the first load; after parseBanks sets dataLoaded, later calls
        // run without it.
        if (!dataLoaded) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        VolleySingleton
                .getInstance(getActivity())
                .addToRequestQueue(new StringRequest(Request.Method.POST,
                                UrlBuilder.buildUrl("/getdata"),
                                new Response.Listener<String>()
                                {
                                    @Override
                                    public void onResponse(String response) {
                                        // response
                                        Log.e("#DEBUG",response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            // parseBanks dismisses the dialog itself; this catch
                                            // covers a body that is not JSON.
                                            parseBanks(json);
                                        } catch (Exception e) {
                                            progressDialog.dismiss();
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                        Log.e("#DEBUG",""+error.getMessage());
                                        // error
                                    }
                                }
                        )
                        {
                            @Override
                            protected Map<String, String> getParams()
                            {
                                Map<String, String>  params = new HashMap<String, String>();
                                params.put(DeviceKeys.appCode,DeviceKeys.appCodeValue);
                                params.put(DeviceKeys.tableCode,"N2AfB8");
                                params.put("limit","21");
                                params.put("order","order");
                                params.put("offset",""+offset);
                                return params;
                            }


                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String>  params = new HashMap<String, String>();
                                // ""+apiTokenText turns a null token into the text "null" rather
                                // than leaving the header value null.
                                params.put(DeviceKeys.apiKeyHeader,""+apiTokenText);
                                return params;
                            }

                        }
                );
    }

    /**
     * Posts the bank, state and district ids and fills the branch spinner. The dialog always
     * shows, and it is dismissed as soon as the body parses as JSON, before ResponseState is
     * checked.
     */
    private void fetchBranches(final String bankToken,final int bank_id_final,final int state_id_final,final int dis_id_final) {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // API Calling
        VolleySingleton.getInstance(getActivity()).
                addToRequestQueue(new StringRequest(Request.Method.POST,
                        UrlBuilder.buildUrl("/ifsc_getdetails"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject json = new JSONObject(response);
                                    progressDialog.dismiss();
                                    try {
                                        JSONObject responseState = json.getJSONObject("ResponseState");
                                        boolean error = responseState.getBoolean("error");
                                        // On an error reply populateBranches is not called, so the
                                        // branch spinner keeps its earlier adapter.
                                        if (!error) {
                                            JSONArray data_array = new JSONArray(json.getJSONArray("Details").toString());


                                            branches = new ArrayList<>();
                                            for (int i = 0; i < data_array.length(); i++) {
                                                // The placeholder carries -1 ids, empty codes and
                                                // favourite -1. The branch and favourite handlers
                                                // ignore it by position 0.
                                                if (i==0){
                                                    IfscBranch branchItem = new IfscBranch();

                                                    branchItem.setBankId(-1);
                                                    branchItem.setStateId(-1);
                                                    branchItem.setDistId(-1);
                                                    branchItem.setBranchName("Select Branch");
                                                    branchItem.setIfscCode("");
                                                    branchItem.setMicrCode("");
                                                    branchItem.setAddress("");
                                                    branchItem.setContact("");
                                                    branchItem.setFavourite(-1);



                                                    branches.add(branchItem);
                                                }

                                                JSONObject jsonObject = data_array.getJSONObject(i);

                                                IfscBranch branchItem = new IfscBranch();

                                                // favourite is not set from the response; the icon
                                                // comes from the database when a branch is picked.
                                                branchItem.setBankId(jsonObject.getInt("bank_id"));
                                                branchItem.setStateId(jsonObject.getInt("state_id"));
                                                branchItem.setDistId(jsonObject.getInt("dist_id"));
                                                branchItem.setBranchName(jsonObject.getString("branch_name"));
                                                branchItem.setIfscCode(jsonObject.getString("ifsc_code"));
                                                branchItem.setMicrCode(jsonObject.getString("micr_code"));
                                                branchItem.setAddress(jsonObject.getString("address"));
                                                branchItem.setContact(jsonObject.getString("contact"));




                                                branches.add(branchItem);
                                            }

                                          populateBranches(branches);

                                        }
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();

                                    }
                                } catch (Exception e) {
                                    progressDialog.dismiss();

                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            }

                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.appCode, DeviceKeys.appCodeValue);
                        params.put("bank_id", bank_id_final+"");
                        params.put("state_id", state_id_final+"");
                        params.put("dist_id", dis_id_final+"");
                        return params;
                    }
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(DeviceKeys.apiKeyHeader, bankToken);
                        return params;
                    }
                }
                );
    }


    private void bindViews(View rootView) {
        // titleOne, layoutOne and the three title views stay local, since only rows two to four
        // and the result views are changed later.
        final TextView titleOne = rootView.findViewById(R.id.text_Title1);
        titleTwo = rootView.findViewById(R.id.text_Title2);
        titleThree = rootView.findViewById(R.id.text_Title3);
        titleFour = rootView.findViewById(R.id.text_Title4);

        LinearLayout layoutOne = rootView.findViewById(R.id.linearLayout1);
        layoutTwo = rootView.findViewById(R.id.linearLayout2);
        layoutThree = rootView.findViewById(R.id.linearLayout3);
        layoutFour = rootView.findViewById(R.id.linearLayout4);

        bankSpinner = rootView.findViewById(R.id.sp_SelectBanckName);
        stateSpinner = rootView.findViewById(R.id.sp_SelectState);
        districtSpinner = rootView.findViewById(R.id.sp_SelectDistrict);
        branchSpinner = rootView.findViewById(R.id.sp_SelectBranch);

        TextView branchTitleView = rootView.findViewById(R.id.text_BranchName);
        TextView ifscTitleView = rootView.findViewById(R.id.text_IFCS);
        TextView addressTitleView = rootView.findViewById(R.id.text_Address);

        branchNameView = rootView.findViewById(R.id.text_Branch_Name);
        ifscCodeView = rootView.findViewById(R.id.text_IFCS_code);
        addressView = rootView.findViewById(R.id.text_IFCS_Address);

        resultCard = rootView.findViewById(R.id.cardViewMain);

        copyButton = rootView.findViewById(R.id.imgCopy);
        favButton = rootView.findViewById(R.id.imgfavimg);
        shareButton = rootView.findViewById(R.id.imgShare);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip is built from the text currently shown in the card, giving three lines
                // such as "BRANCH NAME:X", "IFCS CODE:Y" and "ADDRESS:Z".
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("text", "BRANCH NAME:"+branchNameView.getText().toString() +"\n"+"IFCS CODE:"+ ifscCodeView.getText().toString()+"\n"
                +"ADDRESS:"+addressView.getText().toString());
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copy IFSC Code", Toast.LENGTH_SHORT).show();
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so clicks before a real branch is picked do
                // nothing. selectedBranchIndex is read against the current branches list.
                if (selectedBranchIndex!=0){
                if (viewUpdateListener != null) {
                    viewUpdateListener.onViewUpdate(favButton, 0);
                }
                    // The branch is inserted once per IFSC code and then read back by that code.
                    // The flag toggled below belongs to the row read back, not to the in-memory
                    // `IfscBranch`.
                    BankDatabaseHelper dbHelper = new BankDatabaseHelper(getContext());
                    if (dbHelper.getIfscCodesByCode(branches.get(selectedBranchIndex).getIfscCode()).isEmpty())
                    dbHelper.insertIfscBranch(branches.get(selectedBranchIndex));
                String fvCode=    branches.get(selectedBranchIndex).getIfscCode();
                    // A fresh helper reads the rows back after the insert above, so a branch
                    // stored for the first time is included.
                    favourites=  new BankDatabaseHelper(getContext()).getIfscCodesByCode(fvCode);

                    // When nothing is read back, no flag changes, the icon stays and the host is
                    // not notified.
                    if (favourites!=null&&favourites.size()!=0){

                    // The stored flag flips: 0 becomes 1 and any other value becomes 0. The row is
                    // then written back with updateIfscCodeFav.
                    if (favourites.get(1).getFavourite()==0){
                        favourites.get(1).setFavourite(1)  ;
                        favourites.get(1).setFavourite(1);
                        new BankDatabaseHelper(getContext()).updateIfscCodeFav(favourites.get(1));
                        Toast.makeText(getContext(), "Added As Favourite", Toast.LENGTH_SHORT).show();

                    }else {
                        favourites.get(1).setFavourite(0)  ;
                        favourites.get(1).setFavourite(0);
                        new BankDatabaseHelper(getContext()).updateIfscCodeFav(favourites.get(1));
                        Toast.makeText(getContext(), "Removed From Favourite", Toast.LENGTH_SHORT).show();

                    }

                // Flag 0 shows ic_tab_favourite and any other value shows ic_tab_unfavourite, the
                // same rule populateBranches uses.
                if (favourites.get(1).getFavourite()==0) {
                    favButton.setImageResource(getDrawableId("ic_tab_favourite"));


                }else {
                    favButton.setImageResource(getDrawableId("ic_tab_unfavourite"));

                }

                        // The host is told of every toggle and receives the database row rather
                        // than the spinner's IfscBranch.
                        persistFavourite(favourites.get(1));
                    }

            }}
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same three lines the copy button puts on the clipboard, under the
                // subject DETAILS.
                shareText("DETAILS","BRANCH NAME:"+branchNameView.getText().toString() +"\n"+"IFCS CODE:"+ ifscCodeView.getText().toString()+"\n"
                        +"ADDRESS:"+addressView.getText().toString());
            }
        });
    }

    /**
     * Replaces the bank spinner's adapter and selection handler. ArrayAdapter shows each BankItem
     * through its toString.
     */
    private void populateBanks(final ArrayList<BankItem> bankList) {

        ArrayAdapter<BankItem> bankAdapter = new ArrayAdapter<BankItem>(getContext(),
                android.R.layout.simple_spinner_item,
                bankList
        );
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setTitle("Select BankName");

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selected bank
                resultCard.setVisibility(View.GONE);
                titleTwo.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.GONE);
                titleThree.setVisibility(View.GONE);
                layoutThree.setVisibility(View.GONE);
                titleFour.setVisibility(View.GONE);
                layoutFour.setVisibility(View.GONE);
                selectedBankName = null;
                bankSpinner.setSelection(i);
                selectedBankName = bankList.get(i).getBankName();
                // Position 0 (the placeholder) or an empty name stops the chain here; the else
                // branch repeats the hiding done above.
                if(!selectedBankName.equals("") && i!=0){
                    // Stored for fetchDistricts and fetchBranches, which are started from later
                    // spinners.
                    selectedBankId = bankList.get(i).getBankId();
                    // fetch state list with selected bank
                    if (NetworkUtils.isConnected(getContext())){
                        // When the states arrive, populateStates replaces the previous state list,
                        // adapter and handler.
                        fetchStates(pushToken,bankList.get(i).getBankId());
                    }else{
                        Toast.makeText(getContext(), "Please check your internet connetion", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    resultCard.setVisibility(View.GONE);
                     titleTwo.setVisibility(View.GONE);
                     layoutTwo.setVisibility(View.GONE);
                     titleThree.setVisibility(View.GONE);
                     layoutThree.setVisibility(View.GONE);
                     titleFour.setVisibility(View.GONE);
                     layoutFour.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void populateStates(final ArrayList<StateItem> stateList) {
        // The state row is shown only once a states list exists. Each call installs a fresh
        // handler bound to the new list.
        layoutTwo.setVisibility(View.VISIBLE);
        titleTwo.setVisibility(View.VISIBLE);

        ArrayAdapter<StateItem> stateAdapter = new ArrayAdapter<StateItem>(getContext(),
                android.R.layout.simple_spinner_item,
                stateList);
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setTitle("Select States");
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selected state
                titleTwo.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.VISIBLE);
                // A new state invalidates the district, branch and result, which stay hidden until
                // the districts reply arrives.
                titleThree.setVisibility(View.GONE);
                layoutThree.setVisibility(View.GONE);
                titleFour.setVisibility(View.GONE);
                layoutFour.setVisibility(View.GONE);
                resultCard.setVisibility(View.GONE);

                selectedStateName = null;
                // The searchable spinner's title becomes the picked name; for the placeholder this
                // is "Select State".
                stateSpinner.setTitle(stateList.get(i).getStateName());
                selectedStateName = stateList.get(i).getStateName();
                if(!selectedStateName.equals("") && i!=0){
                    // Kept for fetchBranches. The district request below takes its bank id from
                    // selectedBankId.
                    selectedStateId = stateList.get(i).getStateId();
                    if (NetworkUtils.isConnected(getContext())){

                        fetchDistricts(pushToken,selectedBankId,stateList.get(i).getStateId());

                    }else{
                        Toast.makeText(getContext(), "Please check your internet connetion", Toast.LENGTH_SHORT).show();
                    }


                }else {
                    titleTwo.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.VISIBLE);
                    titleThree.setVisibility(View.GONE);
                    layoutThree.setVisibility(View.GONE);
                    titleFour.setVisibility(View.GONE);
                    layoutFour.setVisibility(View.GONE);
                    resultCard.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void populateDistricts(final ArrayList<DistrictItem> districtList) {
        // Shows the district row and binds a new handler to this list, replacing any handler from
        // an earlier state.
        layoutThree.setVisibility(View.VISIBLE);
        titleThree.setVisibility(View.VISIBLE);
        ArrayAdapter<DistrictItem> districtAdapter = new ArrayAdapter<DistrictItem>(getContext(),
                android.R.layout.simple_spinner_item,
                districtList
        );
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setTitle("Select District");
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selected  district
                titleTwo.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.VISIBLE);
                titleThree.setVisibility(View.VISIBLE);
                layoutThree.setVisibility(View.VISIBLE);
                // Row four is shown as soon as a district is picked, before its branches arrive;
                // the else branch below hides it again for the placeholder.
                titleFour.setVisibility(View.VISIBLE);
                layoutFour.setVisibility(View.VISIBLE);
                resultCard.setVisibility(View.GONE);



                selectedDistrictName = null;
                districtSpinner.setTitle(districtList.get(i).getDistrictName());
                selectedDistrictName = districtList.get(i).getDistrictName();
                if(!selectedDistrictName.equals("") && i!=0){
                    if (NetworkUtils.isConnected(getContext())){
                        // Two of the three ids come from fields set by earlier steps; only the
                        // district id comes from this list.
                        fetchBranches(pushToken,selectedBankId,selectedStateId,districtList.get(i).getDistrictId());
                    }else{
                        Toast.makeText(getContext(), "Please check your internet connetion", Toast.LENGTH_SHORT).show();
                    }



                }else {
                    titleTwo.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.VISIBLE);
                    titleThree.setVisibility(View.VISIBLE);
                    layoutThree.setVisibility(View.VISIBLE);
                    titleFour.setVisibility(View.GONE);
                    layoutFour.setVisibility(View.GONE);
                    resultCard.setVisibility(View.GONE);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Static, so one position is shared by every instance of this fragment. The favourite click
     * handler reads it against the current branches list.
     */
    static   int selectedBranchIndex=0;
    private void populateBranches(final ArrayList<IfscBranch> branchList) {
        // The branch row is shown once a branches list exists, and each call rebinds the handler
        // to the new list.
        layoutFour.setVisibility(View.VISIBLE);
        titleFour.setVisibility(View.VISIBLE);
        ArrayAdapter<IfscBranch> branchAdapter = new ArrayAdapter<IfscBranch>(getContext(),
                android.R.layout.simple_spinner_item,
                branchList
        );
        branchSpinner.setAdapter(branchAdapter);
        branchSpinner.setTitle("Select Branch");
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selected branch
                titleTwo.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.VISIBLE);
                titleThree.setVisibility(View.VISIBLE);
                layoutThree.setVisibility(View.VISIBLE);
                titleFour.setVisibility(View.VISIBLE);
                layoutFour.setVisibility(View.VISIBLE);
                // The card is shown first and hidden again below when the placeholder is picked.
                resultCard.setVisibility(View.VISIBLE);


                selectedBranchName = null;
                // Recorded before the guard, so picking the placeholder sets it to 0 and turns the
                // favourite button into a no-op.
                selectedBranchIndex=i;
                branchSpinner.setTitle(branchList.get(i).getBranchName());
                selectedBranchName = branchList.get(i).getBranchName();
                // The guard reads selectedDistrictName, which the district handler sets before any
                // branches load, together with the position check.
                if(!selectedDistrictName.equals("") && i!=0){
                    branchNameView.setText(branchList.get(i).getBranchName());
                    ifscCodeView.setText(branchList.get(i).getIfscCode());
                    addressView.setText(branchList.get(i).getAddress());

                    String fvCode=    branchList.get(i).getIfscCode();
                   // Look up stored entries for this IFSC code
                    BankDatabaseHelper dbHelper = new BankDatabaseHelper(getContext());
                    // Rows stored for this IFSC code decide the icon; with no rows, the branch is
                    // shown as not favourite.
                    favourites=  dbHelper.getIfscCodesByCode(fvCode);
                    if (favourites!=null&&favourites.size()!=0) {
                        // Reads the flag of the entry at index 1, as the favourite click handler
                        // does.
                        if (favourites.get(1).getFavourite()==0){
                        favButton.setImageResource(getDrawableId("ic_tab_favourite"));}
                        else {
                            favButton.setImageResource(getDrawableId("ic_tab_unfavourite"));

                        }
                    }else {
                        favButton.setImageResource(getDrawableId("ic_tab_favourite"));

                    }


                }else {

                    resultCard.setVisibility(View.GONE);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Unlike the other replies, this one is read under the lowercase keys responseState and
     * responseData. The dialog is dismissed before parsing, so a JSONException leaves it closed
     * with the bank spinner unfilled.
     */
    private void parseBanks(JSONObject object) {
        try {
            dataLoaded = true;
            progressDialog.dismiss();

            JSONObject responseState = object.getJSONObject("responseState");
            boolean error = responseState.getBoolean("error");
            if (!error) {

                JSONArray data_array = new JSONArray(object.getJSONArray("responseData").toString());


                banks = new ArrayList<>();
                for (int i = 0; i < data_array.length(); i++) {
                    // Same placeholder rule as the other lists: a full page of 21 rows (the
                    // request's limit) becomes 22 entries.
                    if (i==0){
                        BankItem bankItem = new BankItem();

                        bankItem.setBankId(-1);
                        bankItem.setBankName("Select Bank");

                        banks.add(bankItem);
                    }

                    JSONObject jsonObject = data_array.getJSONObject(i);

                    BankItem bankItem = new BankItem();
                    bankItem.setBankId(jsonObject.getInt("bank_id"));
                    bankItem.setBankName(jsonObject.getString("bank_name"));

                    banks.add(bankItem);
                }

// bank name added to spinner
                populateBanks(banks);

            }
        }catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * Wraps the send intent in a chooser titled "Share via", so the user picks the target app each
     * time.
     */
    private void shareText(String subject, String text ) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent .setType("text/plain");
        txtIntent .putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
        txtIntent .putExtra(android.content.Intent.EXTRA_TEXT, text);
        getActivity().startActivity(Intent.createChooser(txtIntent ,"Share via"));
    }

    /**
     * Looks up a drawable by name in this app's package at run time. Resources.getIdentifier
     * returns 0 when no resource has that name.
     */
    public int getDrawableId(String name) {
        return getContext().getResources()
                .getIdentifier(
                        name,
                        "drawable",
                        getContext().getPackageName()
                );
    }

    /**
     * Works only while attached, because favClickListener is null after onDetach.
     */
    public void persistFavourite(IfscBranch branch){
        favClickListener.onFavClicked(branch) ;
    }

    /**
     * Acts only when `branch` has the same IFSC code as the row loaded for the shown branch. It
     * always resets that row's flag to 0, so the icon always ends as "ic_tab_favourite".
     */
    public void refreshFavourite(IfscBranch branch) {
           // Works on the in-memory row from the last branch selection or favourite click; nothing
           // is written to BankDatabaseHelper here.
           if (favourites!=null&&favourites.size()!=0) {

            // Find and update content...
            if (branch.getIfscCode().equals(favourites.get(1).getIfscCode())) {
                favourites.get(1).setFavourite(0)  ;
                // Update any and all relative views...
                if (favourites.get(1).getFavourite()==0) {
                    favButton.setImageResource(getDrawableId("ic_tab_favourite"));
                } else {
                    favButton.setImageResource(getDrawableId("ic_tab_unfavourite"));

                }
            }
        }
    }

    /**
     * Drops the host reference so the fragment keeps no link to an activity it has left.
     */
    @Override
    public void onDetach() {
        favClickListener = null;
        super.onDetach();
    }


    /**
     * Callback type for favButton updates; the favourite click handler passes the button and mode
     * 0.
     */
    public interface ViewUpdateListener<T> {
        void onViewUpdate(View v, int mode);
    }
}

/*
 * Binds a list of branches to a RecyclerView with two row kinds: a branch row with copy, share and
 * favourite buttons, and an ad row for any entry whose IFSC code is "-1". Branch rows read their
 * branch by the position captured at bind time. Tapping favourite notifies the listener, clears
 * and stores the branch's flag through the database helper, removes the row from the list and
 * switches IfscListFragment's static empty and list layouts. Ad rows show an ad already loaded by
 * one of FirstActivity's two static ad helpers, picked by the stored ad-network preference, and
 * fall back to loadAd on failure.
 */
package com.quanetor.balancecheck.IFSCCode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class IfscBranchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list object, not a copy. Removals here also shrink the list the fragment
     * holds, and the fragment's updateFavourites edits the list this adapter shows.
     */
    private ArrayList<IfscBranch> branches;
    private Activity activity;
    /**
     * May be null; the favourite click checks it before calling.
     */
    private OnItemClickListener<AnimatedIcon> itemClickListener;
    /**
     * Created once per adapter and used only to store a cleared favourite flag.
     */
    BankDatabaseHelper favouriteStore;
    /**
     * Together with loadingText, points at the views of the ad row bound last. Both are null until
     * an ad row is bound, and loadAd writes into them.
     */
    LinearLayout adContainer;
    TextView loadingText;
    /**
     * Read once in the constructor. "0", the default when nothing is stored, selects
     * headerAdHelper, and any other value selects bannerAdHelper.
     */
    String adVariant;

    public IfscBranchAdapter(Activity activity, ArrayList<IfscBranch> branches, OnItemClickListener<AnimatedIcon> itemClickListener) {
        this.activity = activity;
        this.branches = branches;
        this.itemClickListener = itemClickListener;
        favouriteStore = new BankDatabaseHelper(activity);
        adVariant = PrefUtil.getString(PrefKeys.AD_NETWORK, "0");
    }

    @Override
    public int getItemCount() {
        // Ad entries count as rows too.
        return branches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An IFSC code of "-1" marks an ad row
        if (branches.get(position).getIfscCode().equals("-1")) {
            // 1 is an ad row and 0 is a branch row. onCreateViewHolder must inflate the matching
            // layout for each.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so each cast below matches the holder class
        // that onCreateViewHolder made for that type.
        final int type = getItemViewType(position);
        if (type == 0) {
            final BranchViewHolder vHolder = (BranchViewHolder) holder;
            final IfscBranch branch = branches.get(position);
            vHolder.branchNameText.setText(branch.getBranchName());
            vHolder.addressText.setText(branch.getAddress());
            vHolder.ifscCodeText.setText(branch.getIfscCode());
            // Icons are looked up by drawable name: a flag of 0 shows "ic_tab_favourite", and any
            // other value shows "ic_tab_unfavourite".
            if (branch.getFavourite() == 0) {
                vHolder.favouriteButton.setImageResource(getDrawableId("ic_tab_favourite"));
            } else {
                vHolder.favouriteButton.setImageResource(getDrawableId("ic_tab_unfavourite"));
            }
            // The click handlers read branches.get(position) at click time, using the position
            // captured at bind time. notifyDataSetChanged after a removal rebinds the visible
            // rows, which refreshes those positions.
            vHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard text puts branch name, code and address on three lines, under
                    // the clip label "text".
                    ClipData clip = ClipData.newPlainText("text", "BRANCH NAME:" + branches.get(position).getBranchName() + "\nIFCS CODE:" + branches.get(position).getIfscCode() + "\nADDRESS:" + branches.get(position).getAddress());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "Copy IFCs Code", Toast.LENGTH_SHORT).show();
                }
            });
            vHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IfscBranch branch = branches.get(position);
                    // The listener runs while the row is still in the list, so the fragment's
                    // handler can fetch branches.get(position) for this branch before its flag is
                    // cleared.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(vHolder.favouriteButton, position);
                    branch.setFavourite(0);
                    branches.get(position).setFavourite(0);
                    // The cleared flag is stored before the row is removed from the list.
                    favouriteStore.updateIfscCodeFav(branch);
                    branches.remove(position);
                    notifyDataSetChanged();
                    // These static views are set by IfscListFragment.onCreateView, so that
                    // fragment's view must have been created before this click.
                    if (branches.isEmpty()) {
                        IfscListFragment.noFavLayout.setVisibility(View.VISIBLE);
                        IfscListFragment.favLayout.setVisibility(View.GONE);
                    } else {
                        IfscListFragment.noFavLayout.setVisibility(View.GONE);
                        IfscListFragment.favLayout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                }
            });
            vHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same three lines as the copied text, sent with the subject "IFSC
                    // CODE".
                    String data = "BRANCH NAME:" + branches.get(position).getBranchName() + "\nIFSC CODE:" + branches.get(position).getIfscCode() + "\nADDRESS:" + branches.get(position).getAddress();
                    shareText("IFSC CODE", data);
                }
            });
        } else if (type == 1) {
            // The holder's views are copied into adapter fields, so loadAd always targets the ad
            // row bound most recently.
            LoadingViewHolder loadHolder = (LoadingViewHolder) holder;
            adContainer = loadHolder.adContainer;
            loadingText = loadHolder.loadingText;
            // The ad row acts only while its loading text is INVISIBLE. Once an onAdLoaded
            // callback sets the text to GONE, later binds of the row leave the shown ad alone.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adVariant.equals("0")) {
                    // Nothing is requested here. Only an ad that is already loaded gets shown, and
                    // loadAd makes a new request only after a failure.
                    if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                        FirstActivity.headerAdHelper.showLoadedAd(activity, adContainer, "11");
                        // If the shown ad fails, loadAd requests a new one into the adapter's
                        // container fields.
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
                        FirstActivity.bannerAdHelper.showLoadedAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdFailed() {
                                loadAd();
                            }

                            @Override
                            public void onAdLoaded() {
                                // On this path a loaded ad hides the loading text; the header path
                                // above leaves the text as it is.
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
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // View types come from getItemViewType(). Any type other than 0 or 1 produces a null
        // holder.
        if (viewType == 0) {
            View branchView = inflater.inflate(R.layout.ifcs_fragment_item, parent, false);
            return new BranchViewHolder(branchView);
        } else if (viewType == 1) {
            // The ad layout must hold the hscrollContainer and text_load views that
            // LoadingViewHolder looks up.
            View loadView = inflater.inflate(R.layout.loading_ad_related, parent, false);
            return new LoadingViewHolder(loadView);
        } else {
            return null;
        }
    }

    /**
     * Requests a fresh ad into the last bound ad row; a failed load is not repeated.
     */
    private void loadAd() {
        // Uses the container and text fields of the last bound ad row. It is called only from
        // ad-row listeners, after binding has set those fields.
        if (adVariant.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdLoaded() {
                    // Hiding the text also stops later binds from touching this row, since they
                    // need it INVISIBLE.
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
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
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

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        TextView loadingText;

        LoadingViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.hscrollContainer);
            loadingText = view.findViewById(R.id.text_load);
        }
    }

    /**
     * Resolves a drawable by name at run time; getIdentifier returns 0 when no drawable has that
     * name.
     */
    public int getDrawableId(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /**
     * A provider interface to capture the {@code onItemClick} event.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    private void shareText(String subject, String data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, data);
        // The chooser lets the user pick the app that receives the text.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Holds the text views and the copy, favourite and share buttons of one branch row, found in
     * the ifcs_fragment_item layout.
     */
    public class BranchViewHolder extends RecyclerView.ViewHolder {
        private TextView branchNameText;
        private TextView ifscCodeText;
        private TextView addressText;
        ImageView copyButton;
        ImageView favouriteButton;
        ImageView shareButton;

        public BranchViewHolder(View view) {
            super(view);
            branchNameText = view.findViewById(R.id.textCountryName);
            ifscCodeText = view.findViewById(R.id.textISDCode);
            addressText = view.findViewById(R.id.textISDCodeAddress);
            copyButton = view.findViewById(R.id.imgCopy);
            favouriteButton = view.findViewById(R.id.favimg);
            shareButton = view.findViewById(R.id.imgShare);
        }
    }
}

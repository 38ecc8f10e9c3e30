/*
 * Lists SmsBankDetail entries as rows with a title, message, HTML example and an editable text,
 * and sends the text to the entry's recipient when the row is tapped. onBindViewHolder hides the
 * views whose stored text is empty and wires the tap to openSms. openSms hands an sms: address and
 * the body to the system through an ACTION_VIEW intent. getItemViewType returns 0 for every
 * position, so onCreateViewHolder inflates the detail layout for each row. The ad fields, loadAd
 * and LoadingViewHolder follow the same pattern as FavoriteBankAdapter, with adType read once in
 * the constructor.
 */
package com.quanetor.balancecheck.SMSBanking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.Apps.BankDatabaseHelper;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.activity.FirstActivity;

import java.util.ArrayList;

import unnamed.AlternateBannerAdManager;
import unnamed.BannerAdManager;
import unnamed.PrefKeys;
import unnamed.PrefUtil;

public class SmsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    TextView loadingText;
    LinearLayout adContainer;
    private ArrayList<SmsBankDetail> items;
    String adType;
    private Activity activity;

    public SmsDetailAdapter(Activity activity, ArrayList<SmsBankDetail> models) {
        this.activity = activity;
        this.items = models;
        // The helper is created and not kept, so its constructor is its only effect.
        new BankDatabaseHelper(activity);
        // Fixed for the adapter's lifetime; "0" selects headerAdHelper and any other value
        // bannerAdHelper.
        adType = PrefUtil.getString(PrefKeys.AD_TYPE, "0");
    }

    // Requests a fresh ad into the container; a failed load is not repeated.
    private void loadAd() {
        if (adType.equals("0")) {
            FirstActivity.headerAdHelper.loadAd(activity, adContainer, "11");
            FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    // Hides the label of the last bound ad row once the new ad arrives.
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });
        } else {
            FirstActivity.bannerAdHelper.loadAd(activity, adContainer, "21");
            FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    loadingText.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry is fetched but not inspected, so every position in range is type 0; a position
        // outside the list still throws from items.get.
        items.get(position);
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == 0) {
            View v = inflater.inflate(R.layout.all_list_details_smsbanking_item, parent, false);
            viewHolder = new DetailViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.loading_ad_related, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, final int position) {
        int viewType =getItemViewType(position);

        if(viewType == 0) {

            final DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
            // A recycled row may come with fields hidden for its earlier item.
            detailViewHolder.titleText.setVisibility(View.VISIBLE);
            detailViewHolder.messageText.setVisibility(View.VISIBLE);
            detailViewHolder.exampleText.setVisibility(View.VISIBLE);
            detailViewHolder.descriptionEdit.setVisibility(View.VISIBLE);
            // Each stored string must be set before binding, since equals is called on it; an
            // empty string hides the matching view.
            if(this.items.get(position).getTitle().equals("")){
                detailViewHolder.titleText.setVisibility(View.GONE);
            }
            if (this.items.get(position).getMessage().equals("")) {
                detailViewHolder.messageText.setVisibility(View.GONE);
            }
            if (this.items.get(position).getHtml().equals("")) {
                detailViewHolder.exampleText.setVisibility(View.GONE);
            }
            // The edit box also checks the message, since it is filled from the message; for
            // example, an entry with a title and an example but a message of "" shows only those
            // two views.
            if (this.items.get(position).getMessage().equals("")) {
                detailViewHolder.descriptionEdit.setVisibility(View.GONE);
            }
            // All four fields get text even when hidden above. The stored message fills
            // both messageText and descriptionEdit.
            detailViewHolder.titleText.setText(this.items.get(position).getTitle());
            detailViewHolder.messageText.setText(this.items.get(position).getMessage());
            // Html.fromHtml turns the stored markup into styled text for the example view.
            detailViewHolder.exampleText.setText(Html.fromHtml(this.items.get(position).getHtml()));
            detailViewHolder.descriptionEdit.setText(this.items.get(position).getMessage());

            // The click sends what descriptionEdit holds at that moment, so text the user edited
            // replaces the stored message.
            detailViewHolder.primaryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recipient comes from items at the position captured at bind time, while
                    // the body comes from the view at click time.
                    openSms(detailViewHolder.descriptionEdit.getText().toString(),items.get(position).getRecipient());
                }
            });

        } else if(viewType == 1) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // These fields are overwritten on every ad-row bind, so loadAd and the listeners
            // always target the last ad row bound.
            adContainer = loadingViewHolder.scrollContainer;
            loadingText = loadingViewHolder.loadingText;
            // Shows an already loaded ad, if any, while the slot is still waiting.
            if (loadingText.getVisibility() == View.INVISIBLE) {
                if (adType.equals("0")) {
                    if (FirstActivity.headerAdHelper.getLoadedAd() != null) {
                        FirstActivity.headerAdHelper.showLoadedAd(activity, adContainer, "11");
                        FirstActivity.headerAdHelper.setAdListener(new BannerAdManager.AdListener() {
                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailedToLoad() {
                                loadAd();
                            }
                        });
                    }
                } else {
                    if (FirstActivity.bannerAdHelper.getLoadedAd() != null) {
                        FirstActivity.bannerAdHelper.showLoadedAd(activity, adContainer, "21");
                        FirstActivity.bannerAdHelper.setAdListener(new AlternateBannerAdManager.NativeAdListener() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLoaded() {
                                loadingText.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                loadAd();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Caches the row's views once per holder; primaryContainer is the tap target and
     * descriptionEdit holds the text that gets sent.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView messageText,titleText,exampleText;
        EditText descriptionEdit;
        LinearLayout primaryContainer;

        public DetailViewHolder(View itemView) {
            super(itemView);
            primaryContainer = itemView.findViewById(R.id.linear_primary_send);
            titleText = itemView.findViewById(R.id.txt_primary_title);
            messageText = itemView.findViewById(R.id.txt_primary_msg);
            descriptionEdit = itemView.findViewById(R.id.edit_primary_des);
            exampleText = itemView.findViewById(R.id.txt_primary_example);
        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scrollContainer;
        TextView loadingText;

        LoadingViewHolder(View itemView) {
            super(itemView);
            scrollContainer = itemView.findViewById(R.id.hscrollContainer);
            loadingText = itemView.findViewById(R.id.text_load);
        }
    }

    public void openSms(String message,String phone) {

        // A null phone gives the address "sms:null", since concatenation turns null into text; the
        // message goes in the "sms_body" extra, the one conventionally read as the draft text.
        Intent openSMS = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+phone));
        openSMS.putExtra("sms_body", message);
        // startActivity throws ActivityNotFoundException when no app handles the intent, and
        // nothing here catches it.
        activity.startActivity(openSMS);
    }
}

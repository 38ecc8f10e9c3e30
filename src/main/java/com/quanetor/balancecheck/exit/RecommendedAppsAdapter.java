/*
 * Feeds a RecyclerView with cards for a list of AppItem entries. The constructor gives every item
 * a random rating, and onCreateViewHolder inflates one of six row layouts picked by layoutType.
 * The holder looks up the title, icon, card, install button and install text. onBindViewHolder
 * loads the icon by URL, sets the title, starts a pulsing zoom on the install text, and makes the
 * card and the button open the item's link.
 */
package com.quanetor.balancecheck.exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

import java.util.ArrayList;
import java.util.Random;

import unnamed.ImageLoader;

public class RecommendedAppsAdapter extends RecyclerView.Adapter<RecommendedAppsAdapter.RecommendedAppViewHolder> {
    /**
     * Holds the caller's own list, not a copy, so the constructor writes ratings into the caller's
     * AppItem objects.
     */
    public ArrayList<AppItem> items ;
    /**
     * Row layout selector read in onCreateViewHolder; the initial 1 is always replaced by the
     * constructor argument.
     */
    int layoutType=1;
    /**
     * Selects which icon path of each AppItem is loaded: "3" and "2" pick the type-3 and type-2
     * icons, and anything else picks the default icon. It must be non-null because
     * onBindViewHolder calls equals on it.
     */
    String itemType;
    public RecommendedAppsAdapter(Context context, ArrayList<AppItem> items, int layoutType, String itemType) {
        this.items = items;
        this.context=context;
        this.layoutType=layoutType;
        this.itemType=itemType;
        notifyDataSetChanged();
        // each item gets a random rating between 3.5 and 5
        for (int i=0;i<items.size();i++){
            // nextFloat lies in [0, 1), so the rating runs from 3.5 up to but not including 5; for
            // example, a draw of 0.4 gives 3.5 + 0.4 × 1.5 = 4.1.
            float rating = 3.5f + new Random().nextFloat() * (5f-3.5f) ;
            items.get(i).setRating(rating);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecommendedAppViewHolder holder, final int position) {

        // The icon URL is the UrlBuilder.address result for the upload folder followed by the
        // trimmed icon path, so whitespace around the stored path does not reach the request.
        if (itemType.equals("3")){
            ImageLoader.with(context).load(unnamed.UrlBuilder.address("http://www.recommended.example/uploads/RecommendedApplication/")+items.get(position).getIconUrlType3().trim()).into(holder.iconImage);
        }
        else if (itemType.equals("2")){
            ImageLoader.with(context).load(unnamed.UrlBuilder.address("http://www.recommended.example/uploads/RecommendedApplication/")+items.get(position).getIconUrlType2().trim()).into(holder.iconImage);

        }
        else {
            ImageLoader.with(context).load(unnamed.UrlBuilder.address("http://www.recommended.example/uploads/RecommendedApplication/")+items.get(position).getIconUrl().trim()).into(holder.iconImage);

        }
        holder.titleText.setText(items.get(position).getTitle().trim());
        // New Animation objects are loaded on every bind, so each row drives its own pair, and the
        // listeners below capture this holder's views.
        final Animation zoomIn = AnimationUtils.loadAnimation(context,R.anim.zoomin);
        final Animation zoomOut = AnimationUtils.loadAnimation(context,R.anim.zoomout);

        holder.installText.setAnimation(zoomIn);
        holder.installText.setAnimation(zoomOut);
        // startAnimation only schedules zoomIn, and its start callback fires when the view next
        // draws, after this method returns, so the listeners attached below still catch the first
        // start.
        holder.installText.startAnimation(zoomIn);

        // The card and the install button open the same link with ACTION_VIEW in the store app, or
        // without it in any app that handles the link's URI scheme (a browser).
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // setPackage limits the intent to the com.android.vending package; if that app
                    // is absent, startActivity throws ActivityNotFoundException and the catch
                    // retries with an unrestricted intent.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink().trim())).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink().trim())));
                }

            }});
        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink().trim())).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink().trim())));
                }
            }
        });
        // zoom in and zoom out alternate every 550 ms
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each listener's start posts the other animation 550 ms later on this thread's
                // looper, so starting zoomIn once sets off a chain that keeps switching between
                // the two.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.installText.startAnimation(zoomOut);
                    }
                },550);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.installText.startAnimation(zoomIn);
                    }
                },550);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



    }
    /**
     * Set in the constructor and used to inflate rows, load images and animations, and start the
     * link activity.
     */
    private Context context;
    @Override
    public RecommendedAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v=null;
        // Only layoutType 1 to 6 inflates a row; for any other value v stays null, and
        // RecyclerView.ViewHolder rejects a null itemView with an IllegalArgumentException.
        if(layoutType ==1)
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_1, viewGroup, false);
        else if( layoutType ==2)
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_2, viewGroup, false);
        else if(layoutType==3)
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_3, viewGroup, false);
        else if (layoutType==4)
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_4, viewGroup, false);
        else if (layoutType==5)
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_5, viewGroup, false);
        else if (layoutType==6){
            v= LayoutInflater.from(context).inflate(R.layout.recomended_apps_item_6, viewGroup, false);
        }
        return new RecommendedAppViewHolder(v);
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, and onBindViewHolder uses
     * every one of these five views.
     */
    public class RecommendedAppViewHolder extends RecyclerView.ViewHolder {
        TextView titleText,installText;
        CardView card;
        ImageView iconImage;
        MaterialFancyButton installButton;
        public RecommendedAppViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.key_RecomendedAppsAdapter);
            iconImage=itemView.findViewById(R.id.img_RecomendedAppsAdapter);
            card = itemView.findViewById(R.id.cardview_VoterCardAdapter);
            installButton=itemView.findViewById(R.id.btn_using_ppo_no_click);
            installText=itemView.findViewById(R.id.txtInstall);
        }
    }

}

/*
 * Feeds the list of app entries to a list view. Each row shows the entry's name and an icon loaded
 * by Picasso, its card blinks without end, and a tap on it opens the store dialog through
 * AppItemClickListener. The list and context are package-visible because the click listeners read
 * them later. The constructor keeps the caller's list reference rather than a copy of it.
 */
package com.quanetor.balancecheck.Apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quanetor.balancecheck.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppListAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    List<AppInfo> apps;
    Context context;
    public AppListAdapter(Context context, List<AppInfo> apps)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    @Override

    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        AppViewHolder holder;


        // Rows are recycled. Only a freshly inflated row looks up its child views, and the holder
        // stored in the tag saves those lookups when the row is reused.
        if ( view == null ) {
            view = inflater.inflate(R.layout.app_item,viewGroup,false);
            holder = new AppViewHolder();

            CardView cardView = view.findViewById(R.id.cardview);
            holder.nameView = view.findViewById(R.id.name_app);
            holder.imageView = view.findViewById(R.id.img_app);
            holder.layoutView = view.findViewById(R.id.ll_apps_item);
            holder.cardView = view.findViewById(R.id.cardview1);



            view.setTag(holder);
        }
        else {
            holder = (AppViewHolder) view.getTag();
        }


        AppInfo app = apps.get(position);
        // A new animation starts on every bind. It fades alpha from 1 to 0 over 1000 ms and then
        // reverses, repeating forever, so the card blinks about once every two seconds.
        final Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        holder.cardView.startAnimation(anim);
        Picasso.get().load(unnamed.UrlBuilder.address("http://www.publisher.example/uploads/RecommendedApplication/") + app.getIcon()).into(holder.imageView);
        holder.nameView.setText(app.getName());



        // A new listener is created on every bind and captures the current position, so a recycled
        // row opens the dialog for the entry it now shows.
        holder.layoutView.setOnClickListener(new AppItemClickListener(this, position));




        return view;
    }



    static class AppViewHolder
    {
        private TextView nameView;
        private LinearLayout layoutView;
        private ImageView imageView;
        private CardView cardView;
    }


}

/*
 * Reuses the parent's tile binding and, on every bind, adds a listener that starts a VIEW intent
 * for urls[position]. The urls array must have an entry for every label.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The home screen's near-me grid: CategoryAdapter's tiles, and a tap hands the tile's address (a
 * "geo:" search) to whatever app views it. The grid has no other click listener.
 */
public class NearMeAdapter extends CategoryAdapter {

    private final Context context;
    private final String[] urls;

    public NearMeAdapter(Context context, int[] icons, String[] labels, String[] urls) {
        super(context, icons, labels);
        this.context = context;
        this.urls = urls;
    }

    @Override
    public void onBindViewHolder(TileHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The listener is set on every bind because a recycled row would otherwise keep its old
        // listener. The captured position holds only while the arrays stay unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity, because no new-task flag is added. If no app
                // handles the address, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position])));
            }
        });
    }
}

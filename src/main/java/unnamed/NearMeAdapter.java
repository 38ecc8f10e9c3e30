package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

/**
 * The home screen's near-me grid: an icon and a label per index, and a tap hands the tile's
 * address (a "geo:" search) to whatever app views it. The grid has no other click listener.
 */
public class NearMeAdapter extends RecyclerView.Adapter<NearMeAdapter.TileHolder> {

    private final Context context;
    private final int[] icons;
    private final String[] labels;
    private final String[] urls;

    public NearMeAdapter(Context context, int[] icons, String[] labels, String[] urls) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        this.urls = urls;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tile_item, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, final int position) {
        holder.icon.setImageResource(icons[position]);
        holder.label.setText(labels[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position])));
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_tile);
            label = itemView.findViewById(R.id.txt_tile);
        }
    }
}

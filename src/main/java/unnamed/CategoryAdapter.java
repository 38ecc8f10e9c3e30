/*
 * Binds two parallel arrays, drawable ids and labels, to tiles inflated from one layout, so
 * position i shows icons[i] beside labels[i]. The adapter holds no selection or click state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetor.balancecheck.R;

/**
 * A home-screen grid: one tile with an icon and a label per index of the two arrays. Taps are
 * heard by the grid's RecyclerItemClickListener, not here.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.TileHolder> {

    private final Context context;
    private final int[] icons;
    private final String[] labels;

    public CategoryAdapter(Context context, int[] icons, String[] labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's size params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tile_item, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.label.setText(labels[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from labels alone, so icons must hold at least as many entries, or
        // binding a later position throws ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    /**
     * Both views are looked up once per inflated row, so a rebind while scrolling only sets the
     * image and the text.
     */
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

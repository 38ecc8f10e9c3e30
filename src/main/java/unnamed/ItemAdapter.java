/*
 * Holds a caller-owned list of mixed items and a map from layout id to binder. A row's view type
 * is its item's layout id. onCreateViewHolder inflates that layout and asks the matching binder
 * for a holder, and onBindViewHolder looks the binder up again by the item's id. Binders must be
 * registered before the list is shown.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of BaseItems of several kinds. Each item's layout id is its view type, and the binder
 * registered with that layout id inflates and fills its row.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemBinder.ViewHolder> {

    private final List<? extends BaseItem> items;
    private final SparseArray<ItemBinder> binders = new SparseArray<>();

    public ItemAdapter(List<? extends BaseItem> items) {
        this.items = items;
    }

    public void registerBinder(ItemBinder binder) {
        // One binder per layout id: registering another binder with the same id replaces the
        // first.
        binders.put(binder.getLayoutId(this), binder);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId(this);
    }

    @Override
    public ItemBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // A view type with no registered binder gets null here, and the call throws
        // NullPointerException.
        return binders.get(viewType).createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemBinder.ViewHolder holder, int position) {
        BaseItem item = items.get(position);
        binders.get(item.getLayoutId(this)).bindViewHolder(this, holder, position, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * ItemAdapter passes the row inflated from getLayoutId to createViewHolder, then passes each item
 * to bindViewHolder unchecked as T. A binder's id must therefore match only items of type T.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the rows of one kind of item (T) for an ItemAdapter. getLayoutId is the layout
 * it inflates, the same id its items return.
 */
public abstract class ItemBinder<T, VH extends ItemBinder.ViewHolder> {

    public abstract void bindViewHolder(ItemAdapter adapter, VH viewHolder, int position, T item);

    public abstract VH createViewHolder(View view);

    public abstract int getLayoutId(ItemAdapter adapter);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

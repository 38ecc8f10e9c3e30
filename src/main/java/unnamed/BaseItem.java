/*
 * Each row reports a layout id that ItemAdapter uses both as its view type and as its binder key.
 */
package unnamed;

/**
 * One row of an ItemAdapter list. The layout id names the row's look and picks the ItemBinder
 * registered with the same layout id.
 */
public abstract class BaseItem {

    public abstract int getLayoutId(ItemAdapter adapter);

    public boolean isHeader() {
        return false;
    }
}

/*
 * Callbacks for a checked-state change on an Item and for asking whether an Item may be selected.
 */
package callback;

public interface ItemListener {
    void onItemChecked(Item item, boolean isChecked);

    boolean canSelectItem(Item item);
}

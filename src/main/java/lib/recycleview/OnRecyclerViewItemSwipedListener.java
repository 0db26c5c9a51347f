/*
 * Callback made after a swiped row is deleted from the list and the database.
 */
package lib.recycleview;

public interface OnRecyclerViewItemSwipedListener {
    void onItemSwiped();
}

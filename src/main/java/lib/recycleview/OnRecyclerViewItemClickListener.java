/*
 * Callback the adapter calls with the adapter position of a tapped row.
 */
package lib.recycleview;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);
}

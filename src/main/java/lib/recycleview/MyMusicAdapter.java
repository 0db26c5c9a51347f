/*
 * Backs a RecyclerView of VideoData rows that can be tapped, reordered by dragging a handle, or
 * swiped away, and keeps a local video database in step with the list. The list given to the
 * constructor is used directly, so the caller sees every move and removal. onBindViewHolder ties
 * each row's reorder icon to the ItemTouchHelper set through setTouchHelper, and that helper
 * drives the contract callbacks onViewMoved and onViewSwiped. A move rewrites every stored row in
 * the new order. A swipe deletes a single stored row by video id and then tells the swipe
 * listener. The touch helper and the swipe listener must be set before those gestures happen. The
 * click listener is optional.
 */
package lib.recycleview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lib.comm.CommonFunction;
import lib.data.VideoData;
import lib.db.VideoDBHelper;

import my.good.app.billboard.R;

public class MyMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeAndDragHelper.ActionCompletionContract {
    String TAG = "MyMusicAdapter";
    boolean DEBUG = false;

    private Activity act;
    LayoutInflater mInflater;
    /**
     * This is the caller's own list, not a copy.
     */
    ArrayList<VideoData> videoList;
    /**
     * Set this before any row is bound and touched, because onTouch calls startDrag without a null
     * check.
     */
    ItemTouchHelper touchHelper;

    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    OnRecyclerViewItemSwipedListener onRecyclerViewItemSwipedListener;

    VideoDBHelper videoDBHelper;
    CommonFunction mCF;

    public class MyMusicViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout listItemMyMusic;

        ImageView ivThumnail;
        TextView title, name;
        ImageView ivReorder;

        public MyMusicViewHolder(View item) {
            super(item);
            ivThumnail = item.findViewById(R.id.iv_thumbnail);
            title = item.findViewById(R.id.tv_title);
            name = item.findViewById(R.id.tv_name);
            ivReorder = item.findViewById(R.id.iv_reorder);

            listItemMyMusic = item.findViewById(R.id.list_item_mymusic);
            listItemMyMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is passed on as it is, so while the layout is changing it
                    // can be RecyclerView.NO_POSITION (-1).
                    if(DEBUG) Log.e(TAG, "onClick "+getAdapterPosition());
                    if(onRecyclerViewItemClickListener!=null){
                        onRecyclerViewItemClickListener.onItemClick(getAdapterPosition());
                    }

                }
            });
        }
    }

    public void setTouchHelper(ItemTouchHelper touchHelper ) {
        this.touchHelper = touchHelper;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemSwipedListener(OnRecyclerViewItemSwipedListener onRecyclerViewItemSwipedListener){
        this.onRecyclerViewItemSwipedListener = onRecyclerViewItemSwipedListener;
    }

    public MyMusicAdapter(Activity act, ArrayList<VideoData> videoList){
        this.act = act;
        this.videoList = videoList;
        mCF = new CommonFunction(act);
        videoDBHelper = new VideoDBHelper(act);
        mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mymusic, parent, false);
        return new MyMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Picasso loads the thumbnail URL in the background into the recycled image view,
        // replacing the image from this holder's earlier binding.
        Picasso.with(act.getApplicationContext()).load(videoList.get(position).getImgUrl()).into(((MyMusicViewHolder)holder).ivThumnail);
        ((MyMusicViewHolder)holder).title.setText(videoList.get(position).getTitle());
        ((MyMusicViewHolder)holder).name.setText(videoList.get(position).getName());

        ((MyMusicViewHolder)holder).ivReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    // Starting the drag on ACTION_DOWN lets the handle begin a reorder at once,
                    // without waiting for a long press.
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the event unconsumed, so other touch handling still
                // receives it.
                return false;
            }
        });




    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videoList==null?0:videoList.size();
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        if(DEBUG) Log.e(TAG, "onViewMoved oldPosition="+oldPosition+" newPosition="+newPosition);
        VideoData videoData = videoList.get(oldPosition);
        // The moved row is put back as a new VideoData built from the old one.
        VideoData newVideoData = new VideoData(videoData);

        // Example with rows A B C D E: moving from 1 to 3 removes B to give A C D E, then inserts
        // it at index 3 to give A C D B E.
        videoList.remove(oldPosition);
        videoList.add(newPosition, newVideoData);

        // All stored videos are deleted and the whole list is inserted again, so the stored order
        // matches the list after every move step.
        videoDBHelper.delVideo();
        videoDBHelper.insertVideo(videoList);

        // The list is changed before this notification, so the RecyclerView sees the new order.
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onViewSwiped(int position) {
        if(DEBUG) Log.e(TAG, "onViewSwiped position="+position);
        // The video id is read before the row is removed, because afterwards the position points
        // to another item or is out of range.
        videoDBHelper.delVideo(videoList.get(position).getVideoId());
        videoList.remove(position);

        // The swipe listener has no null check here, so it must be set. It is called after the
        // list and database are updated but before the removal is animated.
        onRecyclerViewItemSwipedListener.onItemSwiped();

        notifyItemRemoved(position);
    }


}

/*
 * A parcelable record of one video, used both for chart rows and for saved play list entries so it
 * can be passed between screens. The parcel constructor and writeToParcel mirror each other field
 * by field.
 */
package lib.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video: a chart entry (rank, type) or an entry of the saved play list (idx, dateTime).
 */
public class VideoData implements Parcelable {
	int idx, rank, type;
	String title, name, videoId, imgUrl, dateTime;

	public VideoData() {
	}

	/**
	 * Copies every field, so changing the copy leaves the source untouched; ChartTest edits a
	 * copied title this way.
	 */
	public VideoData(VideoData v) {
		idx = v.idx;
		rank = v.rank;
		type = v.type;
		title = v.title;
		name = v.name;
		videoId = v.videoId;
		imgUrl = v.imgUrl;
		dateTime = v.dateTime;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: three ints, then five strings. A field
	 * added in one place must be added at the same position in the other, or every later value
	 * shifts.
	 */
	protected VideoData(Parcel in) {
		idx = in.readInt();
		rank = in.readInt();
		type = in.readInt();
		title = in.readString();
		name = in.readString();
		videoId = in.readString();
		imgUrl = in.readString();
		dateTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idx);
		dest.writeInt(rank);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(videoId);
		dest.writeString(imgUrl);
		dest.writeString(dateTime);
	}

	@Override
	public int describeContents() {
		// 0, because the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild objects from a parcel and to make typed
	 * arrays.
	 */
	public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
		@Override
		public VideoData createFromParcel(Parcel in) {
			return new VideoData(in);
		}

		@Override
		public VideoData[] newArray(int size) {
			return new VideoData[size];
		}
	};

	public void setIdx(int idx) { this.idx = idx; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getVideoId() { return videoId; }
	public void setVideoId(String videoId) { this.videoId = videoId; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}

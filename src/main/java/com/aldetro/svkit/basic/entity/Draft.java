/*
 * Describes an editing project: output file and size, image duration, and lists of video items,
 * music, recordings and subtitles. It can be restored from a Parcel, copied from another Draft, or
 * built from a Template plus a list of media paths. The static lookups find a VideoItem in a list
 * by its id.
 */
package com.aldetro.svkit.basic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageUtils;

public class Draft implements Parcelable, Serializable {
  public static final Creator<Draft> CREATOR =
      new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel source) {
          return new Draft(source);
        }

        @Override
        public Draft[] newArray(int size) {
          return new Draft[size];
        }
      };
  private String platform = "android";
  private String version = "1.0.0";
  private String outputFile;
  private String thumbFile;
  /**
   * A width and height of -1 mean no size has been set. Only the template constructor fills in 720
   * by 1280.
   */
  private int outWidth = -1;
  private int outHeight = -1;
  /**
   * This is 2000. It is kept in parcels and copies, but nothing shown here reads it.
   */
  private int imageDuration = 2 * 1000;
  private List<VideoItem> videoItems;
  private List<MusicEffectEntity> musicItems;
  private List<MusicEffectEntity> recordItems;
  private List<SubTitleEntity> subTitles;
  private String m4a;

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Draft{");
    sb.append("platform='").append(platform).append('\'');
    sb.append(", version='").append(version).append('\'');
    sb.append(", outputFile='").append(outputFile).append('\'');
    sb.append(", thumbFile='").append(thumbFile).append('\'');
    sb.append(", outWidth=").append(outWidth);
    sb.append(", outHeight=").append(outHeight);
    sb.append(", imageDuration=").append(imageDuration);
    sb.append(", videoItems=").append(videoItems);
    sb.append(", musicItems=").append(musicItems);
    sb.append(", recordItems=").append(recordItems);
    sb.append(", subTitles=").append(subTitles);
    sb.append(", m4a='").append(m4a).append('\'');
    sb.append('}');
    return sb.toString();
  }

  public Draft() {}

  /**
   * The read order is four strings, four typed lists, three ints, then m4a. This is not the field
   * declaration order, but it must match writeToParcel exactly or every value after the first
   * difference is misread.
   */
  public Draft(Parcel in) {
    platform = in.readString();
    version = in.readString();
    outputFile = in.readString();
    thumbFile = in.readString();
    videoItems = in.createTypedArrayList(VideoItem.CREATOR);
    musicItems = in.createTypedArrayList(MusicEffectEntity.CREATOR);
    recordItems = in.createTypedArrayList(MusicEffectEntity.CREATOR);
    subTitles = in.createTypedArrayList(SubTitleEntity.CREATOR);
    outWidth = in.readInt();
    outHeight = in.readInt();
    imageDuration = in.readInt();
    m4a = in.readString();
  }

  /**
   * Scans from the front and returns the first index whose id matches. TextUtils.equals treats two
   * nulls as equal, so a null identify matches an item with a null id. It returns -1 for a null or
   * empty list or when nothing matches.
   */
  public static int getIndexByIdentify(String identify, List<VideoItem> videoItemList) {
    if (videoItemList != null && videoItemList.size() > 0) {
      for (int i = 0; i < videoItemList.size(); i++) {
        VideoItem videoItem = videoItemList.get(i);
        if (TextUtils.equals(videoItem.getId(), identify)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Does the same linear search as getIndexByIdentify but returns the matching item itself, or
   * null when the list is null, empty or has no match.
   */
  public static VideoItem getVideoItemByIdentify(String identify, List<VideoItem> videoItemList) {
    if (videoItemList != null && videoItemList.size() > 0) {
      for (int i = 0; i < videoItemList.size(); i++) {
        VideoItem videoItem = videoItemList.get(i);
        if (TextUtils.equals(videoItem.getId(), identify)) {
          return videoItem;
        }
      }
    }
    return null;
  }

  /**
   * The four list fields are assigned by reference, so the copy and the source share the same list
   * objects. A null source leaves every default in place.
   */
  public Draft(Draft in) {
    if (in != null) {
      platform = in.platform;
      version = in.version;
      outputFile = in.outputFile;
      thumbFile = in.thumbFile;
      videoItems = in.videoItems;
      musicItems = in.musicItems;
      recordItems = in.recordItems;
      subTitles = in.subTitles;
      outWidth = in.outWidth;
      outHeight = in.outHeight;
      imageDuration = in.imageDuration;
      m4a = in.m4a;
    }
  }

  /**
   * If either argument is null, construction stops here and the draft keeps its field defaults
   * with all lists null.
   */
  public Draft(List<String> videoPaths, Template template) {
    if (template == null || videoPaths == null) {
      return;
    }
    platform = template.getPlatform();
    version = template.getVersion();
    outWidth = 720;
    outHeight = 1280;
    List<TVideoItem> tVideoItems = template.getVideoItems();
    // Video items are built only when there are at least as many paths as template slots. With
    // three slots and five paths, the first three paths are used; with three slots and two paths,
    // videoItems stays null.
    if (tVideoItems != null && tVideoItems.size() > 0 && videoPaths.size() >= tVideoItems.size()) {
      videoItems = new ArrayList<>();
      for (int i = 0; i < tVideoItems.size(); i++) {
        TVideoItem tVideoItem = tVideoItems.get(i);
        VideoItem videoItem = tVideoItem.toVideoItem();
        String path = videoPaths.get(i);
        videoItem.setFilePath(path);
        // A path that ImageUtils recognises as an image marks its item as type 2, so the
        // template's type is replaced only for image paths.
        if (ImageUtils.isImageFile(path)) {
          videoItem.setType(2);
        }
        videoItems.add(videoItem);
      }
    }
    outputFile = "/sdcard/DCIM/template.mp4";
    List<TMusicItem> tMusicItems = template.getMusicItems();
    // Each template music item is converted in order. With no template music, musicItems stays
    // null.
    if (tMusicItems != null && tMusicItems.size() > 0) {
      musicItems = new ArrayList<>();
      for (int i = 0; i < tMusicItems.size(); i++) {
        TMusicItem tMusicItem = tMusicItems.get(i);
        MusicEffectEntity musicItem = tMusicItem.toMusicEffectEntity();
        musicItems.add(musicItem);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getImageDuration() {
    return imageDuration;
  }

  public String getM4a() {
    return m4a;
  }

  public List<MusicEffectEntity> getMusicItems() {
    return musicItems;
  }

  public int getOutHeight() {
    return outHeight;
  }

  public int getOutWidth() {
    return outWidth;
  }

  public String getOutputFile() {
    return outputFile;
  }

  public String getPlatform() {
    return platform;
  }

  public List<MusicEffectEntity> getRecordItems() {
    return recordItems;
  }

  public List<SubTitleEntity> getSubTitles() {
    return subTitles;
  }

  public String getThumbFile() {
    return thumbFile;
  }

  public String getVersion() {
    return version;
  }

  public List<VideoItem> getVideoItems() {
    return videoItems;
  }

  public void setImageDuration(int imageDuration) {
    this.imageDuration = imageDuration;
  }

  public void setM4a(String m4a) {
    this.m4a = m4a;
  }

  public void setMusicItems(List<MusicEffectEntity> musicItems) {
    this.musicItems = musicItems;
  }

  public void setOutHeight(int outHeight) {
    this.outHeight = outHeight;
  }

  public void setOutWidth(int outWidth) {
    this.outWidth = outWidth;
  }

  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setRecordItems(List<MusicEffectEntity> recordItems) {
    this.recordItems = recordItems;
  }

  public void setSubTitles(List<SubTitleEntity> subTitles) {
    this.subTitles = subTitles;
  }

  public void setThumbFile(String thumbFile) {
    this.thumbFile = thumbFile;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setVideoItems(List<VideoItem> videoItems) {
    this.videoItems = videoItems;
  }

  /**
   * The write order must stay in step with the Parcel constructor: strings, typed lists, ints,
   * then m4a.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(platform);
    dest.writeString(version);
    dest.writeString(outputFile);
    dest.writeString(thumbFile);
    dest.writeTypedList(videoItems);
    dest.writeTypedList(musicItems);
    dest.writeTypedList(recordItems);
    dest.writeTypedList(subTitles);
    dest.writeInt(outWidth);
    dest.writeInt(outHeight);
    dest.writeInt(imageDuration);
    dest.writeString(m4a);
  }
}

/*
 * Combines the editing, subtitle, filter and playback callback interfaces with transport and
 * per-clip controls into one controller contract for the media editor. Callers drive it through
 * seek, play, pause, resume and stop, select clips or tracks by index, and adjust volume, rate and
 * speed. The nested EmptyEditorController fulfils the whole contract with no behaviour: every
 * method it declares does nothing or returns null, 0 or false.
 */
package app.media;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.common.entity.MediaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface EditorController extends MediaEditListener2, MediaEditListener, SubtitleHost, FilterUpdateCallback, PlaybackListener {

  void seekTo(int positionMs);

  /**
   * The interface states no range for clipIndex, so checking it is left to each implementation.
   */
  void selectClip(int clipIndex);

  void selectTrack(int clipIndex);

  void play();

  void stop();

  void pause();

  void resume();

  int getCurrentPosition();

  void updateRecordList();

  void refreshPreview();

  int getDuration();

  boolean isPlaying();

  /**
   * There are three volume levels: the whole output, one clip, and one recording entry, with the
   * last two addressed by clip index.
   */
  void setVolume(float volume);

  void setClipVolume(int clipIndex, float volume);

  void setRecordVolume(int clipIndex, float volume);

  void setPlaybackRate(float rate);

  void setClipSpeed(int clipIndex, float speed);

  /**
   * Every method is empty or returns a fixed value, so the class keeps no state and all instances
   * behave the same.
   */
  final class EmptyEditorController implements EditorController {

    @Override
    public final void onAddText(StickerEntity entity) {
    }

    @Override
    public final void setSubtitleFocusable(boolean isFocusable) {

    }

    @Override
    public final void setFocusedSubtitle(StickerEntity focusedEntity) {

    }

    @Override
    public final void addSubtitle(SubTitleEntity mSubtitleEntity) {

    }

    @Override
    public final void clearAllSubtitleFocus() {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public final CopyOnWriteArrayList<SvTimelineCaption> getAllSubtitles() {
      return null;
    }

    /**
     * Also null, so an empty list is never returned here.
     */
    @Override
    public final List<StickerEntity> getCurrentStickers() {
      return null;
    }

    /**
     * Media edits such as add, delete, split and speed changes are discarded, and the lists passed
     * in are left untouched.
     */
    @Override
    public final void onAddMedia(int index, ArrayList<MediaBean> newList, boolean byReplace) {

    }

    @Override
    public final void onAddTransitionMedia(int index, ArrayList<MediaBean> newMedia, boolean isTransition) {

    }

    @Override
    public final void onUpdateMovedVideo(ArrayList<MediaBean> newMedia) {

    }

    @Override
    public final void onDeleteMedia(int index, boolean emptyVideo) {

    }

    @Override
    public final void onClipMedia(int index, MediaBean bean) {

    }

    @Override
    public final void onSplitMedia(int index, MediaBean beanFirst, MediaBean beanLast) {

    }

    @Override
    public final void onRevertSplitMedia(int index, MediaBean bean) {

    }

    @Override
    public final void onSpeedUpMedia(int index, MediaBean bean, boolean speedUp) {

    }

    /**
     * Transition and filter updates are ignored, including the apply-to-all variants.
     */
    @Override
    public final void onSetTransition(int index, TransitionType transition) {

    }

    @Override
    public final void applyTransitionToAll(TransitionType transitionType) {
    }

    @Override
    public final void setFilterEntity(int index, FilterBean filterBean) {
    }

    @Override
    public final void applyFilterToAll(FilterBean filterBean) {
    }

    @Override
    public final void setFilterStrength(int index, FilterBean filterBean) {
    }

    @Override
    public final void updateFilters(List<FilterBean> filterList) {
    }

    @Override
    public final void seekTo(int positionMs) {
    }

    /**
     * With position 0, duration 0 and isPlaying false, callers see a stopped timeline of zero
     * length.
     */
    @Override
    public final int getCurrentPosition() {
      return 0;
    }

    @Override
    public final int getDuration() {
      return 0;
    }

    @Override
    public final boolean isPlaying() {
      return false;
    }

    @Override
    public final void setVolume(float volume) {
    }

    @Override
    public final void setClipVolume(int clipIndex, float volume) {
    }

    @Override
    public final void setRecordVolume(int clipIndex, float volume) {
    }

    @Override
    public final void setPlaybackRate(float rate) {
    }

    @Override
    public final void setClipSpeed(int clipIndex, float speed) {
    }

    @Override
    public final void selectClip(int clipIndex) {
    }

    @Override
    public final void updateRecordList() {
    }

    @Override
    public final void refreshPreview() {
    }

    @Override
    public final void selectTrack(int clipIndex) {
    }

    /**
     * Transport calls are ignored, so isPlaying stays false after play().
     */
    @Override
    public final void play() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    /**
     * Playback progress callbacks are accepted and dropped, and no position is recorded, so
     * getCurrentPosition stays 0.
     */
    @Override
    public final void onStart() {

    }

    @Override
    public final void onUpdate(int index, long totalCurrentPosition, long currentPosition) {

    }

    @Override
    public final void onProgress(int index, long totalCurrentPosition, long currentPosition) {

    }

    @Override
    public final void onComplete(int index, long totalDuration,long currentPosition) {

    }

    @Override
    public final void onStop() {

    }
  }
}

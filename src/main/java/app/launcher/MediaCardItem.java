/*
 * Shows one media session as a launcher card with title, subtitle, artwork and play/pause,
 * previous and next buttons, and sends button taps to the session's transport controls. The
 * constructor reads the controller's metadata and playback state. It then registers a controller
 * callback and a forever observer on wallpaper colors; these keep description, artwork, isPlaying
 * and the placeholder current and report through PlaybackChangeListener so the card gets rebound.
 * bindViewHolder renders that cached state. playMedia either dismisses the card's notification or
 * stops playback and hands the session to the tracker's retained list.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.Observer;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.koin.core.component.KoinComponent;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;

import java.util.Objects;

public final class MediaCardItem extends BaseItem implements ListItem, Observer<Object> {

    public final MediaController mediaController;
    public final MediaController.TransportControls transportControls;
    public PlaybackItem playbackItem;
    public MediaDescription description;
    public Drawable artwork;
    public Drawable fallbackArt;
    /**
     * Minimum fling velocity scaled by -5, used as the skip translation's start velocity; for a
     * minimum of 50 px/s this is -250.
     */
    public final float flingDistance;
    /**
     * Minimum fling velocity scaled by -0.05, the start velocity of the play button scale springs;
     * for 50 px/s this is -2.5.
     */
    public final float flingStep;
    public final SpringForce playSpring;
    public final SpringForce skipSpring;
    /**
     * Last coroutine launched to load artwork; the same job is also kept on the view holder so a
     * later bind can cancel it.
     */
    public Job artJob;
    /**
     * True only when Features.useActivity is set and the player's notification has a large icon;
     * it chooses asynchronous loading over the placeholder in bindViewHolder.
     */
    public boolean hasArtwork;

    public final PlaybackChangeListener listener;
    /**
     * Built lazily by getPlaceholder and reset to null by onChanged, so it always follows the
     * current wallpaper palette.
     */
    public Drawable placeholderDrawable;
    public final int sessionId;
    /**
     * Stays null-checked in updatePlaybackState; starts as TRUE, so a session with no playback
     * state shows the pause icon.
     */
    public Boolean isPlaying;
    public final MediaController.Callback callback;
    public final int pageSize;
    public final boolean expandable;
    public final int viewType;

    public static final Companion Companion;

    public MediaCardItem(
            final LauncherContext context,
            SessionTracker.Selection selection,
            final PlaybackChangeListener listener) {
        super(context, 6, 0L, 4);
        this.listener = listener;
        this.mediaController = selection.controller;
        this.sessionId = selection.index;
        this.transportControls = mediaController.getTransportControls();
        this.playbackItem = selection.player;

        MediaMetadata mediaMetadata = mediaController.getMetadata();
        this.description = mediaMetadata == null ? null : mediaMetadata.getDescription();
        this.artwork = loadArtwork(description);

        this.flingDistance = -(ViewConfiguration.get(context.appContext).getScaledMinimumFlingVelocity()) * 5.0f;
        this.flingStep = -(ViewConfiguration.get(context.appContext).getScaledMinimumFlingVelocity()) * 0.05f;
        SpringForce playSpring = new SpringForce(1.0f);
        playSpring.setDampingRatio(0.6f);
        playSpring.setStiffness(400f);
        this.playSpring = playSpring;
        SpringForce skipSpring = new SpringForce(0.0f);
        skipSpring.setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        skipSpring.setStiffness(SpringForce.STIFFNESS_LOW);
        this.skipSpring = skipSpring;
        this.pageSize = 6;
        this.expandable = true;
        this.viewType = 3;
        this.callback = new MediaController.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadata mediaMetadata) {
                mediaMetadata = mediaController.getMetadata();
                description = mediaMetadata == null ? null : mediaMetadata.getDescription();
                artwork = loadArtwork(description);
                listener.onPlaybackChanged(MediaCardItem.this, false);
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState playbackState) {
                if (playbackState != null) {
                    MediaCardItem.this.updatePlaybackState(playbackState, true);
                }
            }
        };
        // Set before the first state read, and that read passes update=false, so the listener is
        // not called while the item is still being constructed.
        this.isPlaying = Boolean.TRUE;
        PlaybackState playbackState = mediaController.getPlaybackState();
        if (playbackState != null) {
            updatePlaybackState(playbackState, false);
        }
        // The callback is registered only after the initial state has been read, so the first
        // callback reflects a later change.
        mediaController.registerCallback(this.callback);
        // observeForever has no lifecycle owner, so onChanged runs on every wallpaper color change
        // for as long as this item is registered.
        context.wallpaperChangeHandler.getWallpaperColors().observeForever(this);
        this.hasArtwork = Features.useActivity && playbackItem.notification.getLargeIcon() != null;
    }

    /**
     * Turns a session state into isPlaying and notifies the listener with force=true only when
     * update is set and the value actually changed; for example, PAUSED while isPlaying is TRUE
     * stores false and notifies, while a repeated PAUSED does nothing.
     */
    public final void updatePlaybackState(PlaybackState playbackState, boolean update) {
        // Buffering keeps the previous play/pause state
        if (playbackState.getState() != PlaybackState.STATE_BUFFERING) {
            boolean isPlaying = playbackState.getState() == PlaybackState.STATE_PLAYING;
            if (this.isPlaying == null || !Objects.equals(this.isPlaying, isPlaying)) {
                this.isPlaying = isPlaying;
                if (update) {
                    this.listener.onPlaybackChanged(this, true);
                }
            }
        }
    }

    /**
     * Returns the cached placeholder or builds a music note drawable tinted with the wallpaper
     * palette's primary and background colors, then caches it until the palette changes.
     */
    public final Drawable getPlaceholder() {
        Drawable placeholderDrawable = this.placeholderDrawable;
        if (placeholderDrawable == null) {
            Drawable drawable = ColorResolver.DefaultColors.resolve(this.androidContext, R.drawable.ic_music_note_24dp);
            WallpaperPalette palette = context.wallpaperChangeHandler.getColorTheme();
            return this.placeholderDrawable = new PlaceholderDrawable(drawable, palette.getPrimaryColor(), palette.getBackgroundColor(), 0.5f);
        }
        return placeholderDrawable;
    }

    /**
     * Returns null when there is no description or it carries no icon bitmap, which makes
     * bindViewHolder fall back to loading or the placeholder.
     */
    public final BitmapDrawable loadArtwork(MediaDescription mediaDescription) {
        if (mediaDescription == null) {
            return null;
        }

        Bitmap iconBitmap;

        if ((iconBitmap = mediaDescription.getIconBitmap()) == null) {
            return null;
        }

        return new BitmapDrawable(androidContext.getResources(), iconBitmap);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public void bindViewHolder(ItemHolder holder) {
        MediaViewHolder viewHolder;
        CharSequence title;
        String titleText;
        // Only MediaViewHolder can display this item; any other holder type is rejected.
        if (!(holder instanceof MediaViewHolder)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        viewHolder = (MediaViewHolder) holder;
        MediaDescription mediaDescription = this.description;
        if (mediaDescription == null || (title = mediaDescription.getTitle()) == null) {
            titleText = null;
        } else {
            titleText = String.valueOf(title);
        }
        // Updating only on a real change avoids resetting the title view and its selected state on
        // every rebind.
        if (!Objects.equals(String.valueOf(viewHolder.titleView.getText()), titleText)) {
            viewHolder.titleView.setText(titleText);
            viewHolder.titleView.setSelected(true);
        }
        viewHolder.subtitleView.setText(this.description == null ? null : this.description.getSubtitle());
        Drawable icon = Objects.equals(this.isPlaying, Boolean.TRUE)
                ? viewHolder.pauseIcon : viewHolder.playIcon;
        viewHolder.playButton.setImageDrawable(icon);
        // Uses the cached artwork if present; otherwise it loads the notification icon in the
        // background when hasArtwork is set, or shows fallbackArt or the placeholder.
        if (this.artwork == null) {
            if (this.hasArtwork) {
                // Any job still running on this holder is cancelled, so a recycled holder cannot
                // receive artwork from an earlier bind.
                Job artJob = BuildersKt.launch(context, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DrawableLoader(this, viewHolder));
                Job previousJob = viewHolder.artJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                viewHolder.artJob = artJob;
                this.artJob = artJob;
            } else {
                Drawable fallbackArt = this.fallbackArt;
                if (fallbackArt == null) {
                    fallbackArt = getPlaceholder();
                }
                viewHolder.setArtwork(fallbackArt, false);
            }
            return;
        }
        viewHolder.setArtwork(this.artwork, false);
    }

    @Override
    public boolean isExpandable() {
        return this.expandable;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void onClick(ItemHolder holder, View view) {
        // Skip buttons and the play button drive the transport controls; any other view opens the
        // player.
        switch (view.getId()) {

            case R.id.action_skip_next:
                skipTrack(true, holder.itemView);
                break;
            case R.id.action_skip_previous:
                skipTrack(false, holder.itemView);
                break;
            case R.id.action_play:
                if (Objects.equals(this.isPlaying, Boolean.TRUE)) {
                    this.transportControls.pause();
                } else {
                    this.transportControls.play();
                }
                // The two springs, one for each scale axis, share playSpring and start with a small
                // negative velocity, which gives a short dip and rebound toward 1.
                ViewSpring scaleSpring = new ViewSpring(view, SpringTarget.SCALE_X);
                scaleSpring.spring = this.playSpring;
                scaleSpring.startVelocity = this.flingStep;
                scaleSpring.animateTo(1.0f);
                ViewSpring scaleYSpring = new ViewSpring(view, SpringTarget.SCALE_Y);
                scaleYSpring.spring = this.playSpring;
                scaleYSpring.startVelocity = this.flingStep;
                scaleYSpring.animateTo(1.0f);
                break;
            default:
                // Tries three ways to open the player in order and stops at the first that works:
                // the notification's content intent, the session activity, then the player
                // package's launcher activity.
                if (playbackItem.openContentIntent(context, view)) {
                    break;
                }

                PendingIntent sessionActivity = this.mediaController.getSessionActivity();
                boolean sent;
                if (sessionActivity == null) {
                    sent = false;
                } else {
                    try {
                        // With useActivity set, the pending intent gets launch options built from
                        // the tapped view.
                        if (Features.useActivity) {
                            sessionActivity.send(androidContext, 0, null, null, null, null,
                                    LaunchOptions.fromView(view));
                        } else {
                            sessionActivity.send();
                        }

                        sent = true;
                    } catch (PendingIntent.CanceledException e) {
                        sent = false;
                    }
                }

                if (sent) {
                    break;
                }

                // Fall back to opening the player app itself
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(mediaController.getPackageName());
                Bundle bundle = LaunchOptions.fromView(view);

                try {
                    ThemeUtils.prepareIntent(intent);
                    androidContext.startActivity(intent, bundle);
                } catch (ActivityNotFoundException e) {
                    // Reached when the player package has no launchable activity.
                    ToastHelper.show(androidContext, R.string.error_unknown, androidContext, 0);
                }
                break;
        }
    }

    @Override
    public void onChanged(Object colors) {
        placeholderDrawable = null;
        listener.onPlaybackChanged(this, false);
    }

    public final void skipTrack(boolean next, View view) {
        // Mirrors the buttons in right-to-left layouts; for example, next=true with isRtl=true
        // gives forward=false and skips to the previous track.
        boolean forward = next ^ FlagsHolder.isRtl;
        if (forward) {
            transportControls.skipToNext();
        } else {
            transportControls.skipToPrevious();
        }

        ViewSpring translationSpring = new ViewSpring(view, SpringTarget.TRANSLATION);
        translationSpring.spring = skipSpring;
        // flingDistance is negative, so a forward skip starts at +250 px/s for a minimum fling of
        // 50, and the spring then pulls the card's translation back to 0.
        translationSpring.startVelocity = forward ? -flingDistance : flingDistance;
        translationSpring.animateTo(0.0f);
    }

    @Override
    public boolean onLongClick(ItemHolder holder, View view) {
        // Takes PreferenceSpec from the Koin root scope, posts an update on its actions, and
        // always consumes the long click.
        PreferenceSpec preferenceSpec = KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(PreferenceSpec.class), null, null);
        preferenceSpec.actions.post(new PreferenceUpdate(false, preferenceSpec));
        return true;
    }

    @Override
    public boolean playMedia(int position, int flags) {
        boolean handled;
        // A clearable notification is simply dismissed, and the result comes from that dismissal.
        if (playbackItem.isClearable()) {
            handled = playbackItem.dismiss(context.getDotsController());
        } else {
            // Stop is sent before the listener check, so playback stops even when false is
            // returned.
            transportControls.stop();
            NotificationListener notificationListener = NotificationListener.Companion.getInstance();
            if (notificationListener == null) {
                ErrorReporter.report(new IllegalStateException("Listener is null"), null);
                handled = false;
            } else {
                SessionTracker tracker = notificationListener.getSessionTracker();
                // plus returns a new list with the controller appended, and the tracker is then
                // asked to pick a selection again from its sessions.
                tracker.retainedSessions = CollectionsKt.plus(tracker.retainedSessions, mediaController);
                tracker.chooseSelection(tracker.sessions);
                // A second callback on the same controller, separate from this item's own
                // callback.
                mediaController.registerCallback(new StoppedSessionCallback(mediaController, tracker));
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String toString() {
        return "MHsi";
    }

    /**
     * force is true only for a play/pause change from updatePlaybackState; metadata and wallpaper
     * color changes pass false.
     */
    public interface PlaybackChangeListener {
        void onPlaybackChanged(MediaCardItem item, boolean force);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }

    static {
        Companion = new Companion(null);
    }
}

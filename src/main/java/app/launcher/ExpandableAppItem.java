/*
 * A list item that wraps a shortcut item with a PlaybackItem and an expanded flag, on top of the
 * placeholder item behavior. Content equality also compares the flag and the playback item.
 * Binding rotates the holder's arrow and passes the preview to the playback item, and the playback
 * item decides whether a swipe may dismiss the item. A click on an expanded item, or on its expand
 * button, changes the draft view model's selection; any other click uses the default handling.
 */
package app.launcher;

import android.view.View;

import dralalio.launcher.R;

import java.util.Objects;

public final class ExpandableAppItem extends PlaceholderItemModel implements Expandable {
    public static final Companion Companion = new Companion(null);
    public final PlaybackItem playbackItem;
    public final boolean isExpanded;
    public final int viewType;

    public static final class Companion {
        public Companion(ConstructorMarker constructorMarker) {
        }
    }

    public ExpandableAppItem(LauncherContext launcherContext, BaseShortcutItem delegate, BaseShortcutItem item, PlaybackItem playbackItem, int index, boolean animate, boolean isExpanded) {
        super(launcherContext, delegate, item, index, animate, 29, 0, 64);
        this.playbackItem = playbackItem;
        this.isExpanded = isExpanded;
        // The value is fixed at 3 for every instance and is returned unchanged by getViewType.
        this.viewType = 3;
    }

    @Override
    public boolean areContentsEqual(ListItem listItem) {
        // Equal only when both are ExpandableAppItems with the same expanded state and playback item,
        // so toggling expansion forces a rebind.
        return super.areContentsEqual(listItem) && (listItem instanceof ExpandableAppItem) && ((ExpandableAppItem) listItem).isExpanded == this.isExpanded
                && Objects.equals(((ExpandableAppItem) listItem).playbackItem, this.playbackItem);
    }

    @Override
    public void bindViewHolder(ItemHolder placeholderHolder) {
        // Binding needs a holder that exposes the arrow view, so any other holder type fails here
        // before the base class binds anything.
        if (!(placeholderHolder instanceof ExpandableHolder)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        super.bindViewHolder(placeholderHolder);
        ExpandableHolder expandableHolder = (ExpandableHolder) placeholderHolder;
        View view = expandableHolder.arrowView;
        if (view != null) {
            // The arrow is rotated to 180 degrees when expanded and 0 when collapsed; a holder
            // without an arrow view skips this step.
            view.setRotation(isExpanded ? 180.0f : 0.0f);
        }
        // The last argument is true when collapsed, so the playback item is told the inverse of
        // isExpanded.
        playbackItem.bindPreview(new AppEntry((LauncherContext) context, 0, item, null), expandableHolder, !isExpanded);
    }

    @Override
    public boolean canDismiss(int position, int direction) {
        // The result comes from the playback item, called with the dots controller, each time
        // dismissal is checked.
        return playbackItem.dismiss(((LauncherContext) context).getDotsController());
    }

    @Override
    public void onClick(ItemHolder placeholderHolder, View view) {
        // Once the item is expanded, a click anywhere on it takes this path; while collapsed, only
        // the expand button does.
        if (isExpanded || view.getId() == R.id.expand_button) {
            DraftViewModel viewModel = context.draftStore.getViewModel();
            if (viewModel != null) {
                // If the view model is inactive, the fallback action runs and the selection is
                // left unchanged.
                if (!viewModel.active) {
                    new FallbackAction().run();
                } else {
                    // Clicking the current selection switches back to the previous one.
                    viewModel.selectedItem = Objects.equals(item, viewModel.selectedItem)
                            && !Objects.equals(item, viewModel.previousItem) ? viewModel.previousItem : item;
                    // The refresh runs after the selection is updated, so it sees the new value.
                    // For example, when item is already selected and differs from previousItem,
                    // the selection moves to previousItem before the refresh.
                    viewModel.refresh(true);
                }
            }
        } else {
            super.onClick(placeholderHolder, view);
        }
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}

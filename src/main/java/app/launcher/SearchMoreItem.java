/*
 * A search result row that opens a store search for the current query when tapped. bind shows only
 * its title and a colour icon.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.R;



public final class SearchMoreItem extends ResultItem {

    public final ColorIconDrawable icon;

    public final String label;

    public final SearchState state;

    @Override
    public void bind(ItemHolder holder) {
        // Only a ResultViewHolder has the title, subtitle and icon views used here, so any other
        // holder fails at once.
        if (!(holder instanceof ResultViewHolder)) {
            throw new IllegalArgumentException("Failed requirement for " + holder);
        }
        ((ResultViewHolder)holder).titleView.setText(label);
        ResultViewHolder viewHolder = (ResultViewHolder)holder;
        // The title shows and the subtitle takes no space.
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.subtitleView.setVisibility(View.GONE);
        viewHolder.iconView.setImageDrawable(icon);
    }

    @Override
    public void onClick(ItemHolder viewHolder, View view) {
        String uri = "market://search?q=" + Uri.encode(state.query);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        IntentBuilder.prepareLaunch(intent, false, 1, view);
        Bundle bundle = LaunchOptions.INSTANCE.fromView(view);
        // Launch options from the clicked view are used when present; otherwise defaults are built
        // from the app context.
        if (bundle == null) {
            bundle = LaunchOptions.INSTANCE.defaultOptions(appContext);
        }
        try {
            appContext.startActivity(intent, bundle);
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(appContext, R.string.error_app_not_available, appContext, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            ErrorReporter.report(appContext, R.string.error_unknown, appContext, 0, e, null);
        }
    }

    public SearchMoreItem(LauncherContext launcherContext, SearchState state) {
        super(launcherContext, 22, 412316860420L);
        this.state = state;
        // The label and icon colour are read once here from the resources of launcherContext.
        label = launcherContext.context.getResources().getString(R.string.search_more_apps);
        icon = new ColorIconDrawable(ColorResolver.getColor(launcherContext.context, R.color.grey_100));
    }

}

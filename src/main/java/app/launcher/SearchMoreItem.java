package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SearchMoreItem extends ResultItem {

    public final ColorIconDrawable icon;

    public final String label;

    public final SearchState app;

    @Override
    public void bind(ItemHolder holder) {
        // Only a ResultViewHolder has the title, subtitle and icon views used below.
        if (!(holder instanceof ResultViewHolder)) {
            String message = Intrinsics.stringPlus("Failed requirement for ", holder);
            throw new IllegalArgumentException(message.toString());
        }
        ((ResultViewHolder)holder).titleView.setText(label);
        ResultViewHolder viewHolder = (ResultViewHolder)holder;
        // Visibility values are View.VISIBLE and View.GONE, so the title shows and the subtitle
        // takes no space.
        viewHolder.titleView.setVisibility(0);
        viewHolder.subtitleView.setVisibility(8);
        viewHolder.iconView.setImageDrawable(icon);
    }

    @Override
    public void onClick(ItemHolder viewHolder, View view) {
        Context context = appContext;
        // The query is URL-encoded so spaces or symbols cannot break the market URI; "a b" becomes
        // "a%20b".
        String uri = Intrinsics.stringPlus("market://search?q=", Uri.encode(app.query));
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        IntentBuilder.prepareLaunch(intent, false, 1, view);
        LaunchOptions options = LaunchOptions.INSTANCE;
        Bundle bundle = options.fromView(view);
        // Launch options come from the tapped view when it yields any, else from the context
        // defaults.
        if (bundle == null) {
            bundle = options.defaultOptions(context);
        }
        try {
            context.startActivity(intent, bundle);
        } catch (ActivityNotFoundException unused) {
            ToastHelper.show(context, R.string.error_app_not_available, context, 0);
        } catch (Exception e) {
            ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null);
        }
    }

    public SearchMoreItem(LauncherContext launcherContext, SearchState app) {
        super(launcherContext, 22, 412316860420L);
        this.app = app;
        label = launcherContext.context.getResources().getString(R.string.search_more_apps);
        ColorIconDrawable.Companion companion = ColorIconDrawable.Companion;
        Context context = launcherContext.context;
        Objects.requireNonNull(companion);
        icon = new ColorIconDrawable(ColorResolver.getColor(context, R.color.grey_100));
    }

}

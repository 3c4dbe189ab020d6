/*
 * Fills a simple sheet builder with the folder-creation pop-up: a title, a raw animation, an
 * explanation message that ends in a link, a create button and a cancel button. The context and
 * callback given to the constructor are passed to the create button's listener, and the context
 * also goes to the link span.
 */
package app.launcher;

import android.text.SpannableStringBuilder;

import dralalio.launcher.R;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FolderCreatePopUp extends Lambda implements Callback<SimpleSheetModel.Builder, Unit> {

    public final LauncherContext context;
    public final Callback<Payload, Unit> callback;

    public FolderCreatePopUp(LauncherContext context, Callback<? super Payload, Unit> callback) {
        // Arity 1 matches invoke, which takes the single builder.
        super(1);
        this.context = context;
        // The cast is unchecked, but a consumer of any supertype of Payload still accepts Payload
        // values.
        this.callback = (Callback<Payload, Unit>) callback;
    }

    @Override
    public Unit invoke(SimpleSheetModel.Builder builder) {
        builder.setTitle(R.string.pop_up_explanation_title);
        // the last argument of these static helpers is a bit mask of the parameters left at their defaults
        SimpleSheetModel.Builder.setAnimationContentDefault(builder, R.raw.pop_up_animation, false, true, 2);

        var description = new SpannableStringBuilder();
        // The trailing space keeps the link from running into the message text.
        description.append(builder.context.getString(R.string.pop_up_explanation_message)).append(' ');
        SpanUtils.appendLink(description, builder.context, R.string.pop_up_button_button_show_pro_benefits,
                new ProLinkSpan(context));
        builder.setMessage(description, true);


        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.pop_up_folder_create, 0, 0, false, false,
                new FolderCreateListener(context, callback, null), 30);

        builder.setNegativeButton(R.string.button_cancel, null);
        return Unit.INSTANCE;
    }
}

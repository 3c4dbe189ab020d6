/*
 * Connects a LayoutInflater to AppCompat's view creation, and both Factory2 callbacks end in the
 * same delegate call.
 */
package app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The activity's layout inflater factory: views are created through the activity's AppCompat delegate. */
public final class ViewInflaterFactory implements LayoutInflater.Factory2 {
    private final AppCompatActivity activity;

    public ViewInflaterFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return activity.getDelegate().createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The parentless callback forwards with a null parent.
        return onCreateView(null, name, context, attrs);
    }
}

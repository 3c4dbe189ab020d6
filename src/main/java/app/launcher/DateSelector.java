/*
 * Declares a parcelable selection model generic in its selection type S. Implementations build
 * their own view, which reports changes through the given listener, and expose the current
 * selection, whether it is complete, the selected ids and ranges, and a select method that takes
 * one long value.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.OnSelectionChangedListener;

import java.util.Collection;

public interface DateSelector<S> extends Parcelable {
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle, CalendarConstraints materialCalendar, OnSelectionChangedListener<S> selectionCallback);

    String getDescription(Context context);

    int getLabelRes(Context context);

    Collection<Long> getSelectedIds();

    S getSelection();

    boolean isSelectionComplete();

    void select(long selection);

    Collection<Pair<Long, Long>> getRanges();
}

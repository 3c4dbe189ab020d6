/*
 * Creates a settings row view from a parent and layout parameters.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

public interface SettingViewFactory {
   View create(ViewGroup layoutContext, ViewGroup.LayoutParams params);
}

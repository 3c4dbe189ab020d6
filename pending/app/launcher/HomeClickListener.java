/*
 * Turns a click on the toolbar's home button into a window-callback menu selection of a stub item
 * with the id android.R.id.home. The window then handles it as the standard home menu item.
 */
package app.launcher;

import android.view.Menu;
import android.view.View;
import android.view.Window;

public class HomeClickListener implements View.OnClickListener {

    public final androidx.appcompat.widget.ToolbarWidgetWrapper toolbar;
    public final MenuItemStub menuItem;

    public HomeClickListener(androidx.appcompat.widget.ToolbarWidgetWrapper toolbar) {
        this.toolbar = toolbar;
        menuItem = new MenuItemStub(
                this.toolbar.mToolbar.getContext(),
                Menu.NONE,
                android.R.id.home,
                Menu.NONE,
                toolbar.mTitle
        );
    }

    @Override
    public void onClick(View v) {
        Window.Callback callback = toolbar.mWindowCallback;
        // Nothing is sent while no callback is set or before the toolbar's menu has been prepared.
        if (callback != null && toolbar.mMenuPrepared) {
            callback.onMenuItemSelected(Menu.NONE, menuItem);
        }
    }

}

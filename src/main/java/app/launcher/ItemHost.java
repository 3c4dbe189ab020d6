package app.launcher;

/** What a row of the Pro screen is shown for: the screen's activity and its purchase presenter. */
public interface ItemHost {
    /**
     * The activity the Pro screen runs in, and the presenter its rows pass purchases to.
     */
    BaseActivity getActivity();

    PurchasePresenter getPresenter();
}

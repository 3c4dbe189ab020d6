package app.launcher;

/**
 * A view model whose content can be reloaded on request.
 */
public interface RefreshViewModel {
    /**
     * What reloading covers is up to each view model.
     */
    void refresh();
}

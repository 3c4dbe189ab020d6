package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.widget.WidgetManager;

/** Shows an item's options sheet: the AppOptionsAdapter's rows in a bottom sheet. */
public final class WidgetSectionViewHolder extends BaseController<SheetHost> {
    public final Context context;
    public final AppOptionsAdapter adapter;
    private final BottomSheetDialog dialog;

    public WidgetSectionViewHolder(ControllerContext owner, SheetHost viewModel) {
        super(owner, viewModel);
        // A dialog needs an activity context, so the owner's activity is used for the list and the
        // sheet.
        this.context = owner.getActivity();
        LauncherContext launcherContext = KoinJavaComponent.get(LauncherContext.class);
        this.adapter = new AppOptionsAdapter(this, launcherContext, getScope(), new SourceProvider(),
                KoinJavaComponent.get(WidgetManager.class), launcherContext.draftStore, viewModel,
                KoinJavaComponent.get(AsyncTasks.class), KoinJavaComponent.get(DeviceInfo.class),
                KoinJavaComponent.get(LauncherModeProvider.class), KoinJavaComponent.get(ProfileService.class),
                // Row tasks that outlive the sheet (edit favourites, reconfigure, replace) run in the launcher's scope.
                KoinJavaComponent.get(Analytics.class), KoinJavaComponent.get(SharedPreferences.class), launcherContext,
                context, launcherContext.getRepository(), launcherContext.getItemDatabase(), new ItemFactory(new ResourceCache(context)));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(list);
        // Back or a tap outside ends the sheet as a tapped row does.
        dialog.setOnCancelListener(d -> dismiss());
        // Shown from the constructor, so creating the controller opens the sheet.
        dialog.show();
    }

    /** Closes the sheet: the dialog manager drops it (bringing back the one before) and the dialog goes. */
    @Override
    public void dismiss() {
        // Skipped once the view model is dismissed, so a second dismiss does not clear the sheet
        // again.
        if (!viewModel.dismissed) {
            KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).clearSheet(viewModel, false, null);
        }
        super.dismiss();
    }

    @Override
    public void release() {
        // Clearing the listener drops the dialog's reference to this controller before it is
        // dismissed.
        dialog.setOnCancelListener(null);
        dialog.dismiss();
        super.release();
    }
}

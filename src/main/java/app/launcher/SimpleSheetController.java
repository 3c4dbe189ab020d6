package app.launcher;

/** Controller of a SimpleSheetModel: shows the parts its builder produced. */
public class SimpleSheetController extends BaseController<SimpleSheetModel> {
    public final SimpleSheetModel.BuilderResult model;

    public SimpleSheetController(ControllerContext owner, SimpleSheetModel viewModel, SimpleSheetModel.BuilderResult model) {
        super(owner, viewModel);
        this.model = model;
    }
}

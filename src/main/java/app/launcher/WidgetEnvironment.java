package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.Normalizer;
import java.util.Locale;

/** What placing a widget needs to label and size it: profiles, grid, label normalizer and package manager. */
public final class WidgetEnvironment {
    public final ProfileService userProfiles;
    public final GridMetrics gridMetrics;
    public final LabelFormatter labelFormatter = new LabelFormatter();
    public final PackageManager packageManager;

    public WidgetEnvironment(Context context, ProfileService userProfiles) {
        this.userProfiles = userProfiles;
        // The cell height is read once, so it does not follow later configuration changes.
        this.gridMetrics = new GridMetrics(context);
        this.packageManager = context.getPackageManager();
    }

    /** The home grid: a widget row is one virtual cell high. */
    public static final class GridMetrics {
        public final Context context;
        public final float cellHeight;

        public GridMetrics(Context context) {
            this.context = context;
            // getDimension gives pixels as an unrounded float.
            this.cellHeight = context.getResources().getDimension(dralalio.launcher.R.dimen.widget_virtual_cell_height);
        }
    }

    /** Turns labels into sort keys: lower case without accents. */
    public static final class LabelFormatter {
        public String normalize(String label) {
            // NFD splits accented letters into a base letter plus marks, which \p{M} strips, e.g.
            // "Écran" becomes "ecran". Locale.ROOT keeps lower-casing the same in every device
            // language.
            return Normalizer.normalize(label, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        }
    }
}

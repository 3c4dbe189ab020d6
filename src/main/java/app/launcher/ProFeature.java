package app.launcher;

import android.content.Context;

import dralalio.launcher.R;

/** A feature that comes with Pro: usable only while the purchase data holds Pro, else its sheets offer an upgrade. */
public abstract class ProFeature {
    public final Context context;
    public final DeviceInfo deviceInfo;

    protected ProFeature(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /** Available only while the licence state from the purchase data holds Pro. */
    public State getState() {
        // A new State on every call, taken from isPro at that moment. Read it again after a
        // purchase rather than keeping an old one.
        return new State(deviceInfo.isPro());
    }

    /**
     * The button offering Pro; variant adds the Pro title as its second line. mask is the
     * default-argument mask the callers pass; this button has no defaulted options.
     */
    public UpgradeButton getUpgradeButton(boolean variant, int mask) {
        // With variant false the second line is null, so the button shows one line.
        return new UpgradeButton(this, context.getText(R.string.pop_up_button_button_show_pro_benefits),
                variant ? context.getText(R.string.purchase_pro_title) : null);
    }

    /** Opens the Pro offer for this feature, from the sheet whose upgrade button was pressed. */
    public abstract void showUpgrade(SimpleSheetController controller);

    /** Whether the feature can be used now. */
    public static final class State {
        /**
         * Fixed when the State is created; a later purchase does not change it.
         */
        public final boolean available;

        public State(boolean available) {
            this.available = available;
        }
    }

    /** Text of the button that leads to the feature's Pro offer. */
    public static final class UpgradeButton {
        public final ProFeature feature;
        public final CharSequence text;
        public final CharSequence secondaryText;

        public UpgradeButton(ProFeature feature, CharSequence text, CharSequence secondaryText) {
            this.feature = feature;
            this.text = text;
            this.secondaryText = secondaryText;
        }
    }
}

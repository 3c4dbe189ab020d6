/*
 * Builds the content of a selection sheet about analytics opt-in when invoked with a
 * SelectionSheetModel.Builder: a title, a goal item, the usage-analytics row, three privacy
 * principle items and buttons. Icon tile colors come from a seven-step gradient computed first.
 * collectsAnalytics decides whether selection closes the sheet, whether the analytics row gets a
 * switch listener, and which buttons appear. spec supplies the row's initial state and the
 * spec-based click listeners.
 */
package app.launcher;

import androidx.core.graphics.ColorUtils;

import dralalio.launcher.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SetOptInAction extends Lambda implements Callback {
    public final boolean collectsAnalytics;

    public final PreferenceSpec spec;

    @Override
    public Object invoke(Object builderArg) {
        SelectionSheetModel.Builder builder = (SelectionSheetModel.Builder) builderArg;

        builder.setTitle(R.string.digital_wellbeing_initiative);
        // Selecting an item closes the sheet only when collectsAnalytics is true.
        builder.closeOnSelection = collectsAnalytics;

        List colors = new ArrayList(6);
        int startColor = ColorResolver.resolveColor(builder.context, R.color.niagara_mid_blue);
        int middleColor = ColorResolver.resolveColor(builder.context, R.color.niagara_mid_blue_variant);
        int endColor = ColorResolver.resolveColor(builder.context, R.color.niagara_dark_blue_variant);

        // Seven gradient steps: start to middle color over the first 40%, then middle to end color
        float steps = 6;
        // middle is 2.4, so i = 0 to 2 blend start toward middle color (i = 2 gives fraction
        // 0.83), and i = 3 to 6 blend middle toward end color (i = 3 gives 0.17, i = 6 gives 1,
        // the end color itself).
        float middle = 0.4f * steps;
        for (int i = 0; i <= 6; i++) {
            float t = i;
            colors.add(t <= middle ? ColorUtils.blendARGB(startColor, middleColor, t / middle) : ColorUtils.blendARGB(middleColor, endColor, (t - middle) / (steps - middle)));
        }

        // This 0 serves as the goal item's id and as the group passed to the analytics row.
        Integer groupId = 0;
        SelectionSheetModel.Builder.addNoSelectionItemDefaults(builder, groupId, R.string.our_goal, null, R.string.our_goal_summary, null, builder.createIconTileFactory(R.drawable.ic_lotus, ((Number) colors.get(0)).intValue()), null, false, 84, null);

        builder.addSubheader(R.string.types_of_collected_data);

        int rowId = collectsAnalytics ? 4 : 1;
        // While collecting, the row gets no switch listener; otherwise AnalyticsSwitchListener is
        // attached. Its initial state is read from spec.usageAnalytics.
        SelectionSheetModel.Builder.addItemDefaults(builder, rowId, groupId, R.string.device_usage_analytics_title, null, R.string.device_usage_analytics_summary, null, builder.createIconTileFactory(R.drawable.ic_smartphone, ((Number) colors.get(1)).intValue()), collectsAnalytics ? null : new AnalyticsSwitchListener(spec), spec.usageAnalytics.isEnabled(), !collectsAnalytics, 40, null);

        builder.addSubheader(R.string.privacy_principles);

        // The principle tiles take colors 3 to 5; colors 2 and 6 of the gradient are not used.
        SelectionSheetModel.Builder.addNoSelectionItemDefaults(builder, 2, R.string.privacy_principle_no_misuse, null, R.string.privacy_principle_no_misuse_summary, null, builder.createIconTileFactory(R.drawable.ic_money_off, ((Number) colors.get(3)).intValue()), null, false, 84, null);
        SelectionSheetModel.Builder.addNoSelectionItemDefaults(builder, 3, R.string.privacy_principle_identity_protection, null, R.string.privacy_principle_identity_protection_summary, null, builder.createIconTileFactory(R.drawable.ic_shield, ((Number) colors.get(4)).intValue()), null, false, 84, null);
        SelectionSheetModel.Builder.addNoSelectionItemDefaults(builder, 4, R.string.privacy_principle_transparency_and_control, null, R.string.privacy_principle_transparency_and_control_summary, null, builder.createIconTileFactory(R.drawable.ic_sliders, ((Number) colors.get(5)).intValue()), null, false, 84, null);

        // Collecting offers opt-in and opt-out buttons; otherwise a single request-data button is
        // shown.
        if (collectsAnalytics) {
            SelectionSheetModel.Builder.addPositiveButtonDefaults(builder, R.string.button_count_me_in, 0, new OptInClickListener(spec), 2, null);
            SelectionSheetModel.Builder.addPositiveButtonDefaults(builder, R.string.button_no_thanks, 0, new OptOutClickListener(spec), 2, null);
        } else {
            SelectionSheetModel.Builder.addPositiveButtonDefaults(builder, R.string.analytics_request_data, 0, new RequestDataClickListener(spec), 2, null);
        }

        // The learn-more button is added in both cases.
        builder.addNegativeButton(R.string.button_learn_more, new LearnMoreClickListener(builder));

        return Unit.INSTANCE;
    }

    public SetOptInAction(boolean collectsAnalytics, PreferenceSpec spec) {
        // Arity one matches the single builder argument that invoke casts.
        super(1);

        this.collectsAnalytics = collectsAnalytics;
        this.spec = spec;
    }
}

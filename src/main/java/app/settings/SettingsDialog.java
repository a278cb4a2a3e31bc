/*
 * Shows a settings dialog with a close button, an away-goals checkbox, a reset row and three style
 * choices, and passes each choice to the inherited listener before dismissing. The checkbox goes
 * to onToggle, the reset row to onAction and the style rows to onInput with a style key. The
 * checkbox starts from the inherited tieBreak value, and all wiring happens in onCreate after the
 * layout is set.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mideto.championsleague.R;
import com.mideto.tables.dialog.BaseDialog;

public class SettingsDialog extends BaseDialog {

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_dialog);

        // If the layout has no setting_dialog view, onCreate returns before any text is set or any
        // listener is attached.
        View dialog = findViewById(R.id.setting_dialog);

        if (null == dialog) {
            return;
        }

        // The close view only dismisses the dialog and sends nothing to the listener.
        dialog.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Both sections hold a view with id tv_title, so each title is looked up inside its own
        // section rather than from the dialog.
        View calculatorSettings = dialog.findViewById(R.id.setting_dialog_calculator_items);
        View restartSettings = dialog.findViewById(R.id.setting_dialog_restart);
        TextView calculatorTitle = calculatorSettings.findViewById(R.id.tv_title);
        View calculatorTitleRow = calculatorSettings.findViewById(R.id.layout_label_item);

        View awayGoalsRule = calculatorSettings.findViewById(R.id.setting_dialog_away_goals_rule);
        TextView awayRuleText = awayGoalsRule.findViewById(R.id.tv_away_goal_count_double);
        CheckBox awayRuleCheckbox = awayGoalsRule.findViewById(R.id.checkBox_awayGoalsRule);
        TextView restartTitle = restartSettings.findViewById(R.id.tv_title);

        calculatorTitleRow.setBackground(null);
        calculatorTitle.setText(resources.getString(R.string.label_calculator));
        awayRuleText.setText(resources.getString(R.string.text_away_goal_count_double));

        // The checkbox is seeded from tieBreak before its listener is attached. Setting the
        // state here therefore does not call onToggle or dismiss the dialog.
        awayRuleCheckbox.setChecked(tieBreak);

        awayRuleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The new state goes to onToggle before the dialog closes.
                listener.onToggle(isChecked);
                dismiss();
            }
        });

        restartTitle.setText(resources.getString(R.string.label_reset));

        // The whole reset section is clickable, not only its title.
        restartSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction();
                dismiss();
            }
        });

        View selectableStyleSettings = dialog.findViewById(R.id.setting_dialog_style_items);
        TextView styleTitle = selectableStyleSettings.findViewById(R.id.tv_title);
        View style1 = selectableStyleSettings.findViewById(R.id.setting_dialog_style1);
        View style2 = selectableStyleSettings.findViewById(R.id.setting_dialog_style2);
        View style3 = selectableStyleSettings.findViewById(R.id.setting_dialog_style3);

        // The style title row is the parent of the title text. Its background is cleared like the
        // calculator title row above.
        View styleTitleRow = (View)styleTitle.getParent();

        styleTitleRow.setBackground(null);
        styleTitle.setText(resources.getString(R.string.label_style));

        // Each style row sends its own key, style_1 to style_3, through onInput and then closes
        // the dialog. The key is the only thing that differs between the three handlers.
        style1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInput("style_1");
                dismiss();
            }
        });
        style2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInput("style_2");
                dismiss();
            }
        });
        style3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInput("style_3");
                dismiss();
            }
        });
    }
}

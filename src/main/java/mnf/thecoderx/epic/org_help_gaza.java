/*
 * Shows a guide dialog unless the "dontshowagain1" flag in the "orgguidline1" preferences is set.
 * Its OK button stores that flag when the checkbox is ticked, then closes the dialog.
 */
package mnf.thecoderx.epic;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class org_help_gaza {
    public static void showGuide(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("orgguidline1", Context.MODE_PRIVATE);
        boolean dontshowagain = prefs.getBoolean("dontshowagain1", false);

        // Returning before the dialog is built means no dialog is created once the flag is stored.
        if(dontshowagain) return;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.org_help_gaza);
        dialog.setTitle("هام جدا");
        // Tapping outside closes the dialog without the OK handler, so the checkbox choice is not
        // saved.
        dialog.setCanceledOnTouchOutside(true);

        final CheckBox dontShowAgain = dialog.findViewById(R.id.dialogcheckBox);

        Button btn = dialog.findViewById(R.id.dialogButtonOK);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dontShowAgain.isChecked()) {
                    // The file and key must match those read at the top, or the flag is never
                    // seen.
                    SharedPreferences.Editor editor = context.getSharedPreferences("orgguidline1", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("dontshowagain1", true);
                    editor.apply();
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}

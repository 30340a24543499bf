/*
 * Shows a guidance dialog each time it is called until the user ticks the checkbox and presses OK,
 * which stores the "dontshowagain" flag in the "orgguidline" preferences so later calls return at
 * once.
 */
package mnf.thecoderx.epic;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class org_guidlines {
    public static void showGuide(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("orgguidline", Context.MODE_PRIVATE);
        if (preferences.getBoolean("dontshowagain", false)) return;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.org_guidline);
        dialog.setTitle("معلومة مهمة!");
        // Dismissing by an outside tap skips the OK handler, so the flag is not saved and the
        // dialog shows again next time.
        dialog.setCanceledOnTouchOutside(true);

        final CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.dialogcheckBox);

        Button btnDialog = (Button) dialog.findViewById(R.id.dialogButtonOK);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dontShowAgain.isChecked()) {
                    SharedPreferences preferences = context.getSharedPreferences("orgguidline", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("dontshowagain", true);
                    // apply writes the flag in the background, and the in-memory preferences
                    // already return true.
                    editor.apply();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** The positive action of the tone-set dialog: closes it. */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public DialogConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog whatever which is.
        dialog.dismiss();
    }
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * The app's message dialog. The positive button always shows; the negative one only when
 * negativeText is set. A tap runs that button's listener and closes the dialog.
 */
public class AlertDialogBuilder {
    private final Context context;
    private String title;
    private String message;
    /**
     * The positive button always shows, with "ok" unless changed.
     */
    public String positiveText = "ok";
    public String negativeText;
    public Button positiveButton;
    public Button negativeButton;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        // No negative button unless negativeText is set; negativeListener is used only then.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.show();
        // Read after show(), since the dialog's buttons exist only once it is created.
        // negativeButton is null when negativeText is null.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }
}

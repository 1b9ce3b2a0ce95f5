/*
 * Shows a two-button AlertDialog and reports the answer to the activity that asked. The answer
 * carries no id, so a caller with several boxes has to remember which one it opened.
 */
package draradex.unicorn.com.blurr.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows a yes/no box whose answer goes back to the activity that asked.
 */
public class DialogUtility {

    public interface IOnAlertBoxClickCallback {
        void onPositiveClicked();

        void onNegativeClicked();
    }

    /**
     * The activity must implement IOnAlertBoxClickCallback.
     */
    public static void showAlertBox(Activity activity, int title, int message, int positive, int negative) {
        // An activity that does not implement the interface fails here with ClassCastException,
        // before any dialog is built.
        final IOnAlertBoxClickCallback callback = (IOnAlertBoxClickCallback) activity;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveClicked();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeClicked();
                    }
                })
                .show();
    }
}

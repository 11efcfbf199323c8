// Replacement for EasyPermissions' AppSettingsDialog, written from the app's calls: a dialog that
// sends the user to the app's system settings page.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity host;
    private final String rationale;

    private AppSettingsDialog(Activity host, String rationale) {
        this.host = host;
        this.rationale = rationale;
    }

    /**
     * The dialog is shown directly on the host with no title, and with no message when no
     * rationale was set. In the library, Cancel also reports back to the host's onActivityResult
     * with DEFAULT_SETTINGS_REQ_CODE. Here Cancel only closes the dialog.
     */
    public void show() {
        new AlertDialog.Builder(host)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        host.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity host;
        private String rationale;

        public Builder(Activity host) {
            this.host = host;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, rationale);
        }
    }
}

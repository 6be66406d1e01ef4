/*
 * Gives activities three actions that keep no state of their own: a dialog to confirm before
 * finishing, an e-mail intent telling about the app, and switching the window's fullscreen flag.
 */
package wellario.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base activity: asks before quitting, tells a friend by e-mail and switches full screen.
 */
public class BackActivity extends Activity {

	/**
	 * Asks to confirm; yes finishes the activity, no keeps it.
	 */
	public void quit() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.you_sure_main)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// finish only starts the activity's shutdown; the lifecycle
								// callbacks follow later.
								finish();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Closes the dialog and leaves the activity as it was.
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Starts an e-mail that tells of this app; a toast when no app takes it.
	 */
	public void sendEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the receivers to apps that handle e-mail messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tell));
		try {
			// Throws ActivityNotFoundException when no installed app accepts the intent; that case
			// shows a short toast instead of crashing.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.feature_not_support,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void updateFullscreenStatus(boolean useFullscreen) {
		// Adding or clearing the flag twice does no harm. The state lives on the window, not in a
		// field, so it is read back through getWindow().getAttributes().flags.
		if (useFullscreen)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}

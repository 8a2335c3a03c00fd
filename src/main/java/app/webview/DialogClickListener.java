/*
 * Forwards a dialog click to the main activity, with kind choosing how target is cast and what
 * happens: 0 asks for a review, 1 passes the clicked entry index, and any other value cleans up
 * and closes the activity.
 */
package app.webview;

import android.app.DialogFragment;
import android.content.DialogInterface;

import ar.com.alpertron.calculators.MainActivity;

/**
 * Handles button and entry clicks of the main activity's dialogs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final DialogFragment target;
  public final int kind;

  public DialogClickListener(DialogFragment target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // kind must match target's dialog class, or the cast throws ClassCastException.
    switch (kind) {
    case 0: {
      final var activity = (MainActivity) ((MainActivity.ReviewDialog) target).getActivity();
      activity.requestReview();
      break;
    }
    case 1: {
      ((MainActivity) ((MainActivity.ChoiceDialog) target).getActivity()).onDialogChoice(which);
      break;
    }
    default:
      final var activity = (MainActivity) ((MainActivity.ExitDialog) target).getActivity();
      activity.cleanUp();
      activity.finish();
      break;
    }
  }
}

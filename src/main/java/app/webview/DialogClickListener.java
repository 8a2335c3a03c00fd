package app.webview;

import android.content.DialogInterface;

import androidx.fragment.app.m_2;

import ar.com.alpertron.calculators.MainActivity;

/**
 * Handles button and entry clicks of the main activity's dialogs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final m_2 target;
  public final int kind;

  public DialogClickListener(m_2 target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // `kind` decides how target is cast: 0 is the review dialog, 1 the choice dialog, anything
    // else the exit dialog. A target of the wrong type throws ClassCastException.
    switch (kind) {
    case 0: {
      final var activity = (MainActivity) ((MainActivity.ReviewDialog) target).h();
      boolean initialized = MainActivity.initialized;
      activity.requestReview();
      break;
    }
    case 1: {
      ((MainActivity) ((MainActivity.ChoiceDialog) target).h()).onDialogChoice(which);
      break;
    }
    default:
      final var activity = (MainActivity) ((MainActivity.ExitDialog) target).h();
      activity.cleanUp();
      activity.finish();
      break;
    }
  }
}

package app.webview;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
  /**
   * A click does nothing here; only the dialog's own handling applies.
   */
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {}
}

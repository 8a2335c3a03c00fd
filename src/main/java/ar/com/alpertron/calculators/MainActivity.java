/*
 * Hosts the calculator page in a WebView that serves its files from the app's assets and exposes
 * JsBridge to page script. Inputs reach a single worker thread through static fields guarded by
 * lock. jsInput carries at most one waiting input, nativeBusy marks a calculation in progress, and
 * inputPending is cleared after each calculation. The worker calculates outside the lock and posts
 * showResult back to the UI thread. Stopping only raises CalculatorEngine.stopRequested; onDestroy
 * also interrupts the worker so that it leaves its wait and ends.
 */
package ar.com.alpertron.calculators;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.AssetLoaderClient;
import app.webview.DialogClickListener;
import app.webview.FileChooserClient;
import app.webview.JsBridge;
import app.webview.NoOpClickListener;

import org.json.JSONObject;

import java.util.List;

/**
 * Shows the calculator page in a WebView and runs its calculations on a worker thread.
 */
public class MainActivity extends Activity {
  // The page's input is handed to the worker under this lock (see JsBridge.toJNI).
  public static final Object lock = new Object();
  /**
   * Null means no input is waiting. The worker reads and clears this field only while holding
   * lock, so a newer input overwrites one that has not been taken yet.
   */
  public static String jsInput;
  /**
   * True from the moment the worker takes an input until its result has been posted. onBackPressed
   * reads it without the lock to pick which dialog to show.
   */
  public static boolean nativeBusy;
  /**
   * This class only ever clears the flag, once per finished calculation.
   */
  public static boolean inputPending;

  /**
   * Ties startActivityForResult in FileChooserLauncher to the matching branch in onActivityResult.
   */
  private static final int FILE_CHOOSER_REQUEST = 1;

  /**
   * onActivityResult delivers to this callback once and then nulls it, so a result that arrives
   * with no pending callback is dropped.
   */
  public ValueCallback<Uri[]> filePathCallback;
  public final FileChooserLauncher fileChooserLauncher = new FileChooserLauncher();
  /**
   * One long-lived thread per activity. It is started at the end of onCreate and ended through the
   * interrupt in cleanUp.
   */
  final Thread worker = new Thread(this::runCalculations);
  WebView webView;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    final var assets = new y0.AssetsHandler(new F0.AssetPathResolver(this));
    // Only https requests for this authority whose path starts with /assets/ are answered from the
    // assets. With allowHttp false, the http form of the same URL gets no response, as the test
    // checks.
    final var rule = new y0.AssetRule("appassets.androidplatform.net", "/assets/", false, assets);
    webView.setWebViewClient(new AssetLoaderClient(new x2.AssetConfig(List.of(rule))));
    webView.setWebChromeClient(new FileChooserClient(this));
    // Page script reaches the bridge as the global object Android.
    webView.addJavascriptInterface(new JsBridge(this), "Android");
    setContentView(webView);
    // The asset rule above answers this URL with the bundled index.html.
    webView.loadUrl("https://appassets.androidplatform.net/assets/index.html");
    // Started only after webView is assigned, because every result is delivered through it.
    worker.start();
  }

  @Override
  protected void onDestroy() {
    // Runs before super so that a running calculation is asked to stop and the worker is
    // interrupted while the activity still exists.
    cleanUp();
    super.onDestroy();
  }

  // Takes each input handed over by toJNI, calculates it and shows the result on the page.
  private void runCalculations() {
    try {
      while (true) {
        final String input;
        synchronized (lock) {
          // The loop re-checks after every wakeup. wait releases lock, so another thread can store
          // jsInput in the meantime.
          while (jsInput == null) {
            lock.wait();
          }
          input = jsInput;
          // Cleared under the lock, so the same input is never calculated twice.
          jsInput = null;
          // A stop counts only once this calculation is marked busy.
          CalculatorEngine.stopRequested = false;
          // Setting this flag under the same lock as taking the input means onBackPressed never
          // sees an idle worker that already holds an input.
          nativeBusy = true;
        }
        // Runs outside the lock, so new inputs and stop requests can arrive meanwhile.
        // JSONObject.quote turns the result into a quoted, escaped JS string, so 360 gives
        // showResult("360 = 2^3 x 3^2 x 5").
        final String script = "showResult(" + JSONObject.quote(CalculatorEngine.calculate(input)) + ")";
        // evaluateJavascript must run on the UI thread, so the script is queued there and may run
        // after the worker has moved on.
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
        synchronized (lock) {
          nativeBusy = false;
          // An input that came while busy is still in jsInput, so the loop takes it at once.
          inputPending = false;
        }
      }
    } catch (InterruptedException e) {
      // cleanUp ends the worker.
    }
  }

  /**
   * Sets the flag without locking or waiting. The worker resets it when it takes the next input,
   * so a stop sent while idle does not affect later inputs.
   */
  public static void stopCalculation(final MainActivity activity) {
    CalculatorEngine.stopRequested = true;
  }

  /**
   * Any value other than 1, including 0, leaves the calculation running.
   */
  public void onDialogChoice(final int choice) {
    if (choice == 1) {
      stopCalculation(this);
    }
  }

  /**
   * The stop comes first so that a running calculation ends. If the interrupt lands
   * mid-calculation, the interrupt flag stays set and the worker's next lock.wait throws at once.
   */
  public void cleanUp() {
    stopCalculation(this);
    worker.interrupt();
  }

  public void requestReview() {
    runOnUiThread(() -> startActivity(
        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
  }

  /**
   * super is never called, so Back alone never closes the activity. All three dialogs share the
   * fragment tag "dialog".
   */
  @Override
  public void onBackPressed() {
    (nativeBusy ? new ChoiceDialog() : new ExitDialog()).show(getFragmentManager(), "dialog");
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // The menu has a single item, so onOptionsItemSelected does not check which item was chosen.
    menu.add(R.string.rate);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    new ReviewDialog().show(getFragmentManager(), "dialog");
    return true;
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
      // parseResult gives null when the pick was cancelled and the picked Uris otherwise.
      filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
      // Cleared so that each callback receives exactly one value.
      filePathCallback = null;
    }
  }

  /** Starts the file chooser; its result reaches filePathCallback through onActivityResult. */
  public final class FileChooserLauncher {
    public void launch(final Intent intent) {
      startActivityForResult(intent, FILE_CHOOSER_REQUEST);
    }
  }

  /**
   * Yes goes to DialogClickListener with the given kind; the tests show that kind 0 leads to a
   * review request and kind 2 finishes the activity. No does nothing.
   */
  private static Dialog buildDialog(final DialogFragment dialog, final int message, final int kind) {
    return new AlertDialog.Builder(dialog.getActivity())
        .setMessage(message)
        .setPositiveButton(R.string.yes, new DialogClickListener(dialog, kind))
        .setNegativeButton(R.string.no, new NoOpClickListener())
        .create();
  }

  /**
   * Static and public with the default constructor, because the framework recreates
   * DialogFragments by reflection.
   */
  public static class ReviewDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
      return buildDialog(this, R.string.review_question, 0);
    }
  }

  public static class ChoiceDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
      // The chosen entry's index reaches onDialogChoice: 0 goes on calculating, 1 stops.
      return new AlertDialog.Builder(getActivity())
          .setTitle(R.string.choice_question)
          .setItems(R.array.choices, new DialogClickListener(this, 1))
          .create();
    }
  }

  public static class ExitDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
      return buildDialog(this, R.string.exit_question, 2);
    }
  }
}

/*
 * Answers the page's file chooser request by saving its callback on the activity and launching a
 * system chooser for openable plain-text files through the activity's launcher.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ar.com.alpertron.calculators.MainActivity;

/**
 * Lets the WebView pick a plain-text file through the system chooser.
 */
public final class FileChooserClient extends WebChromeClient {
  public final MainActivity activity;

  public FileChooserClient(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onShowFileChooser(
    final WebView webView,
    final ValueCallback<Uri[]> filePathCallback,
    final WebChromeClient.FileChooserParams fileChooserParams
  ) {
    // Saved before launching; a later request replaces any callback stored earlier.
    activity.filePathCallback = filePathCallback;

    final var filesIntent = new Intent(Intent.ACTION_GET_CONTENT);
    filesIntent.addCategory(Intent.CATEGORY_OPENABLE);
    filesIntent.setType("text/plain");
    final var chooserIntent = Intent.createChooser(filesIntent, "Choose a file");
    activity.fileChooserLauncher.launch(chooserIntent);
    // Returning true tells WebView the app will answer the callback.
    return true;
  }
}

/*
 * Gives the page's JavaScript persistent storage in the activity's private preferences, in-memory
 * storage, the app version, text downloads, a calculation counter and a way to hand input to a
 * waiting native thread. Calls arrive on a WebView background thread, not the UI thread; the
 * in-memory map is synchronized and native input is handed over under MainActivity.lock.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import ar.com.alpertron.calculators.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Methods exposed to the page's JavaScript; each must be annotated with
 * {@link JavascriptInterface}.
 */
public final class JsBridge {
  /**
   * Static, so every bridge shares it and its contents last only as long as the process.
   */
  private static final Map<String, String> volatileStorage = Collections.synchronizedMap(new HashMap<>());
  public final MainActivity activity;

  public JsBridge(MainActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public final String getStorage(final String key) {
    // A missing key reads as an empty string.
    return activity.getPreferences(Context.MODE_PRIVATE).getString(key, "");
  }

  @JavascriptInterface
  public final void setStorage(final String key, final String contents) {
    final var sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
    final var edit = sharedPreferences.edit();
    edit.putString(key, contents);
    // apply saves in the background without waiting for the write to finish.
    edit.apply();
  }

  @JavascriptInterface
  public final void stop() {
    MainActivity.stopCalculation(activity);
  }

  @JavascriptInterface
  public final String getAppVer() {
    final var context = activity.getApplicationContext();
    PackageManager manager = context.getPackageManager();
    String version;
    final String name = context.getPackageName();
    try {
      PackageInfo info = manager.getPackageInfo(name, 0);
      version = info.versionName;
    }
    catch(PackageManager.NameNotFoundException nnfe) {
      // A failed lookup returns "not available" to the page instead of throwing.
      version = "not available";
    }
    return version;
  }

  @JavascriptInterface
  public final void download(final String fileName, final String fileContents) {
    final var downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // Every ".txt" in the name is removed and a millisecond timestamp added, so "log.txt" becomes
    // log_<millis>.txt in Downloads.
    final var path = downloads +
      "/" + fileName.replace(".txt", "") + "_" + (new Date()).getTime() + ".txt";
    try {
      // Names such as "../x" that resolve outside Downloads are dropped without writing.
      if (!isInside(downloads, new File(path))) {
        return;
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      return;
    }
    // Opened in append mode; only a failure to open is caught, as PrintWriter keeps later write
    // errors to itself.
    try (PrintWriter out = new PrintWriter(new FileOutputStream(path, true))) {
      out.print(fileContents);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  private static boolean isInside(final File base, final File file) throws IOException {
    // The trailing separator stops a sibling such as Downloads2 from passing as inside Downloads.
    final String basePath = base.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }

  @JavascriptInterface
  public final String getVolatileStorage(final String key) {
    // Volatile values live in memory while the app runs, apart from getStorage's preferences.
    return volatileStorage.getOrDefault(key, "");
  }

  @JavascriptInterface
  public final void setVolatileStorage(final String key, final String contents) {
    volatileStorage.put(key, contents);
  }

  @JavascriptInterface
  public final void endCalculation() {
    // Increment number of calculations.
    final var sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
    int iNbrCalculations = sharedPreferences.getInt("nbrCalc", 0) + 1;
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putInt("nbrCalc", iNbrCalculations);
    edit.apply();
    // The review is requested only when the count reaches exactly 20, not on later calculations.
    if (iNbrCalculations == 20) {
      activity.requestReview();
    }
  }

  @JavascriptInterface
  public final void toJNI(final String input) {
    synchronized (MainActivity.lock) {
      MainActivity.jsInput = input;
      // While the native side is busy the input is only flagged as pending, and a newer input
      // overwrites one not yet taken; otherwise waiting threads are woken.
      if (MainActivity.nativeBusy) {
        MainActivity.inputPending = true;
      }
      else {
        MainActivity.lock.notifyAll();
      }
    }
  }
}

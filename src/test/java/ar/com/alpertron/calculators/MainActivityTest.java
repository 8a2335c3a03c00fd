/*
 * Robolectric tests that drive MainActivity through its shadowed WebView, the JsBridge registered
 * as "Android", the asset client and the dialogs. The worker thread runs real calculations, so
 * tests poll with await and idle the main looper to run the work posted through runOnUiThread. The
 * static handoff fields outlive each activity and are reset after every test.
 */
package ar.com.alpertron.calculators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import app.webview.AssetLoaderClient;
import app.webview.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Must match the URL that onCreate loads.
   */
  private static final String PAGE = "https://appassets.androidplatform.net/assets/index.html";
  // 2^61 - 1 is prime: factoring it by trial division takes far longer than any test waits.
  private static final String LONG_INPUT = "2305843009213693951";

  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private JsBridge bridge;

  @Before
  public void start() {
    // setup runs the lifecycle through resume, so the worker thread is already running.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // The same bridge object that page script would call.
    bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
  }

  @After
  public void end() {
    // Runs onDestroy, whose cleanUp ends the worker of this test's activity.
    controller.destroy();
    // These statics are shared across tests in the JVM, so a leftover value would be taken by the
    // next test's worker.
    MainActivity.jsInput = null;
    MainActivity.nativeBusy = false;
    MainActivity.inputPending = false;
  }

  private static WebResourceResponse serve(WebViewClient client, String url) {
    final Uri uri = Uri.parse(url);
    // A minimal GET for the main frame; the view argument is null.
    return client.shouldInterceptRequest(null, new WebResourceRequest() {
      public Uri getUrl() { return uri; }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    });
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so queued
    // evaluateJavascript calls run. The final assert fails if the condition is still false.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private void awaitResult(String result) throws InterruptedException {
    // Matches JSONObject.quote's output only for results without quotes or backslashes.
    final String script = "showResult(\"" + result + "\")";
    await(() -> script.equals(shadowOf(activity.webView).getLastEvaluatedJavascript()));
  }

  private AlertDialog showDialog(Runnable opener, Class<?> expected) {
    opener.run();
    // DialogFragment.show commits its fragment asynchronously, so the looper must run before the
    // dialog can be found.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(expected.isInstance(activity.getFragmentManager().findFragmentByTag("dialog")));
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Lets the work queued by the click run before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void assertReviewRequested() {
    final Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=ar.com.alpertron.calculators", intent.getDataString());
  }

  @Test
  public void startLoadsThePageFromTheAssets() throws Exception {
    assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    final WebResourceResponse page = serve(shadowOf(activity.webView).getWebViewClient(), PAGE);
    assertEquals("text/html", page.getMimeType());
    // The path is relative to the module directory, where the test runs.
    assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/index.html")), page.getData().readAllBytes());
  }

  @Test
  public void assetRulesServeOnlyMatchingRequests() throws Exception {
    final WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    // These three fail on scheme (allowHttp is false), host and path prefix, in that order.
    assertNull(serve(client, "http://appassets.androidplatform.net/assets/index.html"));
    assertNull(serve(client, "https://example.com/assets/index.html"));
    assertNull(serve(client, "https://appassets.androidplatform.net/other/index.html"));
    // The .svgz asset is expected to come back as readable SVG text.
    assertTrue(new String(serve(client, PAGE.replace("index.html", "icon.svgz")).getData().readAllBytes()).startsWith("<svg"));
    // A missing asset under a matching rule still gets a response, with null data, unlike a
    // non-matching request, which gets none.
    assertNull(serve(client, PAGE.replace("index.html", "missing.html")).getData());
    final var handler = new y0.AssetsHandler(new F0.AssetPathResolver(activity));
    final var httpClient = new AssetLoaderClient(new x2.AssetConfig(List.of(
        new y0.AssetRule("appassets.androidplatform.net", "/assets/", true, handler))));
    // The same rule with allowHttp true also accepts the http form of the URL.
    assertEquals("text/html", serve(httpClient, PAGE.replace("https", "http")).getMimeType());
  }

  @Test
  public void calculationResultsReachThePageAndBusyInputIsTakenNext() throws Exception {
    bridge.toJNI("360");
    awaitResult("360 = 2^3 x 3^2 x 5");
    // The long input keeps the worker busy, so the next input arrives while busy.
    bridge.toJNI(LONG_INPUT);
    await(() -> MainActivity.nativeBusy);
    bridge.toJNI("no number");
    // That input waits in jsInput while the long calculation runs.
    assertTrue(MainActivity.inputPending);
    bridge.stop();
    // The stopped calculation posts Stopped first, then the worker takes the waiting input at
    // once; the last script shown is that input's error.
    awaitResult("Error: enter a whole number above 1");
    assertFalse(MainActivity.inputPending);
  }

  @Test
  public void stopEndsTheRunningCalculation() throws Exception {
    bridge.toJNI(LONG_INPUT);
    await(() -> MainActivity.nativeBusy);
    bridge.stop();
    awaitResult("Stopped");
  }

  @Test
  public void storageLastsAcrossRestarts() {
    // Survives destroy and a fresh setup; start() replaces controller, activity and bridge.
    bridge.setStorage("input", "360");
    controller.destroy();
    start();
    assertEquals("360", bridge.getStorage("input"));
    // An unknown key gives an empty string, not null.
    assertEquals("", bridge.getStorage("unknown"));
  }

  @Test
  public void volatileStorageIsKeptApartWhileTheAppRuns() {
    bridge.setVolatileStorage("result", "42");
    assertEquals("42", bridge.getVolatileStorage("result"));
    // Volatile values never reach persistent storage under the same key.
    assertEquals("", bridge.getStorage("result"));
    assertEquals("", bridge.getVolatileStorage("unknown"));
  }

  @Test
  public void appVersionIsTheManifestVersionName() {
    // Matches the manifest's versionName in the test build.
    assertEquals("1.0", bridge.getAppVer());
  }

  @Test
  public void downloadWritesIntoDownloadsOnly() throws Exception {
    final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // Expects an empty Downloads folder at the start. The saved name gets a numeric suffix before
    // the extension, as in result_<digits>.txt.
    bridge.download("result.txt", "360 = 2^3 x 3^2 x 5");
    final File[] saved = downloads.listFiles();
    assertEquals(1, saved.length);
    assertTrue(saved[0].getName().matches("result_\\d+\\.txt"));
    assertEquals("360 = 2^3 x 3^2 x 5", Files.readString(saved[0].toPath()));
    final int outside = downloads.getParentFile().list().length;
    // A name that climbs out of Downloads must write nothing there or in its parent, so the entry
    // count stays the same.
    bridge.download("../escape.txt", "x");
    assertEquals(outside, downloads.getParentFile().list().length);
  }

  @Test
  public void twentiethCalculationRequestsAReview() {
    // Nineteen calculations start no activity; the twentieth sends the review intent.
    for (int i = 0; i < 19; i++) {
      bridge.endCalculation();
    }
    assertNull(shadowOf(activity).getNextStartedActivity());
    bridge.endCalculation();
    assertReviewRequested();
  }

  @Test
  public void fileChooserHandsThePickedFileToThePage() {
    // Robolectric has no WebView provider: parseResult gets one that takes a picked file's Uri.
    final Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class},
        (proxy, method, args) -> (int) args[0] == Activity.RESULT_OK ? new Uri[] {((Intent) args[1]).getData()} : null);
    // Every WebViewFactoryProvider method returns the statics proxy above. The field is not
    // restored afterwards.
    ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
    final Uri[][] picked = new Uri[1][];
    final ValueCallback<Uri[]> callback = value -> picked[0] = value;
    final Uri file = Uri.parse("content://files/input.txt");
    shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null);
    final Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The chooser wraps a GET_CONTENT intent for text/plain files.
    final Intent files = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
    assertEquals("text/plain", files.getType());
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
    assertArrayEquals(new Uri[] {file}, picked[0]);
    // A second chooser is cancelled, so the callback receives null and replaces the earlier pick.
    shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null);
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    assertNull(picked[0]);
  }

  @Test
  public void reviewDialogYesRequestsAReview() {
    final Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    // The menu holds a single item titled "Rate this app".
    assertEquals("Rate this app", menu.getItem(0).getTitle());
    click(showDialog(() -> activity.onOptionsItemSelected(menu.getItem(0)), MainActivity.ReviewDialog.class), DialogInterface.BUTTON_POSITIVE);
    assertReviewRequested();
  }

  @Test
  public void backWhileBusyOffersToStop() throws Exception {
    bridge.toJNI(LONG_INPUT);
    await(() -> MainActivity.nativeBusy);
    // Item 0 keeps the calculation going, so the stop flag stays false.
    shadowOf(showDialog(activity::onBackPressed, MainActivity.ChoiceDialog.class)).clickOnItem(0);
    assertFalse(CalculatorEngine.stopRequested);
    // While still busy, a second Back offers the choice again, and item 1 stops the calculation.
    shadowOf(showDialog(activity::onBackPressed, MainActivity.ChoiceDialog.class)).clickOnItem(1);
    awaitResult("Stopped");
  }

  @Test
  public void backWhenIdleOffersToExit() throws Exception {
    // No leaves the activity open; Yes finishes it.
    click(showDialog(activity::onBackPressed, MainActivity.ExitDialog.class), DialogInterface.BUTTON_NEGATIVE);
    assertFalse(activity.isFinishing());
    click(showDialog(activity::onBackPressed, MainActivity.ExitDialog.class), DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    // The worker must already have ended on the Yes path, before @After destroys the activity.
    activity.worker.join(5000);
    assertFalse(activity.worker.isAlive());
  }
}

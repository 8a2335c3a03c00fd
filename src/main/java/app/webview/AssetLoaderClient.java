/*
 * Answers WebView resource requests from the app's bundled assets. shouldInterceptRequest tries
 * the configured rules in order. The first rule whose scheme, authority and path prefix match, and
 * that has a handler, opens the rest of the path through the handler's resolver context. It
 * gunzips .svgz files and guesses the MIME type from the path. Returning null lets the WebView
 * fetch the URL itself.
 */
package app.webview;

import F0.AssetPathResolver;

import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Serves matching WebView requests from the app's assets, after stripping
 * the configured path prefix.
 */
public final class AssetLoaderClient extends WebViewClientCompat {
  public final x2.AssetConfig handlerConfig;

  public AssetLoaderClient(x2.AssetConfig handlerConfig) {
    this.handlerConfig = handlerConfig;
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
    final var uri = request.getUrl();
    for (Object item : (List) handlerConfig.rules) {
      final var rule = (y0.AssetRule) item;
      // Only http and https are served, and http only when the rule allows it.
      final boolean isHttp = uri.getScheme().equals("http");
      final String prefix = rule.path;
      if (isHttp && !rule.allowHttp
          || !uri.getScheme().equals("http") && !uri.getScheme().equals("https")
          || !uri.getAuthority().equals(rule.authority)
          || !uri.getPath().startsWith(prefix)) {
        continue;
      }
      final y0.AssetsHandler handler = rule.handler;
      if (handler == null) {
        continue;
      }
      final String path = uri.getPath().replaceFirst(prefix, "");
      try {
        final AssetPathResolver resolver = handler.resolver;
        // One leading slash is dropped, so /css/a.css becomes css/a.css; a bare "/" stays as is.
        final String assetPath = path.length() > 1 && path.charAt(0) == '/' ? path.substring(1) : path;
        final InputStream stream = resolver.context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
        final InputStream content = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
        return new WebResourceResponse(AssetPathResolver.guessMimeType(path), null, content);
      } catch (IOException e) {
        Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
        // An open failure gives an empty response instead of null, so the URL is not loaded the
        // normal way.
        return new WebResourceResponse(null, null, null);
      }
    }
    return null;
  }
}

package app.binding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 웹뷰 뷰 바인딩 객체
 */
public final class WebViewBinding {
  /**
   * Only the image and the web view are exposed.
   */
  public final ImageView image;

  public final WebView webView;

  /**
   * The root layout is accepted but not stored.
   */
  public WebViewBinding(LinearLayout rootView, ImageView image,
      WebView webView) {
    this.image = image;
    this.webView = webView;
  }
}

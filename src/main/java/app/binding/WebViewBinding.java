/*
 * Inflates a layout holding an image and a web view under a LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentatia.trot.R;

/**
 * 웹뷰 뷰 바인딩 객체
 */
public final class WebViewBinding {
  public final LinearLayout rootView;

  public final ImageView image;

  public final WebView webView;

  public WebViewBinding(LinearLayout rootView, ImageView image,
      WebView webView) {
    this.rootView = rootView;
    this.image = image;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.web_view, null, false);
    // Plain findViewById also checks the root itself and returns null when nothing matches; its
    // return type is inferred from the parameters, so a wrong view type throws ClassCastException.
    return new WebViewBinding((LinearLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.web_view));
  }
}

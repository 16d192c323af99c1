package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.r61;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import app.prefs2.BitmapDecoder;

public final class ImageLoadTask extends ImageRequest {

    public final boolean useBitmapDecoder = true;

    public Bitmap bitmap;
    public Drawable drawable;

    public ImageLoadTask(Context context, ImageOptions options) {

        if(TextUtils.isEmpty(options.url) || options.url.equalsIgnoreCase("null")) {

            if(TextUtils.isEmpty(options.fallbackUrl)) {

                return;
            }

            url = options.fallbackUrl;
        } else {

            url = options.url;
        }

        String cacheDir = ImageCache.cacheDir(context);

        r61.a(cacheDir);

        setPath(ImageCache.cachePath(url, cacheDir));

        ready = true;
    }

    @Override
    public final void decodeFile() {

        if(downloaded) {

            if (useBitmapDecoder) {
                bitmap = BitmapDecoder.decodeFile(filePath);
            } else {
                drawable = Drawable.createFromPath(filePath);
            }

            if (bitmap == null && drawable == null) {

                // file is broken, delete it
                new File(filePath).delete();

                errorCode = -100;
                errorMessage = "Image Loading Error";
            }
        }
    }

    @Override
    public final boolean decodeBytes(byte[] bytes) {

        if (useBitmapDecoder) {

            bitmap = BitmapDecoder.decodeBytes(bytes);

        } else {

            InputStream in = new ByteArrayInputStream(bytes);

            drawable = Drawable.createFromStream(in, filePath);
        }

        if (bitmap == null && drawable == null) {
            new File(filePath).delete();

            errorCode = -100;
            errorMessage = "Image Loading Error";
            return false;
        } else {

            return true;
        }
    }
}

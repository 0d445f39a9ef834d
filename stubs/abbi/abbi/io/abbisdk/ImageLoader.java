// Stand-in for the SDK's image loader: can't fetch images here, so it only logs each request and leaves the view as it is.
package abbi.io.abbisdk;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(String url, ImageView view) {
        Logger.debug("image requested: " + url);
    }
}

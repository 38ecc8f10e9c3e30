/*
 * with ignores its context and makes a new loader. load passes the address to the shared Picasso
 * instance and returns the unfinished request for the caller to target.
 */
package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Loads an image from an address into an ImageView: with(context).load(url).into(view), through Picasso. */
public class ImageLoader {

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public RequestCreator load(String url) {
        return Picasso.get().load(url);
    }
}

// Stand-in for pl.droidsonroids:android-gif-drawable, whose native code cannot load on the JVM.
// A plain ImageView; a GifDrawable set on it shows its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Unlike the library, src GIFs get no GifDrawable.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

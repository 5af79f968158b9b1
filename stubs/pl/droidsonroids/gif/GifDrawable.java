// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (native decoder, cannot
// run on the JVM): it decodes only the first frame of the file with BitmapFactory and shows it
// still, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(Resources.getSystem(), decodeFirstFrame(file));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    private static Bitmap decodeFirstFrame(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("GIF file not found: " + file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF: " + file);
        }
        return bitmap;
    }
}

// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// image addresses of the form "<scheme>://<path>", e.g. "drawable://icon_emoji_light".
package emoticon.keyboard.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageSource {
    public enum Scheme {
        DRAWABLE("drawable");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String toUri(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            return uri.substring(prefix.length());
        }

        public boolean belongsTo(String uri) {
            return uri != null && uri.startsWith(prefix);
        }
    }

    /** The drawable an address names, or null. */
    public static Drawable getDrawable(Context context, String uri) {
        if (Scheme.DRAWABLE.belongsTo(uri)) {
            int id = context.getResources().getIdentifier(Scheme.DRAWABLE.crop(uri), "drawable", context.getPackageName());
            if (id == 0) {
                id = context.getResources().getIdentifier(Scheme.DRAWABLE.crop(uri), "mipmap", context.getPackageName());
            }
            if (id != 0) return context.getResources().getDrawable(id);
        }
        return null;
    }
}

// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// finds unicode emoji in text and puts an EmoticonSpan over one, drawn from the drawable named
// "emoji_<hex code point>" (e.g. emoji_1f600) when the app has one.
package emoticon.keyboard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import emoticon.keyboard.widget.EmoticonSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonParser {
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}][\\x{FE0F}\\x{1F3FB}-\\x{1F3FF}]?");

    public static Matcher getMatcher(CharSequence text) {
        return EMOJI.matcher(text);
    }

    /** @param mode the pixel size from EmoticonDisplayUtils.getEmoticonMode */
    public static void setEmoticonSpan(Context context, Spannable spannable, String key, int mode, int start, int end) {
        int resId = context.getResources().getIdentifier("emoji_" + key, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, mode, mode);
        spannable.setSpan(new EmoticonSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

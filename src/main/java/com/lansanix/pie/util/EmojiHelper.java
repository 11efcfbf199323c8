/*
 * Turns bracketed emoji codes in text into inline images. The code list is read once into a static
 * list from two resource arrays paired by index. Each match of the pattern in a string is compared
 * against that list and, when found, covered by an ImageSpan whose bitmap is decoded once and kept
 * in a static cache keyed by the code. toEmojiSpannable returns the result, appendEmojiText
 * appends it to an EditText, and setEmojiText sizes images to a TextView's font; the constructor
 * loads the list these scans read.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Emoji;

import emoticon.keyboard.utils.KeyboardUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

    private static ArrayList<Emoji> emojis;
    /**
     * Keyed by emoji text; every new EmojiHelper replaces it with an empty map, dropping bitmaps
     * decoded earlier.
     */
    private static Map<String, Bitmap> bitmapCache;
    private static EmojiHelper instance;

    public EmojiHelper() {
        getEmojis();
        bitmapCache = new HashMap<>();
    }

    /**
     * A key already present is returned as is, including a null bitmap from a failed decode, since
     * HashMap stores null values and containsKey still reports true.
     */
    private Bitmap loadBitmap(Resources res, String key, int resource) {
        if (bitmapCache.containsKey(key)) {
            return bitmapCache.get(key);
        }
        Bitmap bm = BitmapFactory.decodeResource(res, resource, new BitmapFactory.Options());
        bitmapCache.put(key, bm);
        return bm;
    }

    /**
     * Resource ids and texts are paired by position, so EmojiTextArray needs at least as many
     * entries as EmojiResArray or this throws ArrayIndexOutOfBoundsException; an entry that is not
     * a resource gets id -1.
     */
    private ArrayList<Emoji> loadEmojis(Context context) {
        TypedArray emojiesArray = context.getResources().obtainTypedArray(R.array.EmojiResArray);
        int[] emojies = new int[emojiesArray.length()];
        for (int j = 0; j < emojiesArray.length(); j++) {
            emojies[j] = emojiesArray.getResourceId(j, -1);
        }
        emojiesArray.recycle();
        ArrayList<Emoji> datas = new ArrayList<>();
        String emojiText[] = context.getResources().getStringArray(R.array.EmojiTextArray);
        for (int i = 0; i < emojies.length; i++) {
            Emoji emoji = new Emoji();
            emoji.setImageUri(emojies[i]);
            emoji.setContent(emojiText[i]);
            datas.add(emoji);
        }
        return datas;
    }

    /**
     * Lazy and unsynchronized; creating the instance also loads the emoji list.
     */
    public static EmojiHelper getInstance() {
        if (instance == null) {
            instance = new EmojiHelper();
        }
        return instance;
    }

    public SpannableString toEmojiSpannable(Context context, String source) {
        // The emoji size comes from the emoji_width integer resource, read as dp and converted to
        // pixels.
        return toEmojiSpannable(context, source, DensityUtil.dpToPx(context.getResources().getInteger(R.integer.emoji_width)));
    }

    public SpannableString toEmojiSpannable(Context context, String source, int widthHeight) {
        if (TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(source);
        Resources res = context.getResources();
        // Matches "[", the shortest run of one or more non-space characters, then "]": "hi
        // [smile][wave]" yields "[smile]" and "[wave]", and the whole match, brackets included, is
        // compared with each emoji's content.
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        // Tokens with no matching emoji stay as plain text; each match scans the list from the
        // start and stops at the first equal content.
        while (matcher.find()) {
            Iterator<Emoji> iterator = emojis.iterator();
            String key = matcher.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (key.equals(emoji.getContent())) {
                    Bitmap bm = loadBitmap(res, emoji.getContent(), emoji.getImageUri());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
                    // Images are drawn square, widthHeight by widthHeight pixels, whatever the
                    // bitmap's own size.
                    bitmapDrawable.setBounds(0, 0, widthHeight, widthHeight);
                    ImageSpan span = new ImageSpan(bitmapDrawable);
                    spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return spannableString;
    }

    public ArrayList<Emoji> getEmojis() {
        if (null == emojis) {
            // Loaded once, from the context returned by PiE.Companion.getPieContext().
            emojis = loadEmojis(PiE.Companion.getPieContext());
        }
        return emojis;
    }

    /**
     * Uses the same matching as toEmojiSpannable, but the spans go on a builder that is appended
     * after the EditText's current text rather than replacing it.
     */
    public void appendEmojiText(Context context, EditText editText, int emojiWidth, String source) throws IOException {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        Resources res = context.getResources();
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            Iterator<Emoji> iterator = emojis.iterator();
            String key = matcher.group();
            while (iterator.hasNext()) {
                Emoji emoji = iterator.next();
                if (key.equals(emoji.getContent())) {
                    Bitmap bm = loadBitmap(res, emoji.getContent(), emoji.getImageUri());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
                    bitmapDrawable.setBounds(0, 0, emojiWidth, emojiWidth);
                    ImageSpan span = new ImageSpan(bitmapDrawable);
                    spannableStringBuilder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        editText.append(spannableStringBuilder);
    }

    public void setEmojiText(Context context, TextView tvName, String content) {
        // When this is below 1 pixel, the image size falls back to 26dp converted to pixels.
        int emojiWidth = KeyboardUtils.getFontHeight(tvName);
        if (emojiWidth < 1) {
            emojiWidth = DensityUtil.dpToPx(26f);
        }
        tvName.setText(toEmojiSpannable(context, content, emojiWidth));
    }

}

package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.LruCache;

import com.aajachat.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji string-to-resource mapping utility.
 * <p>
 * Maps [xxx] emoji tags, plus the [picture], [video] and [gif] media tags, to drawables and
 * provides parsing, matching and conversion of such tags into image spans.
 * Used by EmojiEditText and EmojiTextView.
 * </p>
 */
public class EmojiUtils {

    /**
     * Matches bracketed runs of ASCII letters only, such as [smile]; tags with digits or other
     * characters never match.
     */
    private static Pattern pattern = Pattern.compile("\\[[a-zA-Z]+\\]");

    /**
     * LinkedHashMap keeps insertion order, and getEmojiNames relies on it for grid order.
     */
    private static Map<String, Integer> emojiResMap = new LinkedHashMap<>();

    /**
     * LruCache counts entries here because sizeOf is not overridden, so up to 204800 bitmaps can
     * be held.
     */
    private static LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(100 * 2048);

    static {
        emojiResMap.put("[grin]", R.drawable.u1f600);
        emojiResMap.put("[beam]", R.drawable.u1f601);
        emojiResMap.put("[tears]", R.drawable.u1f602);
        emojiResMap.put("[grinning]", R.drawable.u1f604);
        emojiResMap.put("[sweat]", R.drawable.u1f605);
        emojiResMap.put("[squint]", R.drawable.u1f606);
        emojiResMap.put("[wink]", R.drawable.u1f609);
        emojiResMap.put("[smileye]", R.drawable.u1f60a);
        emojiResMap.put("[sunglasses]", R.drawable.u1f60e);
        emojiResMap.put("[hearteye]", R.drawable.u1f60d);
        emojiResMap.put("[kiss]", R.drawable.u1f618);
        emojiResMap.put("[smile]", R.drawable.u263a);
        emojiResMap.put("[hug]", R.drawable.u1f917);
        emojiResMap.put("[stareye]", R.drawable.u1f929);
        emojiResMap.put("[nomouth]", R.drawable.u1f636);
        emojiResMap.put("[rolling]", R.drawable.u1f644);
        emojiResMap.put("[sad]", R.drawable.u1f625);
        emojiResMap.put("[sleepy]", R.drawable.u1f62a);
        emojiResMap.put("[sleeping]", R.drawable.u1f634);
        emojiResMap.put("[tongueface]", R.drawable.u1f61c);
        emojiResMap.put("[squinting]", R.drawable.u1f61d);
        emojiResMap.put("[updown]", R.drawable.u1f643);
        emojiResMap.put("[money]", R.drawable.u1f911);
        emojiResMap.put("[frown]", R.drawable.u1f641);
        emojiResMap.put("[steam]", R.drawable.u1f624);
        emojiResMap.put("[cry]", R.drawable.u1f62d);
        emojiResMap.put("[fearful]", R.drawable.u1f628);
        emojiResMap.put("[grimace]", R.drawable.u1f62c);
        emojiResMap.put("[fear]", R.drawable.u1f631);
        emojiResMap.put("[flush]", R.drawable.u1f633);
        emojiResMap.put("[dizzy]", R.drawable.u1f635);
        emojiResMap.put("[angry]", R.drawable.u1f620);
        emojiResMap.put("[ill]", R.drawable.u1f637);
        emojiResMap.put("[nauseated]", R.drawable.u1f922);
        emojiResMap.put("[halo]", R.drawable.u1f607);
        emojiResMap.put("[covermouth]", R.drawable.u1f92d);
        emojiResMap.put("[smilehorn]", R.drawable.u1f608);
        emojiResMap.put("[angryhorn]", R.drawable.u1f47f);
        emojiResMap.put("[clown]", R.drawable.u1f921);
        emojiResMap.put("[ghost]", R.drawable.u1f47b);
        emojiResMap.put("[alien]", R.drawable.u1f47d);
        emojiResMap.put("[monster]", R.drawable.u1f47e);
        emojiResMap.put("[robot]", R.drawable.u1f916);
        emojiResMap.put("[poo]", R.drawable.u1f4a9);
        emojiResMap.put("[grincat]", R.drawable.u1f63a);
        emojiResMap.put("[grinningcat]", R.drawable.u1f638);
        emojiResMap.put("[tearcat]", R.drawable.u1f639);
        emojiResMap.put("[smilecat]", R.drawable.u1f63b);
        emojiResMap.put("[wrycat]", R.drawable.u1f63c);
        emojiResMap.put("[kisscat]", R.drawable.u1f63d);
        emojiResMap.put("[wearycat]", R.drawable.u1f640);
        emojiResMap.put("[crycat]", R.drawable.u1f63f);
        emojiResMap.put("[poutcat]", R.drawable.u1f63e);
        emojiResMap.put("[closeyes]", R.drawable.u1f648);
        emojiResMap.put("[closears]", R.drawable.u1f649);
        emojiResMap.put("[nospeak]", R.drawable.u1f64a);
        emojiResMap.put("[eyes]", R.drawable.u1f440);
        emojiResMap.put("[tongue]", R.drawable.u1f445);
        emojiResMap.put("[mouth]", R.drawable.u1f444);
        emojiResMap.put("[kissmark]", R.drawable.u1f48b);
        emojiResMap.put("[arrow]", R.drawable.u1f498);
        emojiResMap.put("[heart]", R.drawable.u2764);
        emojiResMap.put("[brokenheart]", R.drawable.u1f494);
        emojiResMap.put("[twoheart]", R.drawable.u1f495);
        emojiResMap.put("[sparkheart]", R.drawable.u1f496);
        emojiResMap.put("[letter]", R.drawable.u1f48c);
        emojiResMap.put("[zzz]", R.drawable.u1f4a4);
        emojiResMap.put("[lipstick]", R.drawable.u1f484);
        emojiResMap.put("[ring]", R.drawable.u1f48d);
        emojiResMap.put("[gem]", R.drawable.u1f48e);
        emojiResMap.put("[crown]", R.drawable.u1f451);
        emojiResMap.put("[fullmoon]", R.drawable.u1f31d);
        emojiResMap.put("[newmoon]", R.drawable.u1f31a);
        emojiResMap.put("[partypopper]", R.drawable.u1f389);
        emojiResMap.put("[confetti]", R.drawable.u1f38a);
        // The media tags share the lookup map with the emojis so that they are rendered as images
        // as well.
        emojiResMap.put("[picture]", R.drawable.emoji_pic);
        emojiResMap.put("[video]", R.drawable.emoji_video);
        emojiResMap.put("[gif]", R.drawable.emoji_gif);
    }

    /**
     * The media tags [picture], [video] and [gif] are excluded, so they do not appear in the
     * emoji grid.
     */
    static List<String> getEmojiNames() {
        List<String> emojis = new ArrayList<>(emojiResMap.keySet());
        emojis.remove("[picture]");
        emojis.remove("[video]");
        emojis.remove("[gif]");
        return emojis;
    }

    /**
     * Checks whether the text contains any known [emoji] tags.
     *
     * @param text The text to check
     * @return true if emoji tags are found
     */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text))
            return false;

        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String emojiText = matcher.group();
            // A bracketed word that is not in the map does not count as an emoji.
            Integer res = getEmojiRes(emojiText);
            if (res != null)
                return true;
        }
        return false;
    }

    /**
     * Checks whether the text contains [video], [picture] or [gif] tokens.
     *
     * @param text The text content
     * @return true if media tokens are found
     */
    public static boolean containsMedia(String text) {
        // Plain substring checks, so these tags count even when part of longer text.
        return !TextUtils.isEmpty(text) &&
                (text.contains("[video]") || text.contains("[picture]") || text.contains("[gif]"));
    }

    /**
     * Retrieves the drawable resource ID corresponding to an emoji key.
     *
     * @param emojiStr Emoji string, e.g. "[smile]"
     * @return Drawable resource ID, or null if not found
     */
    static Integer getEmojiRes(String emojiStr) {
        return emojiResMap.get(emojiStr);
    }


    /**
     * Converts a string containing [xxx] emoji tags to a SpannableString
     * by replacing [xxx] with the corresponding image spans.
     *
     * @param context       The context
     * @param textSize      The base text size, used to calculate emoji image size
     * @param content       The original text
     * @return The text with emojis replaced by images
     */
    public static SpannableString toEmojiSpannable(Context context, float textSize, String content) {
        SpannableString spannable = new SpannableString(content);
        return applyEmoji(context, textSize, spannable);
    }

    /**
     * Modifies and returns the SpannableString it is given; only tags found in the map get spans.
     */
    public static SpannableString applyEmoji(Context context, float textSize, SpannableString spannable) {
        Resources resources = context.getResources();

        // Use regex to match all tokens in [xxx] format
        Matcher matcher = pattern.matcher(spannable);

        while (matcher.find()) {
            String emojiStr = matcher.group();
            int start = matcher.start();
            Integer resId = getEmojiRes(emojiStr);
            if (resId != null) {
                // Cached bitmaps are keyed by resource alone, so the first text size scaled for a
                // resource is reused at every other size.
                Bitmap bitmap = bitmapCache.get(resId);
                if (bitmap == null) {
                    // Cast binds before the multiply: textSize 15.7 gives 15 * 6 / 5 = 18 pixels.
                    int size = (int) textSize * 6 / 5;
                    Bitmap original = BitmapFactory.decodeResource(resources, resId);
                    if (original == null) {
                        // Tags that fail to decode are skipped and left as plain text.
                        continue;
                    }
                    bitmap = Bitmap.createScaledBitmap(original, size, size, true);
                    bitmapCache.put(resId, bitmap);
                }

                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // EXCLUSIVE_EXCLUSIVE, so text typed right next to the tag is not covered by the
                // image.
                spannable.setSpan(imageSpan, start, start + emojiStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}

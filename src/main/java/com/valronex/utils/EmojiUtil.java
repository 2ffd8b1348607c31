/*
 * Turns textual emoji codes of the form [em2_NN] into inline bitmap ImageSpans and edits EditText
 * content so that each code acts as one unit. EMOJI_CODES and EMOJI_RES_IDS are parallel by index.
 * insertEmoji picks a code by position, rebuilds the text and calls addEmojiSpans.
 * deleteEmojiBeforeCursor removes a whole 8-character code when the cursor sits right after one.
 */
package com.valronex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.valronex.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    /**
     * The 21st entry has no matching code in EMOJI_CODES, so addEmojiSpans never selects it.
     */
    public static final Integer[] EMOJI_RES_IDS = {
            R.drawable.em2_01, R.drawable.em2_02, R.drawable.em2_03,
            R.drawable.em2_04, R.drawable.em2_05, R.drawable.em2_06,
            R.drawable.em2_07, R.drawable.em2_08, R.drawable.em2_09,
            R.drawable.em2_10, R.drawable.em2_11, R.drawable.em2_12,
            R.drawable.em2_13, R.drawable.em2_14, R.drawable.em2_15,
            R.drawable.em2_16, R.drawable.em2_17, R.drawable.em2_18,
            R.drawable.em2_19, R.drawable.em2_20, R.drawable.em2_del
    };

    public static String[] EMOJI_CODES = {
            "[em2_01]", "[em2_02]", "[em2_03]", "[em2_04]", "[em2_05]",
            "[em2_06]", "[em2_07]", "[em2_08]", "[em2_09]", "[em2_10]",
            "[em2_11]", "[em2_12]", "[em2_13]", "[em2_14]", "[em2_15]",
            "[em2_16]", "[em2_17]", "[em2_18]", "[em2_19]", "[em2_20]"
    };

    private static List<String> EMOJI_CODE_LIST = Arrays.asList(EMOJI_CODES);

    /**
     * Matches [em2_00] through [em2_29], wider than the code list, so a match such as [em2_25]
     * fails the indexOf check and stays plain text.
     */
    public static Pattern EMOJI_PATTERN = Pattern.compile("\\[em2_[0-2][0-9]\\]");

    public static SpannableString addEmojiSpans(Context context, SpannableString text) {
        Matcher matcher = EMOJI_PATTERN.matcher(text.toString());
        while (matcher.find()) {
            String code = matcher.group();
            int index = EMOJI_CODE_LIST.indexOf(code);
            if (index != -1) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), EMOJI_RES_IDS[index]);
                // Each match decodes the bitmap anew; the thumbnail step keeps its original width
                // and height.
                Bitmap dstbmp = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight());
                ImageSpan span = new ImageSpan(context, dstbmp);
                // Spans are set on the passed SpannableString itself, which is also the return
                // value.
                text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return text;
    }

    public static void deleteEmojiBeforeCursor(EditText editText) {
        Editable editable = editText.getText();
        if (editable.length() <= 0) {
            return;
        }

        int selection = editText.getSelectionStart();
        if (selection == 0) {
            return;
        }

        String content = editable.toString();
        content = content.substring(0, selection);

        // Every code is 8 characters. For hi[em2_03] with the cursor at 10, the last [em2_ is at 2
        // and 2 + 8 equals the cursor, so characters 2 to 10 are deleted; otherwise one character
        // is removed.
        if (content.length() >= 8) {
            int start = content.lastIndexOf("[em2_");
            int end = start + 8;

            if (end == selection) {
                String emoji = editable.toString().substring(start, end);
                Matcher matcher = EMOJI_PATTERN.matcher(emoji);
                if (matcher.find()) {
                    editable.delete(selection - 8, selection);
                } else {
                    editable.delete(selection - 1, selection);
                }
            } else {
                editable.delete(content.offsetByCodePoints(selection, -1), selection);
            }
        } else {
            editable.delete(content.offsetByCodePoints(selection, -1), selection);
        }
    }

    /**
     * True when the text holds an emoji character (a character outside the Basic Multilingual Plane,
     * or one of the symbol, dingbat and variation-selector ranges emoji are drawn from), which the
     * server cannot store.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)
                    || (c >= 0x2600 && c <= 0x27BF)
                    || (c >= 0x2B00 && c <= 0x2BFF)
                    || (c >= 0xFE00 && c <= 0xFE0F)
                    || c == 0x200D || c == 0x20E3) {
                return true;
            }
        }
        return false;
    }

    public static void insertEmoji(Context context, EditText editText, int position) {
        // position must be 0 to 19; a larger value throws ArrayIndexOutOfBoundsException.
        String emojiCode = EMOJI_CODES[position];

        int selection = editText.getSelectionStart();
        String content = editText.getText().toString();
        String start = content.substring(0, selection);
        String end = content.substring(selection, content.length());

        content = start + emojiCode + end;
        SpannableString spannable = new SpannableString(content);
        spannable = addEmojiSpans(context, spannable);

        // Replacing the whole text re-applies spans to every code, and the cursor is then placed
        // just after the inserted code.
        editText.setText(spannable);
        editText.setSelection(selection + emojiCode.length());
    }
}

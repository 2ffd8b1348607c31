package com.valronex.utils;

/**
 * EmojiUtil under the name some screens use (containsEmoji).
 */
public class EmojiUtils extends EmojiUtil {
}

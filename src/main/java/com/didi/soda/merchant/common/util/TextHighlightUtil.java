/*
 * Colors every case-insensitive occurrence of given keywords inside a TextView's text. Each
 * keyword is trimmed and regex-escaped so it matches literally. Each match gets a
 * ForegroundColorSpan in the resolved color, and the spanned text is then set on the view.
 * highlightText is the single-keyword form using the orange color resource. splitByLength is a
 * separate helper that cuts a string into fixed-size pieces.
 */
package com.didi.soda.merchant.common.util;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.didi.soda.merchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字高亮工具类
 */
public class TextHighlightUtil {


    /**
     * Cuts src into pieces of at most length characters; "abcdefg" with 3 gives ["abc", "def",
     * "g"], and "" gives an empty list. length must be positive, because the loop advances by it.
     */
    public static List<String> splitByLength(final String src, final int length) {
        final List<String> list = new ArrayList<String>();
        final int len = src.length();
        for (int start = 0; start < len; start += length) {
            list.add(src.substring(start, Math.min(len, start + length)));
        }
        return list;
    }
    /** 通过正则匹配，对指定子字符串设置颜色
     * @param textView 需要改变文字高亮的TextView
     * @param text 完整的文字
     * @param keyWord 需要高亮的关键词
     */
    public static void highlightText(TextView textView, String text, String keyWord) {
        highlightTexts(textView, text, new String[]{keyWord}, R.color.merchant_color_orange);
    }

    /** 通过正则匹配，对指定子字符串设置颜色
     * @param textview 需要改变文字高亮的TextView
     * @param text 完整的文字
     * @param keyWords 需要高亮的关键词数组
     * @param colorResId 需要高亮的颜色ID
     */
    public static void highlightTexts(TextView textview, String text, String[] keyWords, int colorResId) {
        if (textview == null) {
            return;
        }

        // 不进行高亮处理，直接显示
        if (StringUtil.isEmpty(text) || keyWords == null || keyWords.length == 0) {
            textview.setText(text);
            return;
        }

        // The color resource is resolved once and shared by every span.
        int highLightColor = ContextCompat.getColor(textview.getContext(), colorResId);
        Spannable spannable =  new SpannableStringBuilder(text);

        for (String key: keyWords) {
            if (StringUtil.isEmpty(key)) {
                continue;
            }

            key = key.trim();
            String pStr = escapeRegex(key);
            Pattern p = Pattern.compile(pStr, Pattern.CASE_INSENSITIVE);

            Matcher m = p.matcher(text);

            // Every match adds its own span; overlapping keywords stack spans on the same
            // characters.
            while (m.find()) {
                int start = m.start();
                if (start > -1) {
                    ForegroundColorSpan span = new ForegroundColorSpan(highLightColor);
                    // SPAN_EXCLUSIVE_INCLUSIVE also colors text later inserted right at a match's
                    // end.
                    spannable.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textview.setText(spannable);
    }

    /**
    * 调用正则方法时，特殊正则符加上反斜杠转义
    * @return 转义后的原字符串
     */
    private static String escapeRegex(String keyword) {
        if (StringUtil.isEmpty(keyword)) {
            return keyword;
        }

        // The backslash comes first so that backslashes added for later characters are not escaped
        // again; "a.b" becomes "a\.b".
        final String[] specialRegexChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{",
                "}", "|"};
        for (final String ch : specialRegexChars) {
            if (keyword.contains(ch)) {
                keyword = keyword.replace(ch, '\\' + ch);
            }
        }

        return keyword;
    }
}

/*
 * Widens the gaps between characters by inserting a non-breaking space after each character except
 * between two ASCII letters, then scaling each inserted space with a horizontal scale span. Both
 * setText and setSpacing rebuild the displayed text from the stored raw text, and getText returns
 * that raw text without the inserted spaces.
 */
package com.elnerel.poetry.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字中间间距工具
 */
public class LetterSpacingTextView extends TextView {

    private float spacing = 0;
    /**
     * Raw text as last passed to setText; the view itself shows the spaced copy.
     */
    private CharSequence text;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * @param spacing 空隙大小
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return text;
    }


    private void applySpacing() {

        // With no text yet nothing is rebuilt, so calling setSpacing before any setText only
        // stores the value.
        if (this == null || this.text == null) return;

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if((i+1) < text.length()) {
                // A space goes between a pair unless both are ASCII letters, so Latin words stay
                // joined: "ab中" becomes "ab", a non-breaking space, then "中".
                if (!isAlphabetic("" + text.charAt(i)) || !isAlphabetic("" + text.charAt(i + 1))) {
                    builder.append("\u00A0");
                }
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {

            for (int spaceIndex = builder.indexOf("\u00A0"); spaceIndex >= 0; spaceIndex = builder.indexOf("\u00A0", spaceIndex + 1)) {
                // The scale is (spacing + 1) / 10 of a normal space width: spacing 0 gives 0.1,
                // spacing 9 gives full width.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), spaceIndex, spaceIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public static boolean isAlphabetic(String s){
        // Matches a string made only of ASCII letters, including the empty string; digits,
        // punctuation and CJK characters fail.
        return s.matches("^[a-zA-Z]*");
    }

}

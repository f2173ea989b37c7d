/*
 * A text view that wraps its text by hand, breaking each line before the first character that
 * would overflow the content width. setAdaptiveText sets the raw text, adaptiveText reads it back
 * and measures it paragraph by paragraph with the view's own Paint, and the wrapped result
 * replaces the raw text.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取自适应文本
     *
     * @param textView textView
     * @return String
     */
    private String adaptiveText(TextView textView) {
        String oldText = textView.getText().toString();
        Paint paint = textView.getPaint();
        // The usable width excludes horizontal padding. Before layout getWidth() is 0, so every
        // character of a non-empty paragraph lands on its own line.
        float width = (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
        // Dropping carriage returns makes \r\n count as one break. String.split discards trailing
        // empty strings, so text of just "\n" yields no paragraphs at all.
        String[] paragraphs = oldText.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();
        for (String paragraph : paragraphs) {
            float textHeight = paint.measureText(paragraph);
            // Despite its name, textHeight holds the paragraph's measured width. A paragraph that
            // fits is copied whole.
            if (textHeight <= width) {
                newText.append(paragraph);
            } else {
                float lineWidth = 0;
                int i = 0;
                while (i != paragraph.length()) {
                    char ch = paragraph.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // a character wider than the whole line stays alone on its line instead of wrapping forever
                    if (lineWidth <= width || lineWidth == charWidth) {
                        newText.append(ch);
                    } else {
                        newText.append("\n");
                        lineWidth = 0;
                        // Step back so the same character is retried as the first one on the fresh
                        // line.
                        --i;
                    }
                    ++i;
                }
            }
            newText.append("\n");
        }
        // Every paragraph ended with a newline, so the last one is removed. The guard covers the
        // empty-array case from split.
        if (newText.length() > 0) {
            newText.deleteCharAt(newText.length() - 1);
        }
        return newText.toString();
    }

    public void setAdaptiveText(String text) {
        // The first setText lets adaptiveText read the raw text from the view. The second setText
        // replaces it with the wrapped version.
        this.setText(text);
        this.setText(adaptiveText(this));
    }

}

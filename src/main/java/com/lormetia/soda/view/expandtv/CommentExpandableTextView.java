/*
 * Shows comment text that, when it runs past maxLines, is cut to fit and ends with an ellipsis and
 * a clickable open suffix; clicking the suffix shows the full text with a close suffix, whose
 * click collapses the text again. setOriginalText does the measuring with a StaticLayout built at
 * availableWidth rather than the view's own width, so setAvailableWidth or initWidth must be
 * called first. Suffix spans are rebuilt by their setters, but they are appended to the texts only
 * inside setOriginalText, so suffix changes show only after the next setOriginalText. An optional
 * CharSequenceHandler converts each piece of text into a spannable builder.
 */
package com.lormetia.soda.view.expandtv;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lormetia.soda.utils.span.QsClickSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CommentExpandableTextView extends AppCompatTextView {

    private static final String TAG = CommentExpandableTextView.class.getSimpleName();
    public static final String ELLIPSIS = new String("...");
    volatile boolean isExpanding = false;
    boolean expandable = false;
    private CharSequenceHandler spannableHandler;
    private CharSequence originalText;
    /**
     * The text shown when expanded, ending in the close suffix; collapsedText is the cut copy
     * ending in the ellipsis and open suffix.
     */
    private SpannableStringBuilder fullText;
    private SpannableStringBuilder collapsedText;
    private OpenCloseListener openCloseListener;
    private boolean hasOverflow;
    /**
     * Read by setOriginalText to decide truncation; a value of -1 skips both truncation and the
     * close suffix.
     */
    private int maxLines = 3;
    /**
     * Width in pixels used for measuring, before horizontal padding is removed; it stays 0 until a
     * caller sets it.
     */
    private int availableWidth = 0;
    @Nullable
    private SpannableString openSuffixSpan;
    @Nullable
    private SpannableString closeSuffixSpan;
    private String openSuffix = " 展开";
    private String closeSuffix = " 收起";
    private int openSuffixColor;
    private int closeSuffixColor;
    private int collapsedHeight;
    private int expandedHeight;
    protected ArrayList<CharSequence> segments = new ArrayList<>();

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The handler's result is used when it is non-null; otherwise the text is wrapped in a new
     * plain builder, so without a handler each call returns a separate copy.
     */
    private SpannableStringBuilder toSpannableBuilder(@NonNull CharSequence charSequence) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (spannableHandler != null) {
            spannableStringBuilder = spannableHandler.createSpannable(charSequence);
        }
        return spannableStringBuilder == null ? new SpannableStringBuilder(charSequence) : spannableStringBuilder;
    }

    private void collapse() {
        setText(collapsedText);
        // Calls super.setMaxLines so the override does not change the stored maxLines, which later
        // collapses and measurements reuse.
        super.setMaxLines(maxLines);
        requestLayout();
    }

    private float getTextHeight() {
        // Ascent is negative, so descent minus ascent is the font's full height. Example: ascent
        // -30.2 and descent 7.9 give ceil(38.1) = 39, plus 4 extra spacing gives 43.
        float fontHeight = (float) Math.ceil(getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
        float spacingExtra = this.getLineSpacingExtra();
        return fontHeight + spacingExtra;
    }

    private Layout buildLayout(SpannableStringBuilder spannableStringBuilder) {
        // The layout is built against availableWidth minus horizontal padding, the same width the
        // truncation loop in setOriginalText compares against.
        int width = availableWidth - getPaddingLeft() - getPaddingRight();
        int sdkInt = Build.VERSION.SDK_INT;
        Layout layout;
        // getLineSpacingExtra and getLineSpacingMultiplier exist only from API 16, so older
        // versions read the spacing fields by reflection and fall back to 1.0 and 0.0.
        if (sdkInt >= 23) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(spannableStringBuilder, 0, spannableStringBuilder.length(), getPaint(), width);
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            builder.setIncludePad(this.getIncludeFontPadding());
            builder.setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier());
            layout = builder.build();
        } else if (sdkInt >= 16) {
            layout = new StaticLayout(spannableStringBuilder, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), this.getIncludeFontPadding());
        } else {
            layout = new StaticLayout(spannableStringBuilder, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, this.readFloatField("mSpacingMult", 1.0F), this.readFloatField("mSpacingAdd", 0.0F), this.getIncludeFontPadding());
        }
        return layout;
    }

    private float readFloatField(String fieldName, float defaultValue) {
        if (TextUtils.isEmpty(fieldName)) {
            return defaultValue;
        } else {
            try {
                // Only fields declared directly on the runtime class are searched. The default is
                // returned for an empty name, for no matching field, or when access fails.
                for (Field field : this.getClass().getDeclaredFields()) {
                    if (TextUtils.equals(fieldName, field.getName())) {
                        return field.getFloat(this);
                    }
                }
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            return defaultValue;
        }
    }

    private void updateCollapsedHeight(Layout layout) {
        // Example: 2 lines at a line height of 43 with 8 top and 8 bottom padding give 2 × 43 + 16
        // = 102.
        collapsedHeight = (int) ((float) layout.getLineCount() * getTextHeight() + (float) getPaddingTop() + (float) getPaddingBottom());
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha be applied to the view directly, without an offscreen layer.
        return false;
    }

    private void init() {
        int defaultColor = Color.parseColor("#F23030");
        closeSuffixColor = defaultColor;
        openSuffixColor = defaultColor;
        // buildLayout passes getIncludeFontPadding to the StaticLayout, so this setting also
        // applies to the measurement.
        setIncludeFontPadding(false);
        // The suffix spans are built here so they exist before the first setOriginalText.
        buildOpenSuffix();
        buildCloseSuffix();
    }

    private void expand() {
        setText(fullText);
        // Integer.MAX_VALUE lifts the line limit; super is called so the stored maxLines survives
        // for collapse.
        super.setMaxLines(Integer.MAX_VALUE);
        requestLayout();
    }

    private void buildCloseSuffix() {
        // An empty or null close suffix leaves the span null, and setOriginalText then appends
        // nothing to the full text.
        if (TextUtils.isEmpty(closeSuffix)) {
            this.closeSuffixSpan = null;
        } else {
            this.closeSuffixSpan = new SpannableString(closeSuffix);
            this.closeSuffixSpan.setSpan(new QsClickSpan() {
                @Override
                public void onClick(View widget) {
                    collapse();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color is read from the field each time the span draws, so it follows the
                    // current closeSuffixColor.
                    ds.setColor(closeSuffixColor);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, 0, this.closeSuffix.length(), 33);
        }
    }

    private void buildOpenSuffix() {
        if (TextUtils.isEmpty(openSuffix)) {
            openSuffixSpan = null;
        } else {
            openSuffixSpan = new SpannableString(openSuffix);
            openSuffixSpan.setSpan(new QsClickSpan() {
                @Override
                public void onClick(View widget) {
                    expand();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(openSuffixColor);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, 0, openSuffix.length(), 34);
        }
    }

    public void setAvailableWidth(int measuredWidth) {
        this.availableWidth = measuredWidth;
    }

    /**
     * Does the same as setAvailableWidth.
     */
    public void initWidth(int measuredWidth) {
        setAvailableWidth(measuredWidth);
    }

    public void setCharSequenceToSpannableHandler(CharSequenceHandler spannableHandler) {
        this.spannableHandler = spannableHandler;
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
        this.buildCloseSuffix();
    }

    public void setCloseSuffixColor(@ColorInt int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
        this.buildCloseSuffix();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // The new value is stored for collapse and measuring, and it affects truncation only from
        // the next setOriginalText.
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setOpenAndCloseCallback(OpenCloseListener openCloseListener) {
        this.openCloseListener = openCloseListener;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
        this.buildOpenSuffix();
    }

    public void setOpenSuffixColor(@ColorInt int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
        this.buildOpenSuffix();
    }

    public void setOriginalText(CharSequence charSequence) {
        this.originalText = charSequence;
        // The overflow flag and collapsedText are reset so that nothing from the previous text
        // survives.
        this.hasOverflow = false;
        this.collapsedText = new SpannableStringBuilder();
        int lines = this.maxLines;
        SpannableStringBuilder measuredText = toSpannableBuilder(charSequence);
        this.fullText = this.toSpannableBuilder(charSequence);
        Layout layout = this.buildLayout(measuredText);
        if (lines != -1) {
            boolean overflow;
            // Overflow means the layout at the available width has more lines than maxLines
            // allows.
            if (layout.getLineCount() > lines) {
                overflow = true;
            } else {
                overflow = false;
            }

            this.hasOverflow = overflow;
            if (this.hasOverflow) {
                // lineEnd is the character offset where the last allowed line ends, and
                // previousLineEnd is where the line before it ends; the text between them, with
                // newlines removed, is the line to shorten.
                int lineEnd = layout.getLineEnd(lines - 1);
                SpannableStringBuilder suffix = this.toSpannableBuilder(this.openSuffixSpan != null ? (CharSequence) this.openSuffixSpan : "").append(ELLIPSIS);
                // The suffix width is measured as a plain string: the open suffix followed by the
                // ellipsis.
                float suffixWidth = this.getPaint().measureText(suffix.toString());
                int previousLineEnd = layout.getLineEnd(lines - 2);
                SpannableStringBuilder lastLine = this.toSpannableBuilder(this.toSpannableBuilder(charSequence.subSequence(previousLineEnd, lineEnd)).toString().replaceAll("\n", ""));

                // shorten the last visible line until the ellipsis and open suffix fit
                for (int length = lastLine.length(); length >= 1; length--) {
                    // Example: with availableWidth 600, no padding and a suffix 80 wide, the longest prefix up
                    // to 520 wide is kept. If no prefix fits, lineEnd stays at the layout's line
                    // end.
                    if (this.getPaint().measureText(lastLine.subSequence(0, length).toString()) <= (float) (this.availableWidth - this.getPaddingLeft() - this.getPaddingRight()) - suffixWidth) {
                        lineEnd = previousLineEnd + length;
                        break;
                    }
                }

                // When the cut point reaches the end of the text, the whole text is kept before
                // the ellipsis is added.
                if (charSequence.length() <= lineEnd) {
                    this.collapsedText = this.toSpannableBuilder(charSequence);
                } else {
                    this.collapsedText = this.toSpannableBuilder(charSequence.subSequence(0, lineEnd));
                }

                SpannableStringBuilder collapsedWithSuffix = this.toSpannableBuilder(this.collapsedText).append(ELLIPSIS);
                if (openSuffixSpan != null) {
                    collapsedWithSuffix.append(openSuffixSpan);
                }

                float textHeight = this.getTextHeight();

                // hasOverflow is already true inside this block, so the first branch runs.
                // Example: 3 lines at 43 with 16 total vertical padding give 145.
                if (this.hasOverflow) {
                    expandedHeight = (int) (textHeight * (float) lines + (float) this.getPaddingTop() + (float) this.getPaddingBottom());
                } else {
                    expandedHeight = (int) ((float) layout.getLineCount() * textHeight + (float) this.getPaddingTop() + (float) this.getPaddingBottom());
                }

                // The text shown when collapsed becomes the cut text, then the ellipsis, then the
                // open suffix span, which is what makes expand reachable by clicking.
                this.collapsedText.append(ELLIPSIS);
                if (openSuffixSpan != null) {
                    this.collapsedText.append(openSuffixSpan);
                }
            }

            // The close suffix is added whenever maxLines is not -1, even without overflow, but
            // fullText is shown only through expand.
            if (closeSuffixSpan != null) {
                this.fullText.append(closeSuffixSpan);
            }
        }

        // The assignment stores hasOverflow in expandable and tests it. Without overflow the
        // collapsed height is recorded and the raw charSequence is shown, not the handler's
        // converted copy.
        if (expandable = hasOverflow) {
            setText(collapsedText);
        } else {
            updateCollapsedHeight(layout);
            setText(charSequence);
        }

    }

    /**
     * The result is marked non-null, though toSpannableBuilder also falls back to a plain builder
     * if a handler returns null.
     */
    public interface CharSequenceHandler {
        @NonNull
        SpannableStringBuilder createSpannable(CharSequence text);
    }

    public interface OpenCloseListener {

    }
}

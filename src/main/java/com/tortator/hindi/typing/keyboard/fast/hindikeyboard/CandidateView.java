/*
 * Renders a horizontal strip of suggestion words for the keyboard service. The user can drag the
 * strip to scroll it and tap a word to pick it. When the matching state is set, the strip shows an
 * animated loading row or an offline message instead. setSuggestions copies the list, resets
 * selection and scroll, and runs onDraw with a null canvas, so item offsets, widths and
 * contentWidth are computed before any real painting. onTouchEvent records touchX, and the next
 * onDraw matches it plus the scroll offset to an item to set selectedIndex, which release hands to
 * the service. setService has to come before the first draw with suggestions set, since that pass
 * calls the service.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that displays candidate words for completion.
 */
public class CandidateView extends View implements Runnable {

    /**
     * Shared empty list used whenever there is nothing to show; setSuggestions copies any list it
     * is given instead of storing it, so this one is never filled.
     */
    private static final List EMPTY_SUGGESTIONS =
            new ArrayList();

    /**
     * When internetConnected is false onDraw shows an offline message; when loading is true and
     * connected it shows the dots instead of suggestions.
     */
    private boolean internetConnected;
    private boolean loading;
    /**
     * loadingText grows by ". " on each run tick until it equals loadingPattern, then starts again
     * from empty.
     */
    private String loadingText;
    private String loadingPattern;
    Handler handler;

    /**
     * Set only inside onDraw's item loop when touchX lands on an item; -1 means nothing is
     * selected and is restored after each pick and on new suggestions.
     */
    private int selectedIndex;
    private int pressedIndex;
    private HKVSoftKeyboard service;
    private List suggestions;
    /**
     * Touch x in view coordinates without the scroll offset; -1 means no active touch.
     */
    private int touchX;
    private Drawable selector;
    private int verticalPadding;
    private float horizontalPadding;
    private int normalTextColor;
    private int textColor;
    private int accentColor;
    private int backgroundColor;

    private Paint paint;
    /**
     * scrolling is set by the gesture listener and cleared on ACTION_DOWN; while it is true no
     * item is highlighted or picked. scrollTarget is the scroll x that onDraw eases toward.
     */
    private boolean scrolling;
    private int scrollTarget;

    private AppSettings themeManager;
    private final Typeface typeface;
    private boolean boldFirst;
    private final float baseScale;

    int iconBottomOffset;
    int iconHeight;
    int iconOffsetBetween;
    int iconStartOffset;
    int iconWidth;

    private GestureDetector gestureDetector;

    /**
     * Left edge and width of each item in content coordinates, rewritten on every onDraw pass;
     * both arrays are created with room for 32 items.
     */
    private int[] itemOffsets;
    private int[] itemWidths;
    private final float density;

    private boolean showShortcutIcons;
    /**
     * Background padding, fetched once on the first pass with suggestions and then reused; only
     * its top is used, as the selector's top bound.
     */
    private Rect padding;

    /**
     * Fills the whole view with the background colour, then draws the current dots. x is measured
     * from the full loadingPattern rather than loadingText, so the left edge stays put while the
     * dots grow to the right.
     */
    private void drawLoadingText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        canvas.drawPaint(paint);
        paint.setColor(getResources().getColor(R.color.candidate_other));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.loading_font_size));
        Rect rect = new Rect();
        paint.getTextBounds(loadingPattern, 0, loadingPattern.length(), rect);
        int x = (canvas.getWidth() / 2) - (rect.width() / 2);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down by half the glyph height and centres the text vertically.
        int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(loadingText, x, y, paint);
    }

    /**
     * Same centring as drawLoadingText but measured on the text itself; a 400-pixel canvas and a
     * 120-pixel text give x = 200 - 60 = 140.
     */
    private void drawCenteredText(Canvas canvas, Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int x = (canvas.getWidth() / 2) - (rect.width() / 2);
        int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(text, x, y, paint);
    }

    private void clearTouchX() {
        touchX = -1;
        invalidate();
    }

    /**
     * Moves the scroll x 20 pixels toward scrollTarget per call; onDraw calls it while the two
     * differ, and invalidate brings the next frame. From 0 toward 50: 20, then 40, then 60 would
     * pass 50, so it lands on 50 and requests layout.
     */
    private void animateScroll() {
        int currentScrollX = getScrollX();
        int newScrollX = scrollTarget;
        if (scrollTarget > currentScrollX) {
            currentScrollX += 20;
            if (currentScrollX < scrollTarget) newScrollX = currentScrollX;
            else requestLayout();
        } else {
            currentScrollX -= 20;
            if (currentScrollX > scrollTarget) newScrollX = currentScrollX;
            else requestLayout();
        }
        scrollTo(newScrollX, getScrollY());
        invalidate();
    }

    public void clear() {
        setSuggestions(EMPTY_SUGGESTIONS, false, false);
    }

    /**
     * A null canvas recomputes item layout and contentWidth without painting, because onDraw
     * checks the canvas before every draw call.
     */
    public void drawContent(Canvas canvas) {
        onDraw(canvas);
    }

    /**
     * Returns the summed item width from the last onDraw pass, so scrolling and the fading edges
     * see the whole strip.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    /**
     * typedWordValid chooses the highlighted item: index 0 when true, index 1 otherwise. A null
     * list leaves the empty list in place.
     */
    public void setSuggestions(
            List suggestions, boolean completions, boolean typedWordValid) {

        this.suggestions = EMPTY_SUGGESTIONS;
        touchX = -1;
        selectedIndex = -1;
        pressedIndex = -1;

        if (suggestions != null) {
            this.suggestions = new ArrayList(suggestions);
        }
        this.boldFirst = typedWordValid;
        scrollTo(0, 0);
        scrollTarget = 0;
        // Layout pass with a null canvas, so offsets and contentWidth match the new list before
        // the next real draw.
        drawContent(null);

        invalidate();
        requestLayout();
    }

    public CandidateView(Context context) {
        super(context);
        baseScale = 1.0f;
        iconBottomOffset = getResources().getDimensionPixelSize(R.dimen.icon_bottom_offset);
        iconHeight = getResources().getDimensionPixelSize(R.dimen.icon_height);
        iconOffsetBetween = getResources().getDimensionPixelSize(R.dimen.icon_offest_between);
        iconStartOffset = getResources().getDimensionPixelSize(R.dimen.icon_start_offest);
        iconWidth = getResources().getDimensionPixelSize(R.dimen.icon_width);
        internetConnected = true;
        loading = false;
        loadingText = "";
        loadingPattern = ". . . . . . . . ";
        handler = new Handler();
        touchX = -1;
        itemOffsets = new int[32];
        itemWidths = new int[32];
        density = getResources().getDisplayMetrics().density;
        showShortcutIcons = true;
        // The selector is held in the pressed, focused state, so wherever it is drawn it looks
        // like a press highlight.
        selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        selector.setState(
                new int[] {
                        android.R.attr.state_enabled,
                        android.R.attr.state_focused,
                        android.R.attr.state_window_focused,
                        android.R.attr.state_pressed
                });
        Resources resources = context.getResources();
        themeManager = AppSettings.getInstance(context);
        horizontalPadding =
                resources.getDimensionPixelSize(R.dimen.candidate_horizontal_padding);
        normalTextColor = resources.getColor(R.color.candidate_normal);

        Theme selectedTheme = themeManager.getSelectedThemeData();
        // Theme colours are stored without the leading '#', which is added here for
        // Color.parseColor; the typeface comes from fonts/<fontName>.ttf in the assets.
        textColor = Color.parseColor("#"+selectedTheme.getTextColor());
        backgroundColor = Color.parseColor("#"+selectedTheme.getBackgroundColor());
        accentColor = Color.parseColor("#"+selectedTheme.getAccentColor());
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+selectedTheme.getFontName()+".ttf");

        this.setBackgroundColor(backgroundColor);

        verticalPadding =
                resources.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        paint = new Paint();
        paint.setColor(normalTextColor);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.candidate_font_height));
        paint.setStrokeWidth(0);

        gestureDetector =
                new GestureDetector(new CandidateScrollListener());

        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Offline takes priority over loading. Both early returns need a real canvas, so a
        // null-canvas pass falls through and still measures the suggestions.
        if (!internetConnected || loading) {
            if (canvas != null) {
                if (internetConnected) {
                    drawLoadingText(canvas);
                    return;
                } else {
                    Paint paint = new Paint();
                    paint.setColor(backgroundColor);
                    canvas.drawPaint(paint);
                    paint.setColor(getResources().getColor(R.color.candidate_other));
                    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
                    drawCenteredText(canvas, paint, "Internet required");
                    return;
                }
            }
        }

        contentWidth = 0;
        if (suggestions != null) {
            if (padding == null) {
                padding = new Rect(0, 0, 0, 0);
                if (getBackground() != null) {
                    getBackground().getPadding(padding);
                }
            }

            int count = suggestions.size();
            int height = getHeight();
            Rect pad = this.padding;
            Paint paint = this.paint;
            int touchX = this.touchX;
            int scrollX = getScrollX();
            boolean scrolled = this.scrolling;
            boolean typedWordValid = boldFirst;
            int y = (int) (height / 2 - (paint.descent() + paint.ascent()) / 2.0f);
            // setSuggestionsVisible(false) is sent on every pass. It is switched back to true only
            // for an empty list with shortcut icons on a real draw, or at the end when
            // HKVSoftKeyboard.sSuggestAllowed is false.
            service.setSuggestionsVisible(false);
            if (count == 0 && showShortcutIcons) {
                if (canvas != null) {
                    service.setSuggestionsVisible(true);
                }
            }

            paint.setTypeface(typeface);
            int x = 0;
            for (int i = 0; i < count; i++) {

                String suggestion = (String) suggestions.get(i);
                float textWidth = paint.measureText(suggestion);
                // Text width plus horizontalPadding on both sides, truncated; padding 10 and text
                // 57.8 give (int) 77.8 = 77.
                final int itemWidth = (int) (horizontalPadding * 2 + textWidth);

                itemOffsets[i] = x;
                itemWidths[i] = itemWidth;

                paint.setColor(normalTextColor);
                // Hit test in content coordinates over [x, x + itemWidth). selectedIndex is set
                // even on a null-canvas pass, but never while scrolling.
                if (touchX + scrollX >= x && touchX + scrollX < x + itemWidth && !scrolled) {
                    if (canvas != null) {
                        canvas.translate(x, 0);
                        selector.setBounds(0, pad.top, itemWidth, height);
                        selector.draw(canvas);
                        canvas.translate(-x, 0);
                    }
                    selectedIndex = i;
                }
                if (canvas != null) {
                    // The highlighted item gets fake bold and the accent colour. Item 0, when not
                    // highlighted, keeps normalTextColor, and every other item uses textColor.
                    if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
                        paint.setFakeBoldText(true);
                        paint.setColor(accentColor);
                    } else if (i != 0) {
                        paint.setColor(textColor);
                    }
                    canvas.drawText(suggestion, x + horizontalPadding, y, paint);
                    paint.setFakeBoldText(false); // Restore default
                    // Divider at the right edge of every item except the last, spanning the middle
                    // half of the height.
                    if (i < count - 1) {
                        paint.setColor(normalTextColor);
                        paint.setStrokeWidth(1);
                        canvas.drawLine(x + itemWidth, 0.25f * height, x + itemWidth, 0.75f * height, paint);
                    }
                }
                x += itemWidth;
            }
            contentWidth = x;
            if (scrollTarget != getScrollX()) {
                // Handle scrolling
                animateScroll();
            }
            if (!HKVSoftKeyboard.sSuggestAllowed) service.setSuggestionsVisible(true);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired 50-pixel width is resolved against the parent spec, so an exact parent width
        // wins. Height is the font size plus the vertical padding and the selector's own padding.
        final int measuredWidth = View.resolveSize(50, widthMeasureSpec);
        Rect padding = new Rect();
        selector.getPadding(padding);
        final int desiredHeight = ((int)paint.getTextSize()) + verticalPadding
                + padding.top + padding.bottom;

        setMeasuredDimension(measuredWidth,
                View.resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Events the gesture detector consumes, such as scrolls, skip the tap handling below.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int y = (int) me.getY();
        touchX = (int) me.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up past the top edge picks the selected item at once and clears it, so
                // release does not pick it a second time.
                if (y <= 0 && selectedIndex >= 0) {
                    service.pickSuggestion(selectedIndex);
                    selectedIndex = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((suggestions.size() == 0) && showShortcutIcons){
                    service.setSuggestionsVisible(true);
                }
                // A tap without scrolling picks whatever onDraw last matched to touchX; touch
                // state is then reset.
                if (!scrolling) {
                    if (selectedIndex >= 0) {
                        service.pickSuggestion(selectedIndex);
                    }
                }
                selectedIndex = -1;
                pressedIndex = -1;
                clearTouchX();
                requestLayout();
                return true;
            default:
                // Other actions return without invalidating.
                return true;
        }

        invalidate();
        return true;
    }

    class CandidateScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // distanceX is positive when the finger moves left, which moves the content further
            // right. The left side is clamped at 0. A step that would show past contentWidth is
            // undone rather than clamped: width 300, content 500, scroll 190 and distance 20 give
            // 210, 510 > 500, so back to 190.
            if (suggestions == null || suggestions.size() == 0) {
                return true;
            }
            scrolling = true;
            int viewWidth = getWidth();
            int scrollX = getScrollX();
            int maxScrollX = contentWidth;
            int newScrollX = (int) (scrollX + distanceX);
            if (newScrollX < 0) newScrollX = 0;
            if (viewWidth + newScrollX > maxScrollX) {
                newScrollX = (int) (newScrollX - distanceX);
            }
            // Matching scrollTarget to the new position stops onDraw from animating away from it.
            scrollTarget = newScrollX;
            scrollTo(newScrollX, getScrollY());
            invalidate();
            return true;
        }
    }

    /**
     * Animation tick over nine states, from "" up to the eight-dot pattern, then back to ""; it
     * reposts itself every 200 ms until setIsLoading removes it.
     */
    public void run() {
        loadingText = loadingText.equals(loadingPattern) ? "" : loadingText + ". ";
        invalidate();
        handler.postDelayed(this, 200);
    }

    public void setInternetConnected(boolean connected) {
        this.internetConnected = connected;
        // Null-canvas pass, so the layout is rebuilt for the new state before the next draw.
        drawContent(null);
        invalidate();
        requestLayout();
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
        // Pending ticks are removed first so repeated calls never run two loops; starting posts an
        // immediate tick, and stopping clears the text.
        handler.removeCallbacks(this);
        if (loading) {
            handler.post(this);
        } else {
            loadingText = "";
        }
        invalidate();
    }

    public void setService(HKVSoftKeyboard listener) {
        service = listener;
    }

    public void setShowShortcutIcons(boolean showShortcutIcons) {
        this.showShortcutIcons = showShortcutIcons;
    }

    /**
     * Total width of all items from the latest onDraw pass; it is reset to 0 at the start of each
     * pass and serves as the scroll limit.
     */
    private int contentWidth;

}

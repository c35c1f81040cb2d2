/*
 * Lays out two children at the same padded top-left corner, each measured to the full inner size,
 * and shows the second child, the panel, only while expanded by switching its visibility between
 * VISIBLE and GONE. expandPane and collapsePane go through setExpanded. setExpanded stores the
 * flag and calls updatePanel to re-lay out and redraw. It then tells any listener a slide offset
 * of 1 or 0, followed by the matching expanded or collapsed event. onFinishInflate applies the
 * starting collapsed state once the children exist. dispatchDraw paints an optional shadow strip
 * along the panel's top edge after the children are drawn.
 */
package com.renrero;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of two children: the first is the main content, the second a panel. Collapsed, the panel
 * is out of sight and the main content shows; expanded, the panel covers the whole layout. The
 * panel moves only through expandPane and collapsePane.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Told when the panel moves. */
    public interface PanelSlideListener {
        /**
         * setExpanded passes only 1 when the panel opens and 0 when it closes, never a value in
         * between.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /**
     * Height of the shadow strip in density-independent pixels; dispatchDraw multiplies it by the
     * display density, so a density of 2 gives an 8 px strip.
     */
    private static final int SHADOW_HEIGHT_DP = 4;

    private boolean expanded = false;
    private Drawable shadowDrawable;
    private PanelSlideListener panelSlideListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    private View getPanel() {
        // The panel is the second child; with fewer than two children there is none, and every
        // caller skips its panel work on null.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so this is the first point where the collapsed
        // start state can hide the panel.
        updatePanel();
    }

    /** The panel has no drag to turn on or off. */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    /** The panel stops only collapsed or expanded, never at an anchor. */
    public void setAnchorPoint(float anchorPoint) {
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expandPane() {
        setExpanded(true);
    }

    public void collapsePane() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        // A call with the current state returns here, so listeners hear only real changes.
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        // Visibility is applied before listeners run, so they see the panel already shown or
        // hidden.
        updatePanel();
        View panel = getPanel();
        if (panelSlideListener != null && panel != null) {
            panelSlideListener.onPanelSlide(panel, expand ? 1f : 0f);
            if (expand) {
                panelSlideListener.onPanelExpanded(panel);
            } else {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }
    }

    private void updatePanel() {
        View panel = getPanel();
        if (panel != null) {
            // GONE, unlike INVISIBLE, also leaves the panel out of onMeasure and onLayout below.
            panel.setVisibility(expanded ? VISIBLE : GONE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each visible child gets exactly the inner size, so a shown panel covers the main
        // content; e.g. width 1080 with 16 px side padding gives children 1048.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // All children share the padded top-left corner; the panel is drawn after the
                // first child and so lies over it.
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shadow lands on top of the panel's upper edge.
        super.dispatchDraw(canvas);
        View panel = getPanel();
        if (shadowDrawable != null && panel != null && panel.getVisibility() == VISIBLE) {
            // The cast truncates: a density of 1.5 gives 6 px.
            int shadowHeight = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
            shadowDrawable.setBounds(panel.getLeft(), panel.getTop(), panel.getRight(), panel.getTop() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
    }
}

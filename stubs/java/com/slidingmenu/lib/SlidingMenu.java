/*
 * Working replacement for the SlidingMenu library (com.slidingmenu.lib), which no registry serves:
 * only the members the app calls, written from its callers.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the content: the content slides right to show the menu, keeping behindOffset
 * pixels of itself on screen. The menu moves at scrollScale of the content's speed and is drawn
 * through the canvas transformer; a shadow is drawn at the content's left edge.
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Only a left-side menu exists here; the real library also offers right and left-right modes.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float scrollScale = 0.33f;
    private CanvasTransformer transformer;
    private int touchMode = TOUCHMODE_MARGIN;
    private float percentOpen;
    private float downX;
    private float startPercent;
    private boolean dragging;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                if (transformer != null) {
                    canvas.save();
                    transformer.transformCanvas(canvas, percentOpen);
                    super.dispatchDraw(canvas);
                    canvas.restore();
                } else {
                    super.dispatchDraw(canvas);
                }
            }
        };
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        applyPercent(0);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        applyPercent(percentOpen);
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getResources().getDimension(resId));
    }

    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
        applyPercent(percentOpen);
    }

    public void setBehindCanvasTransformer(CanvasTransformer canvasTransformer) {
        transformer = canvasTransformer;
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = (int) getResources().getDimension(resId);
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    public boolean isMenuShowing() {
        return percentOpen == 1;
    }

    /**
     * Jumps straight to open or closed; the real SlidingMenu's toggle, showMenu and showContent
     * animate the slide.
     */
    public void toggle() {
        applyPercent(isMenuShowing() ? 0 : 1);
    }

    public void showMenu() {
        applyPercent(1);
    }

    public void showContent() {
        applyPercent(0);
    }

    private int openDistance() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void applyPercent(float percent) {
        percentOpen = Math.max(0, Math.min(1, percent));
        above.setTranslationX(percentOpen * openDistance());
        behind.setTranslationX(-(1 - percentOpen) * openDistance() * scrollScale);
        behind.setVisibility(percentOpen > 0 ? VISIBLE : INVISIBLE);
        behind.invalidate();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPercent(percentOpen);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && percentOpen > 0) {
            int left = (int) above.getTranslationX();
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }

    /**
     * A drag starts on the content's left margin (or anywhere, in full-screen mode) while the
     * menu is closed, and anywhere on the visible content while it is open.
     */
    private boolean canStartDrag(float x) {
        if (isMenuShowing()) {
            return x >= above.getTranslationX();
        }
        return touchMode == TOUCHMODE_FULLSCREEN || (touchMode == TOUCHMODE_MARGIN && x <= 2 * touchSlop + shadowWidth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startPercent = percentOpen;
                dragging = false;
                return isMenuShowing() && canStartDrag(downX);
            case MotionEvent.ACTION_MOVE:
                if (canStartDrag(downX) && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int distance = openDistance();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return canStartDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (distance > 0) {
                    applyPercent(startPercent + (ev.getX() - downX) / distance);
                }
                return true;
            // On release it snaps to the nearer end by position alone; the real library also takes
            // the fling velocity into account.
            case MotionEvent.ACTION_UP:
                if (!dragging && isMenuShowing()) {
                    applyPercent(0);
                } else {
                    applyPercent(percentOpen > 0.5f ? 1 : 0);
                }
                dragging = false;
                return true;
            default:
                applyPercent(startPercent);
                return true;
        }
    }
}

/*
 * Draws a toast-style message in its own overlay window: a translucent black rounded box with an
 * optional icon above the text, and long text wrapped onto several lines. show puts the text on
 * the shared instance and adds it to the window. addToWindow first sizes the box with
 * measureBounds, which sets both the window size and the view's measured size. It then posts
 * ToastDismissTask to remove the view after duration milliseconds. onDraw repeats measureBounds'
 * width test to choose between a single line and wrapped lines, and every size comes from
 * ScreenUtil, so its metrics have to be set before this class loads.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;

public class ToastView extends View {

    /**
     * The shared instance, built on first use with the application context; show adds this one to
     * the window.
     */
    private static ToastView instance;
    
    /**
     * Fixed when the class loads, so it is 0 if ScreenUtil.initMetrics has not run by then.
     */
    private static final int maxLineWidth = ScreenUtil.screenWidth * 4 / 5;

    public String text = null;
    public int textColor = Color.WHITE;
    /**
     * Static, so each new ToastView resets it for every instance.
     */
    public static float textSize;
    public Bitmap icon = null;
    public Paint paint = null;
    public int cornerRadius;
    public int padding;
    public int iconSpacing;
    /**
     * Set by addToWindow and cleared by removeFromWindow or dismiss; show checks it on the view it
     * is called on.
     */
    public boolean showing = false;

    private int measuredWidth;
    private int measuredHeight;
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    /**
     * Milliseconds until ToastDismissTask removes the view; the default is one second.
     */
    private int duration = 1000;
    private RectF bounds;
    private final Runnable dismissTask = new ToastDismissTask(this);
    private Handler handler;
    private int animation;
    private int lineSpacing = ScreenUtil.dpToPx(10);

    public static ToastView getInstance() {
        if (instance == null)
            instance = new ToastView(AppApplication.getContext());

        return instance;
    }

    public ToastView(Context context) {
        super(context);

        textSize = ScreenUtil.dpToPx(28);
        this.padding = ScreenUtil.dpToPx(20);
        this.iconSpacing = ScreenUtil.dpToPx(30);
        this.cornerRadius = ScreenUtil.dpToPx(30);
        this.icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_toast_remind);
        this.animation = android.R.style.Animation_Toast;

        // A no-argument Handler binds to the looper of the constructing thread, so the dismiss
        // task runs on that thread.
        handler = new Handler();

        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        this.layoutParams = new LayoutParams();
        this.layoutParams.format = PixelFormat.TRANSPARENT;
        // Not focusable and not touchable, so taps and key events go to the window beneath.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        this.layoutParams.width = LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = LayoutParams.WRAP_CONTENT;
        this.layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.packageName = context.getPackageName();
        this.layoutParams.windowAnimations = this.animation;

        this.paint = new Paint();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true); // Enable antialiasing
        this.paint.setTextAlign(Paint.Align.LEFT);

        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with the size measureBounds last computed; both values
        // are 0 before the first measureBounds.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0, y = 0;
        float textWidth;
        int lines = 1;

        paint.setColor(Color.BLACK);
        // The box fills the view, because bounds.left and bounds.top stay 0 from construction.
        bounds.bottom = this.getHeight();
        bounds.right = this.getWidth();
        paint.setAlpha(200);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        if (text != null && !"".equals(text)) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);
        }

        textWidth = paint.measureText(text);
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        // Same width test as measureBounds, so the drawing matches the window size reserved there.
        if (textWidth > maxLineWidth) {
            // One line for each piece splitText cuts below, so no piece is left undrawn.
            lines = (int) Math.ceil(textWidth / (maxLineWidth - padding * 3));
            measuredWidth = maxLineWidth;
            if (icon != null) {
                float w = icon.getWidth();
                float h = icon.getHeight();
                // In this branch x holds the icon's top and y its left, as the drawBitmap call
                // shows; afterwards y becomes the top of the text below the icon and x resets to
                // 0.
                x = (float) (padding + ScreenUtil.dpToPx(15));
                y = (bounds.right - w) / 2;
                canvas.drawBitmap(icon, y, x, paint);
                y = x + h;
                x = 0;
            } 
        } 
        else {
            measuredWidth = (int) textWidth + ScreenUtil.dpToPx(padding * 2);
            if (icon != null) {
                float w = icon.getWidth();
                float h = icon.getHeight();
                x = (float) (padding + ScreenUtil.dpToPx(15));
                y = (bounds.right - w) / 2;
                // The text is centred horizontally, with its baseline placed 60 scaled units below
                // the icon's bottom.
                float textX = (bounds.right - textWidth) / 2;
                float textY = x + h  + ScreenUtil.dpToPx(60);
                canvas.drawBitmap(icon, y, x, paint);
                x = textX;
                y = textY;
            } 
            else {
                x = (bounds.right - textWidth) / 2;
                // Subtracting the negative ascent moves from the text's top to its baseline, which
                // centres the line: box 100, text height 30 and ascent -24 give (100-30)/2+24 =
                // 59.
                y = (bounds.bottom - textHeight) / 2 - fm.ascent;
            }
        }
        if (lines == 1) 
            canvas.drawText(text, x, y, paint);
        else {
            // Pieces are cut at measuredWidth minus three paddings; every piece is drawn, and a
            // slot splitText leaves empty ends the loop.
            String[] split = splitText(text, paint, measuredWidth - padding * 3);
            // Each line steps down by lineSpacing plus the text height, so the first baseline sits
            // one step below y.
            float lineY = y;

            for (int i = 1; i <= lines && split[i - 1] != null; i++) {
                x = padding;
                lineY = lineY + lineSpacing + textHeight;
                canvas.drawText(split[i - 1], x, lineY, paint);
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setIcon(int resourceId) {
        this.icon = BitmapFactory.decodeResource(getResources(), resourceId);
    }

    public void setDuration(int milliseconds) {
        this.duration = milliseconds;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
        this.layoutParams.windowAnimations = this.animation;
    }

    /**
     * Works on the shared instance: its text is replaced and it is added again, which also
     * restarts its dismiss timer.
     */
    public void show(String msg) {
        if (!showing) {
            ToastView toast = ToastView.getInstance();
            removeFromWindow();
            toast.setText(msg);
            toast.addToWindow();
        }
    }

    /**
     * Computes the box from the current text, text size and icon, storing it in bounds, which
     * becomes the window size, and in measuredWidth and measuredHeight, which become the view
     * size.
     */
    private RectF measureBounds() {
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        if (textWidth > maxLineWidth) {
            // As many lines as onDraw draws, each lineSpacing below the last.
            int lines = (int) Math.ceil(textWidth / (maxLineWidth - padding * 3));
            this.bounds.right = maxLineWidth;
            // For example, 3 lines with text height 30, spacing 10 and padding 20 give 3*40+40 =
            // 160.
            this.bounds.bottom = lines * (textHeight + lineSpacing) + padding * 2;
            this.measuredWidth = maxLineWidth;
            this.measuredHeight = lines * (int) (textHeight + lineSpacing) + padding * 2 + ScreenUtil.dpToPx(5);
        } else {
            this.measuredWidth = (int) textWidth + padding * 2;
            this.measuredHeight = (int) textHeight + padding * 2 + ScreenUtil.dpToPx(5);
            this.bounds.right = (textWidth + padding * 2);
            this.bounds.bottom = (textHeight + padding * 2);
            
            // Short text is widened to 30% of the screen, in the view and in the window (bounds).
            if(measuredWidth<ScreenUtil.screenWidth*3/10) {
                measuredWidth = ScreenUtil.screenWidth*3/10;
                this.bounds.right = measuredWidth;
            }
        }

        if (icon != null) {
            // The icon is swapped for a scaled 50-unit square copy on each call, and both heights
            // grow by the icon, iconSpacing and 20 more units.
            icon = Bitmap.createScaledBitmap(icon, ScreenUtil.dpToPx(50), ScreenUtil.dpToPx(50), true);
            this.measuredHeight = this.measuredHeight + icon.getHeight() + iconSpacing + ScreenUtil.dpToPx(20);
            this.bounds.bottom = this.bounds.bottom + (icon.getHeight() + iconSpacing + ScreenUtil.dpToPx(20));
        }
        
        return this.bounds;
    }

    private void addToWindow() {
        // Removing first clears any pending dismiss task, so a toast already showing is added once
        // more with a fresh timer rather than attached twice.
        removeFromWindow();
        measureBounds();
        showing = true;
        // The window takes its size from bounds, rounded to whole pixels.
        this.layoutParams.width = Math.round(bounds.right);
        this.layoutParams.height = Math.round(bounds.bottom);
        this.windowManager.addView(this, this.layoutParams);
        handler.postDelayed(dismissTask, this.duration);
    }

    /**
     * Does nothing unless the view is attached; the flag and the pending task are cleared only in
     * that case.
     */
    final void removeFromWindow() {
        if (getParent() != null) {
            showing = false;
            this.windowManager.removeView(this);
            handler.removeCallbacks(dismissTask);
        }
    }

    /**
     * Does the same steps as removeFromWindow, but can be called from outside the package.
     */
    public void dismiss() {
        if (getParent() != null) {
            showing = false;
            windowManager.removeView(this);
            handler.removeCallbacks(dismissTask);
        }
    }

    /**
     * Cuts the text into pieces: the end index i grows one character at a time, and once the span
     * from starIndex to i measures wider than width, that span is stored and the next piece starts
     * at i. The array has ceil(total width / width) slots, and any slot left unfilled stays null.
     */
    private String[] splitText(String text, Paint fontPaint, float width) {
        int len = text.length();
        int starIndex = 0;
        float dims = fontPaint.measureText(text);
        int lineCount = (int) Math.ceil(dims / width);
        String result[] = new String[lineCount];

        for (int i = 1, j = 0; starIndex < len; i++) {
            if (fontPaint.measureText(text, starIndex, i) > width) {
                result[j++] = (String) text.subSequence(starIndex, i);
                starIndex = i;
            }
            // The last piece is whatever remains when i reaches the end of the text.
            if (i == len) {
                result[j++] = (String) text.subSequence(starIndex, i);
                break;
            }
        }

        return result;
    }

}

/*
 * A vertically scrolling picker that shows offset rows above and below a middle row and highlights
 * whichever row sits in the middle. setItems pads the list with offset placeholders at each end
 * and builds one TextView per entry. Building the first row fixes the view height to itemHeight
 * times visibleCount. While scrolling, onScrollChanged re-highlights rows, and after the finger
 * lifts, startScrollCheck posts scrollTask to run after scrollDelay. selectedIndex counts the
 * leading placeholders, so getSeletedIndex and setSeletion translate by offset. setOffset must be
 * called before setItems, because the padding and visibleCount are computed there.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvivex.manage.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public static final String TAG = WheelView.class.getSimpleName();

    /**
     * A no-op base callback; callers subclass it and override onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private Context context;
    private LinearLayout itemContainer;
    private OnWheelViewListener listener;
    // items
    List<String> items;
    // 选中项上下各自可见的选项数量
    int offset = 1;
    // 被选中的选项的索引
    int selectedIndex = 1;
    // 滚动延时(毫秒)
    int scrollDelay = 50;
    /**
     * The height in pixels of one row, measured from the first row view created and then used for
     * every row; it is 0 until then.
     */
    int itemHeight = 0;
    /**
     * Filled on the first getItemBounds call and never recomputed.
     */
    int[] itemBounds;
    Paint dividerPaint;
    int viewWidth;
    /**
     * The scroll y recorded by startScrollCheck when it posts scrollTask.
     */
    int lastScrollY;
    //选项可见项的数量
    int visibleCount;
    
    /**
     * -1 before any scroll. After that it is 1 when the scroll y increased and 0 otherwise, as set
     * in onScrollChanged.
     */
    private int scrollDirection = -1;
    
    //滚动task
    Runnable scrollTask;

    private List<String> getItems() {
        return items;
    }

    /**
     * Copies the caller's entries into the internal list, so later changes to the caller's list
     * are not seen. Example with offset 1 and [A, B]: items become [placeholder, A, B,
     * placeholder].
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            // Each pass inserts at the front and appends at the end, so offset entries are added
            // on both sides.
            items.add(0, "");
            items.add("");
        }

        buildItems();
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 设置选中项上下各自可见的项数
     *
     * @param offset
     */
    public void setOffset(int offset) {
        // Takes effect at the next setItems; rows already built keep the old padding and visible
        // count.
        this.offset = offset;
    }

    /**
     * 设置滚轮选中
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        // Stores a padded index directly, unlike setSeletion, which adds offset; it neither
        // scrolls nor re-highlights.
        this.selectedIndex = selectedIndex;
    }

    public WheelView(Context context) {
        super(context);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        Log.d(TAG, "parent: " + getParent());
        setVerticalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(itemContainer);
        
        scrollTask = new WheelSnapTask(WheelView.this);
    }

    //记录当前位置并延时检查滚动是否停止
    public void startScrollCheck(){
        lastScrollY = getScrollY();
        postDelayed(scrollTask, scrollDelay);
    }
    
    
    /**
     * 构造选项
     */
    private void buildItems() {
        // Example: offset 2 gives 5 visible rows.
        visibleCount = offset*2+1;
        itemContainer.removeAllViews();
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }

        // Highlights as if the view were scrolled to the top, which marks padded index offset, the
        // first real item.
        highlightItem(0);
    }

    /**
     * 选项view
     *
     * @param item
     * @return
     */
    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dp2px(17);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row is measured, so every row is assumed to share its height. The
        // container and the wheel are then sized to show exactly visibleCount rows, for example
        // 150 px for 50 px rows with offset 1. The cast requires the wheel's layout params to be
        // LinearLayout params.
        if (0 == itemHeight) {
            itemHeight = measureHeight(itemView);
            Log.d(TAG, "itemHeight: " + itemHeight);
            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight
                    * visibleCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
        }
        return itemView;
    }

    /**
     * 滚动时更新高亮项并记录滚动方向
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlightItem(t);
        if(t > oldt)
        	scrollDirection = 1;
        else
        	scrollDirection = 0;
    }

    /**
     * 根据滚动位置高亮当前选中的项目
     *
     * @param y
     */
    @SuppressLint("ResourceAsColor") 
    private void highlightItem(int y) {
    	// With itemHeight 50 and offset 1: y = 120 gives floorIndex 3 and a remainder of 20, so
    	// index 3 stays highlighted. y = 130 gives a remainder of 30, which is over half a row, so
    	// index 4 is highlighted. The local selectedIndex shadows the field, so highlighting never
    	// changes what the getters report.
    	int floorIndex = y / itemHeight + offset;
    	int rowsPassed = floorIndex -offset;
    	
    	int currOffset = y%(itemHeight);
    	int selectedIndex = floorIndex;
    	if(currOffset == 0){
    		selectedIndex = rowsPassed + offset;
    	} else if(currOffset > itemHeight/2){
    		selectedIndex = rowsPassed + offset + 1;
    	}
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (null == itemView) {
                return;
            }
            if (selectedIndex == i) {
            	itemView.setTextColor(context.getResources().getColor(R.color.color_333333));
            	itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
            	itemView.setTextColor(Color.parseColor("#b7b7b7"));
            	itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    /**
     * 获取选项边界
     *
     * @return
     */
    final int[] getItemBounds() {
        // The top and bottom y of the middle row, for example 50 and 100 with 50 px rows and
        // offset 1.
        if (null == itemBounds) {
            itemBounds = new int[2];
            itemBounds[0] = (itemHeight * offset);
            itemBounds[1] = (itemHeight * (offset + 1));
        }
        return itemBounds;
    }

    @SuppressLint("ResourceAsColor") 
	@Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable passed in is always replaced by a WheelDividerDrawable built from this
        // view, after the width and divider paint are prepared. The width fallback requires the
        // context to be an Activity.
        if (viewWidth == 0) {
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Log.d(TAG, "viewWidth: " + viewWidth);
        }
        if (null == dividerPaint) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#bebebe"));
            dividerPaint.setStrokeWidth(dp2px(0.75f));
        }
        background = new WheelDividerDrawable(WheelView.this);
        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        viewWidth = w;
        // Rebuilds the background on every size change, after viewWidth has taken the new width.
        setBackgroundDrawable(null);
    }

    /**
     * 选中回调
     */
    final void notifySelected() {
        if (null != listener) {
            // Reports the padded index and its entry, so the index includes the leading
            // placeholders.
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 选中第i项
     * @param i 选中的第i项
     */
    public void setSeletion(int i){
    	// Converts a zero-based index into a padded one; for example, i = 2 with offset 1 stores
    	// 3. The scroll is posted to the view's message queue instead of running now.
    	selectedIndex = i+offset;
    	this.post(new WheelScrollToItemTask(this, i));
    }
    
    /**
     * 获取选中的item的内容
     *
     * @return
     */
    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    /**
     * 获取选中的item的位置
     *
     * @return
     */
    public int getSeletedIndex() {
        // Removes the padding again: a padded 3 with offset 1 returns 2.
        return selectedIndex-offset;
    }


    @Override
    public void fling(int velocityY) {
        // Flings travel at a third of the gesture velocity, which gives shorter spins.
        super.fling(velocityY / 3);
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
    	// Only ACTION_UP starts the check. The event still goes to ScrollView, so normal dragging
    	// and flinging keep working.
    	if(ev.getAction() == MotionEvent.ACTION_UP){
        	//  抬起手指后开始检查滚动是否停止
        	startScrollCheck();
    	}
    	
        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }

    private int dp2px(float dpValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 17 dp at
        // density 2.75 gives 46.75 + 0.5, which truncates to 47 px.
        return (int) (dpValue * this.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int measureHeight(View view) {
        // The UNSPECIFIED width lets the text take its natural single-line width. The very large
        // AT_MOST height means the returned value is the padded text's own height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }
}

/*
 * Custom view that plays an animated GIF through android.graphics.Movie, loaded from a file path,
 * a raw resource or a supplied Movie. onMeasure scales the movie to the available width, onLayout
 * centres it, and onDraw picks the frame from elapsed uptime and schedules the next redraw while
 * the view is visible and not paused. The visible flag is kept by the layout, visibility and
 * screen-state callbacks, while startTime and movieTime together carry the playback position
 * across pause and resume.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.renvivex.manage.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF动画的控件
 */
public class GifMovieView extends View {

	private Movie movie;

	/**
	 * Uptime at which frame zero would have shown. A value of 0 means playback has not started,
	 * and updateMovieTime fills it in on the first unpaused frame.
	 */
	private long startTime;

	private int movieTime = 0;

	private float scale;

	private int scaledHeight;

	private int scaledWidth;

	private volatile boolean paused = false;

	private boolean visible = true;

	private float offsetY;

	private float offsetX;
	
	private int resourceId;
	
	/**
	 * 资源地址
	 */
	private String filePath;
	
	public void setImagePath(String filePath) {
		this.filePath = filePath;
		movie = Movie.decodeFile(this.filePath);
		this.requestLayout();
	}
	
	public int getMovieDuration() {
		int duration = 0;
		if(movie != null) {
			duration = movie.duration();
		}
		return duration;
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// From API 11 on, the view uses a software layer so Movie.draw renders onto a software
		// canvas.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle, defStyle);
		// -1 means no resource.
		this.resourceId = array.getResourceId(R.styleable.GifMoviewView_gif, -1);
		this.paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
		array.recycle();
		if(this.filePath != null && ! this.filePath.equals("")) {
			movie = Movie.decodeFile(this.filePath);
		}else if (this.resourceId != -1) {
			try (InputStream in = getResources().openRawResource(this.resourceId)) {
				movie = Movie.decodeStream(in);
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * 设置资源
	 */
	public void setMovieResource(int resourceId) {
		this.resourceId = resourceId;
		try (InputStream in = getResources().openRawResource(this.resourceId)) {
			movie = Movie.decodeStream(in);
		} catch (IOException e) {
		}
		this.requestLayout();
	}
	
	/**
	 * 设置电影
	 */
	public void setMovie(Movie movie) {
		this.movie = movie;
		this.requestLayout();
	}

	/**
	 * 得到电影
	 */
	public Movie getMovie() {
		return movie;
	}

	/**
	 * 设置电影的时间
	 */
	public void setMovieTime(int movieTime) {
		this.movieTime = movieTime;
		invalidate();
	}

	/**
	 * 设置动画的状态
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Resuming backdates startTime by the stored position, so playback continues from the
			// paused frame. With movieTime 400, the next frame is computed as 400 ms in.
			this.startTime = SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}
	
	/**
	 * 测量控件
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null){
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Scale maps the movie width to the measured width: a 200-pixel-wide movie in 600
			// pixels gets scale 3, so a 100-pixel height becomes 300. Each size is then capped
			// separately at ScreenUtil's screen size, and the width spec mode is not consulted.
			scale = 1f / ((float) movieWidth / (float) maxWidth);
			scaledWidth = maxWidth;
			scaledHeight = (int) (movieHeight * scale);
			
			if(scaledWidth > ScreenUtil.screenWidth) scaledWidth = ScreenUtil.screenWidth;
			if(scaledHeight > ScreenUtil.screenHeight) scaledHeight = ScreenUtil.screenHeight;
			setMeasuredDimension(scaledWidth, scaledHeight);
		}else{
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}
	}

	/**
	 * 重新布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the scaled movie in the view's actual bounds, which may differ from the measured
		// size.
		offsetX = (getWidth() - scaledWidth) / 2f;
		offsetY = (getHeight() - scaledHeight) / 2f;
		visible = ((getVisibility() == VISIBLE) ? true : false);
	}

	/**
	 * 画canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!paused) {
				updateMovieTime();
				drawFrame(canvas);
				scheduleRedraw();
			} else {
				drawFrame(canvas);
			}
		}
	}

	/**
	 * SDK版本不低于16则用新的刷新方式
	 */
	@SuppressLint("NewApi")
	private void scheduleRedraw() {
		// Redraws are requested only while visible. A later visibility or screen-state change
		// calls this again to restart the loop.
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * 更新电影时间
	 */
	private void updateMovieTime() {
		long now = SystemClock.uptimeMillis();
		if(startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		if(duration == 0) {
			duration = 1000;
		}
		// Elapsed time wraps at the movie duration so the animation loops: startTime 1000, now
		// 3500 and duration 1000 give a frame time of 500. A zero duration is treated as 1000 ms,
		// which keeps the modulo from dividing by zero.
		movieTime = (int) ((now - startTime) % duration);
	}

	/**
	 * 刷帧
	 */
	private void drawFrame(Canvas canvas) {
		movie.setTime(movieTime);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(this.scale, this.scale);
		// Offsets are divided by scale because the canvas is already scaled, so they land at their
		// unscaled pixel positions on screen.
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = (screenState == SCREEN_STATE_ON) ? true : false;
		scheduleRedraw();
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = (visibility == VISIBLE) ? true : false;
		scheduleRedraw();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = (visibility == View.VISIBLE) ? true : false; 
		scheduleRedraw();
	}
}

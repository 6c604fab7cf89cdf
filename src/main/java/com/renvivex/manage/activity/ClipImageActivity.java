/*
 * Lets the user crop an image given by the imagePath extra and saves the result as a JPEG file in
 * a cache subdirectory. initData loads the source through BitmapLoader, passing 720 and 1080, and
 * hands it to the clip layout. Confirm clips the image, encodes and decodes it as JPEG, and passes
 * the decoded bitmap to compressAndSave with ClipImageResultListener for the outcome. onDestroy
 * recycles the source bitmap.
 */
package com.renvivex.manage.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.clipview.ClipImageLayout;
import com.renvivex.manage.format.BitmapLoader;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.ui.ToastView;

import java.io.ByteArrayOutputStream;

public class ClipImageActivity extends BaseActivity {

	private ClipImageLayout clipLayout;
	private TextView cancelButton;
	private TextView confirmButton;
	private String imagePath;
	Bitmap sourceBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			Bitmap bitmap = clipLayout.clip();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The clip is encoded as JPEG at quality 100 and decoded back, so the bitmap passed on
			// is the decoded JPEG copy and not the clipped bitmap itself.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			Bitmap bt = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length);
			BitmapLoader loader = BitmapLoader.getInstance();
			// A generated name with a .jpg suffix is resolved by CacheManager into a path in the
			// subdirectory keyed by 10202.
			String path = CacheManager.getInstance().getSubDirPath(
					CommonUtils.generateFileName() + ".jpg", 10202);
			try {
				// On failure the screen stays open and a toast says the image was not saved.
				loader.compressAndSave(bt, path, new ClipImageResultListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				ToastView.getInstance().setIcon(R.drawable.ic_toast_error);
				ToastView.getInstance().show("图片保存失败");
			}
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	@Override
	public void initBaseData() {
		imagePath = getIntent().getStringExtra("imagePath");
	}

	@Override
	public void initView() {
		clipLayout = (ClipImageLayout) findViewById(R.id.clip_image);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void initData() {
		sourceBitmap = BitmapLoader.getInstance().loadBitmap(imagePath, 720.0F, 1080.0F);
		// When loading returns null the layout gets no bitmap, and onDestroy has nothing to
		// recycle.
		if (sourceBitmap != null) {
			clipLayout.setBtimap(sourceBitmap);
		}
	}

	@Override
	public void initListener() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after recycling means a later pass finds nothing to recycle.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}
}

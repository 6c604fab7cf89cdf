/*
 * Lets the user fill four image slots, each by camera or album, and preview them before going on
 * to BuyApplyActivity. Tapping a slot records its number in selectedIndex and opens a bottom popup
 * whose listeners start the capture. onActivityResult then shows the image, rounded, in that slot,
 * hides its hint and shows its delete button. Deleting reverses those three steps for one slot.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 
 * 上传资料 或 邮寄资料页面
 *
 */
public class UploadOrMailActivity extends BaseActivity {

	private ImageView backButton; // 返回按钮
	private TextView titleText; // 标题
	private TextView rightTitleText; // 客服

	private RelativeLayout uploadLayout1; // 上传区域1
	private RelativeLayout uploadLayout2; // 上传区域2
	private RelativeLayout uploadLayout3; // 上传区域3
	private RelativeLayout uploadLayout4; // 上传区域4
	private Button submitButton; // 上传按钮

	private ImageView deleteButton1; // 删除按钮1
	private ImageView deleteButton2; // 删除按钮2
	private ImageView deleteButton3; // 删除按钮3
	private ImageView deleteButton4; // 删除按钮4

	private TextView hintText1; // 请点击上传提示1
	private TextView hintText2; // 请点击上传提示2
	private TextView hintText3; // 请点击上传提示3
	private TextView hintText4; // 请点击上传提示4

	private ImageView preview1; // 预览图像1
	private ImageView preview2; // 预览图像2
	private ImageView preview3; // 预览图像3
	private ImageView preview4; // 预览图像4

	/**
	 * Package-private and replaced by a new window on each showPhotoPopup call.
	 */
	PopupWindow photoPopup; // 拍照获取图片对话框
	private View popupView;

	private TextView cancelText; // 取消拍照
	private TextView albumText; // 从相册中选择
	private TextView takePhotoText; // 拍照

	private RelativeLayout takePhotoLayout; // 拍照获取图片

	/**
	 * 0 until a slot is tapped, then 1–4; it is never reset, so a result is shown in the slot
	 * tapped last, and while it is 0 a result is ignored.
	 */
	private int selectedIndex = 0; // 选择上传区域标记

	/**
	 * Read for request code 1; this class does not assign it, and being package-private it can be
	 * set by other classes of this package.
	 */
	String photoPath;// 照片路径(拍摄方式获得)
	String photoDir;// 相册路径
	String mediaPath;

	private DisplayImageOptions roundedOptions = null;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView, whose lookups need the layout, and initView
		// before initData and initListener, which use the views it found.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadmail);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	/**
	 * Each slot's area sets selectedIndex before opening the popup, which is what ties the later
	 * result to that slot.
	 */
	@Override
	public void onClick(View view) {
		// A new Intent is built on every click, but only the submit branch uses it.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.rlyt_upmail_01: // 点击上传区域 1
			selectedIndex = 1;
			showPhotoPopup();
			break;
		case R.id.iv_upmail_delete_01: // 删除 1
			// Deleting restores the hint, clears the preview and hides the button; selectedIndex
			// keeps its value.
			hintText1.setVisibility(View.VISIBLE);
			preview1.setImageBitmap(null);
			deleteButton1.setVisibility(View.GONE);
			break;
		case R.id.rlyt_upmail_02: // 点击上传区域 2
			selectedIndex = 2;
			showPhotoPopup();
			break;
		case R.id.iv_upmail_delete_02: // 删除 2
			hintText2.setVisibility(View.VISIBLE);
			preview2.setImageBitmap(null);
			deleteButton2.setVisibility(View.GONE);
			break;
		case R.id.rlyt_upmail_03: // 点击上传区域 3
			selectedIndex = 3;
			showPhotoPopup();
			break;
		case R.id.iv_upmail_delete_03: // 删除 3
			hintText3.setVisibility(View.VISIBLE);
			preview3.setImageBitmap(null);
			deleteButton3.setVisibility(View.GONE);
			break;
		case R.id.rlyt_upmail_04: // 点击上传区域 4
			selectedIndex = 4;
			showPhotoPopup();
			break;
		case R.id.iv_upmail_delete_04: // 删除 4
			hintText4.setVisibility(View.VISIBLE);
			preview4.setImageBitmap(null);
			deleteButton4.setVisibility(View.GONE);
			break;
		case R.id.btn_uploadmail_submit: // 上传
			intent.setClass(getApplicationContext(), BuyApplyActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void initBaseData() {

	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		rightTitleText = (TextView) findViewById(R.id.tv_title_right);

		uploadLayout1 = (RelativeLayout) findViewById(R.id.rlyt_upmail_01);
		uploadLayout2 = (RelativeLayout) findViewById(R.id.rlyt_upmail_02);
		uploadLayout3 = (RelativeLayout) findViewById(R.id.rlyt_upmail_03);
		uploadLayout4 = (RelativeLayout) findViewById(R.id.rlyt_upmail_04);

		deleteButton1 = (ImageView) findViewById(R.id.iv_upmail_delete_01);
		deleteButton2 = (ImageView) findViewById(R.id.iv_upmail_delete_02);
		deleteButton3 = (ImageView) findViewById(R.id.iv_upmail_delete_03);
		deleteButton4 = (ImageView) findViewById(R.id.iv_upmail_delete_04);

		hintText1 = (TextView) findViewById(R.id.tv_upmail_01);
		hintText2 = (TextView) findViewById(R.id.tv_upmail_02);
		hintText3 = (TextView) findViewById(R.id.tv_upmail_03);
		hintText4 = (TextView) findViewById(R.id.tv_upmail_04);

		preview1 = (ImageView) findViewById(R.id.iv_upmail_01);
		preview2 = (ImageView) findViewById(R.id.iv_upmail_02);
		preview3 = (ImageView) findViewById(R.id.iv_upmail_03);
		preview4 = (ImageView) findViewById(R.id.iv_upmail_04);

		submitButton = (Button) findViewById(R.id.btn_uploadmail_submit);

		photoDir = "sdcard/DCIM/camera/";
		
		// Every preview is drawn with corners rounded to a 20-pixel radius.
		roundedOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	@Override
	public void initData() {
		titleText.setText(R.string.upload_or_mail);
		rightTitleText.setText(R.string.service_customer);

		// Delete buttons start hidden and appear only once their slot shows an image.
		deleteButton1.setVisibility(View.GONE);
		deleteButton2.setVisibility(View.GONE);
		deleteButton3.setVisibility(View.GONE);
		deleteButton4.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
		uploadLayout1.setOnClickListener(this);
		uploadLayout2.setOnClickListener(this);
		uploadLayout3.setOnClickListener(this);
		uploadLayout4.setOnClickListener(this);
		deleteButton1.setOnClickListener(this);
		deleteButton2.setOnClickListener(this);
		deleteButton3.setOnClickListener(this);
		deleteButton4.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 拍照或者开照片获取
	 */
	private void showPhotoPopup() {
		// A fresh view and popup are made on each call, and each of the four listeners gets this
		// activity.
		popupView = getLayoutInflater().inflate(R.layout.pop_take_photo, null);
		photoPopup = new PopupWindow(this);

		cancelText = (TextView) popupView.findViewById(R.id.tv_photo_cancel);
		albumText = (TextView) popupView.findViewById(R.id.tv_choice_album);
		takePhotoText = (TextView) popupView.findViewById(R.id.tv_take_photo);

		takePhotoLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlyt_take_photo);

		photoPopup.setWidth(LayoutParams.MATCH_PARENT);
		photoPopup.setHeight(LayoutParams.WRAP_CONTENT);
		// A background is needed for setOutsideTouchable to take effect, so a touch outside closes
		// the popup.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setContentView(popupView);

		// backButton only supplies the window token; the popup sits at the screen bottom at full
		// width.
		photoPopup.showAtLocation(backButton, Gravity.BOTTOM, 0, 0);

		takePhotoLayout
				.setOnClickListener(new UploadOrMailDismissClickListener(this));
		cancelText
				.setOnClickListener(new UploadOrMailCancelClickListener(this));
		takePhotoText
				.setOnClickListener(new UploadOrMailCameraClickListener(this));
		albumText.setOnClickListener(new UploadOrMailAlbumClickListener(this));
	}

	/**
	 * 返回判断拍照方式
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving every slot as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (selectedIndex == 1) {
					deleteButton1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + photoPath, preview1, roundedOptions);
					hintText1.setVisibility(View.GONE);
				} else if (selectedIndex == 2) {
					deleteButton2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + photoPath, preview2, roundedOptions);
					hintText2.setVisibility(View.GONE);
				} else if (selectedIndex == 3) {
					deleteButton3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + photoPath, preview3, roundedOptions);
					hintText3.setVisibility(View.GONE);
				} else if (selectedIndex == 4) {
					deleteButton4.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + photoPath, preview4, roundedOptions);
					hintText4.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Request code 2 gets a content Uri, which is looked up in MediaStore to find the
				// image's file path in the DATA column.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// managedQuery leaves the cursor to the activity's lifecycle, so it is not closed
				// here; a null cursor skips the update.
				Cursor cursor = managedQuery(selectedImage, filePathColumn,
						null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// The path is read from the first row of the result.
					cursor.moveToFirst();
					
					String picturePath = cursor.getString(column_index);
					
					// Same slot updates as request code 1, with the looked-up path in place of
					// photoPath.
					if (selectedIndex == 1) {
						deleteButton1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://" + picturePath, preview1, roundedOptions);
						hintText1.setVisibility(View.GONE);
					} else if (selectedIndex == 2) {
						deleteButton2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://" + picturePath, preview2, roundedOptions);
						hintText2.setVisibility(View.GONE);
					} else if (selectedIndex == 3) {
						deleteButton3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://" + picturePath, preview3, roundedOptions);
						hintText3.setVisibility(View.GONE);
					} else if (selectedIndex == 4) {
						deleteButton4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("file://" + picturePath, preview4, roundedOptions);
						hintText4.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	}
}

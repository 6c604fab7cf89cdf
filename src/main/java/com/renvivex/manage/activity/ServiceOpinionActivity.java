/*
 * Collects feedback text plus up to four photos and posts them to the feedback endpoint.
 * Submitting needs non-blank text and a logged-in user. If the user is not logged in, waitingLogin
 * is set and the login screen is opened; onResume then restarts the submission one second after
 * the user returns logged in. Chosen photo paths come back through onActivityResult, and the grid
 * shows them followed by an add cell while fewer than four are chosen. Each photo is compressed
 * and encoded before the request, and an encoding failure stops the submission and reports the
 * slot number to the handler.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.format.AvatarUploader;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ServiceOpinionActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	private LinearLayout topLayout;
	private GridView imageGrid;
	private TextView submitButton;
	private ImageAdapter imageAdapter;

	EditText opinionEdit;
	TextView numberText;
	
	private InputMethodManager inputMethodManager;
	NetService netService;
	ArrayList<String> selectedImages = new ArrayList<String>();
	LoadingDialog loadingDialog;
	ToastView toaster;

	/**
	 * Set only when a submission was held back for login. It lets onResume tell a return from the
	 * login screen apart from any other resume.
	 */
	boolean waitingLogin = false;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions = null;

	Handler handler = new OpinionHandler(this);

	private TextWatcher textWatcher = new OpinionTextWatcher(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);

		StatusBarHelper.apply(this);

		initBaseData();

		initView();

		initData();

		initListener();

	}

	@Override
	public void initBaseData() {
		inputMethodManager = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		netService = NetService.getInstance();
		selectedImages = new ArrayList<String>();
		toaster = ToastView.getInstance();
		loadingDialog = new LoadingDialog();
		// Touching outside the dialog does not cancel it.
		loadingDialog.setCanceledOnTouchOutside(false);
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaults)
				.showImageForEmptyUri(R.drawable.defaults)
				.showImageOnFail(R.drawable.defaults)
				.build();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the top area hides the soft keyboard opened for the text box.
		case R.id.llyt_top:
			inputMethodManager
					.hideSoftInputFromWindow(
							opinionEdit.getWindowToken(),
							0);
			break;
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_submit: {
			// Blank or whitespace-only text is rejected with a toast, although the text that is
			// actually sent is not trimmed.
			if (opinionEdit.getText().toString().trim().length() > 0) {
				if (!CommonUtils.isLoggedIn()) {

					waitingLogin = true;

					// The login screen is started for a result with request code 0.
					// onActivityResult does not check that code.
					Intent intent = new Intent(this, LoginPwdAcivity.class);
					intent.putExtra("isJump", false);
					intent.putExtra("result", true);
					startActivityForResult(intent, 0);

				} else {
					submitOpinion(opinionEdit.getText().toString());

				}

			} else {
				toaster.setIcon(R.drawable.ic_toast_remind);
				toaster.show(getString(R.string.remind_opinion));
			}

		}
			break;

		}
	}

	final void submitOpinion(final String info) {

		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage(getString(R.string.opinion_submit));
			loadingDialog.show();
		}

		netService.clearParams();
		netService.setParams("Comment", info);

		// Four slots, Item1 to Item4, are always sent, and slots beyond the chosen photos are sent
		// as empty strings. With two photos, Item1 and Item2 carry encoded images and Item3 and
		// Item4 are "".
		for (int i = 0; i < 4; i++) {

			if (i <= selectedImages.size() - 1) {
				String path = selectedImages.get(i);

				String code = AvatarUploader.getInstance()
						.compressAndEncode(path);

				// An empty result from compressAndEncode aborts before any request is made. The
				// dialog is dismissed and message 10001 carries the 1-based slot in arg1, for
				// example 2 for the second photo.
				if (code.equals("")) {

					loadingDialog.dismiss();

					Message message = new Message();
					message.what = 10001;
					message.arg1 = i + 1;
					handler.sendMessage(message);

					return;

				}

				netService.setParams("Item" + (i + 1), code);

			} else {
				netService.setParams("Item" + (i + 1), "");
			}
		}

		netService.setHttpMethod("POST");
		netService.setUrl("http://api.service.example/service/feedback");
		netService.loader(new FeedbackLoadListener(this));
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		topLayout = (LinearLayout) findViewById(R.id.llyt_top);
		imageGrid = (GridView) findViewById(R.id.gv_opionion);
		submitButton = (TextView) findViewById(R.id.tv_submit);
		opinionEdit = (EditText) findViewById(R.id.edt_opinion);
		numberText = (TextView) findViewById(R.id.tv_opinion_number);
	}

	@Override
	public void initData() {
		titleText.setText(R.string.service_opinion);
		imageAdapter = new ImageAdapter();
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		opinionEdit.addTextChangedListener(textWatcher);
	}

	class ImageAdapter extends BaseAdapter {
		final ServiceOpinionActivity activity = ServiceOpinionActivity.this;

		public class ViewHolder {
			ImageView imageView;
		}

		@Override
		public int getCount() {
			// While fewer than four photos are chosen, one extra cell is added for the add button.
			// Two photos give three cells, with the button at position 2; with four photos there
			// is no add cell.
			if (selectedImages.size() < 4)
				return selectedImages.size() + 1;
			else
				return selectedImages.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// a fresh view is inflated every time; recycled views are not reused
			if (true) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_gridadapter, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_opionion_grid);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every cell, whether a photo or the add button, gets a click listener bound to this
			// adapter.
			holder.imageView.setOnClickListener(new ImageClickListener(this));

			if (position == selectedImages.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.service_btn_add));
				if (position == 4) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {

				imageLoader.displayImage("file://"
						+ selectedImages.get(position), holder.imageView,
						imageOptions);

			}

			return convertView;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result replaces the whole photo list with the "select" extra, whatever the
		// request code.
		if (resultCode == RESULT_OK) {
			selectedImages = data.getStringArrayListExtra("select");
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Feedback");
		AnalyticsAgent.onResume(this);
		
		// The flag is cleared before posting, so a later resume does not submit again. The
		// submission runs from a handler post one second later rather than inside onResume.
		if (CommonUtils.isLoggedIn() && waitingLogin) {
			waitingLogin = false;

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					submitOpinion(opinionEdit.getText()
							.toString());

				}
			}, 1000);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Feedback");
		AnalyticsAgent.onPause(this);
	}

}

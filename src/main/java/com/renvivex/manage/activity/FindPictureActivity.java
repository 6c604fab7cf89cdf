/*
 * Lets the user browse image folders on external storage and confirm a set of selected image
 * paths. The caller passes a "select" string list. When it is null the screen is view-only and the
 * right button reads 取消 and just closes. When it is non-null the button reads 完成 and returns that
 * list with RESULT_OK. Folder scanning runs on a background thread through ScanImageFoldersTask,
 * folder list taps go to FindPictureItemClickListener, and the inner PictureAdapter reads the
 * shared pictures list directly.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.FilePictureVideo;
import com.renvivex.manage.ui.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FindPictureActivity extends BaseActivity {

	/**
	 * 返回视图
	 */
	ImageView backView;
	/**
	 * 相册目录的列表视图
	 */
	ListView listView;
	/**
	 * 选中的照片路径
	 */
	public static ArrayList<String> selectedItems = new ArrayList<String>();
	/**
	 * 文字标题视图
	 */
	TextView titleView;
	/**
	 * 取消视图
	 */
	TextView cancelView;
	/**
	 * 完成视图
	 */
	TextView confirmView;
	/**
	 * 图片的集合
	 */
	List<FilePictureVideo> pictures;
	/**
	 * 点击相册，相册图片的网格展示视图
	 */
	GridView gridView;
	/**
	 * 最顶部目录的适配器
	 */
	com.renvivex.manage.adapter.PictureAdapter folderAdapter;
	/**
	 * 图片加载的显示配置
	 */
	private DisplayImageOptions displayOptions = null;
	/**
	 * 获取不同的文件名(重复的去除)
	 */
	HashSet<String> folderNames = new HashSet<String>();

	@SuppressLint("HandlerLeak")
	Handler handler = new FindPictureMessageHandler(this);

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpicture);
		StatusBarHelper.apply(this);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaults)
				.showImageForEmptyUri(R.drawable.defaults).showImageOnFail(R.drawable.defaults).build();
		Intent intent = getIntent();
		// getStringArrayListExtra returns null when the extra is absent, and that null switches
		// the screen into view-only mode.
		selectedItems = intent.getStringArrayListExtra("select");
		// Unlike the other screens, initBaseData runs last here, so the scan thread starts only
		// after views and listeners are set up.
		initView();
		initData();
		initListener();
		initBaseData();

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_cancel:
			// 取消
			this.finish();
			break;
		case R.id.iv_back:
			// 从图片网格返回相册目录列表
			titleView.setText("相册");
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			if (selectedItems != null) {
				cancelView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.tv_right:
			// 确认所选择的照片；没有传入选择列表时直接关闭
			if (selectedItems == null) {
				this.finish();
				break;
			}

			intent = new Intent();
			// The current static list goes back under the same "select" key it arrived with.
			intent.putStringArrayListExtra("select", selectedItems);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		default:
			break;

		}

	}

	@Override
	public void initBaseData() {
		pictures = new ArrayList<FilePictureVideo>();
		loadPictures();
	}

	@Override
	public void initView() {
		backView = (ImageView) this.findViewById(R.id.iv_back);
		cancelView = (TextView) this.findViewById(R.id.tv_cancel);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		confirmView = (TextView) this.findViewById(R.id.tv_right);
		listView = (ListView) this.findViewById(R.id.lv_findpicture);
		gridView = (GridView) this.findViewById(R.id.gv_findpicture);
		// Always visible; initData sets its text to 取消 or 完成 depending on the mode.
		confirmView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		titleView.setText("相册");
		backView.setVisibility(View.GONE);
		cancelView.setVisibility(View.VISIBLE);
		if (selectedItems == null) {
			// 如果之前没有选中的图片
			backView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			confirmView.setText("取消");
			confirmView.setTextColor(Color.parseColor("#ffffff"));

		} else {
			confirmView.setText("完成");
			// In selection mode, 完成 is enabled only if the caller passed at least one path. An
			// empty list shows it grey (#d7d7d7) and disabled, the same two states
			// setConfirmEnabled switches between.
			confirmView.setEnabled(false);
			if (selectedItems.size() > 0) {
				confirmView.setTextColor(Color.parseColor("#ffffff"));
				confirmView.setEnabled(true);
			} else {
				confirmView.setTextColor(Color.parseColor("#d7d7d7"));
				confirmView.setEnabled(false);
			}
		}
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		listView.setOnItemClickListener(new FindPictureItemClickListener(this));
	}

	/**
	 * 加载图片信息
	 */
	private void loadPictures() {
		// Without mounted storage a toast is shown and no scan starts, so the folder list stays
		// empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// A fresh set for each load, so folder names from an earlier scan are not treated as
		// duplicates.
		folderNames = new HashSet<String>();
		// Removing the list from itself empties it while keeping the same list object the adapter
		// reads.
		pictures.removeAll(pictures);

		// 在后台线程扫描图片目录
		new Thread(new ScanImageFoldersTask(this)).start();
	}

	public void setConfirmEnabled(boolean enabled) {
		// 根据是否可用切换“完成”按钮的颜色和状态
		if (enabled) {
			confirmView.setTextColor(Color.parseColor("#ffffff"));
			confirmView.setEnabled(true);
		} else {
			confirmView.setTextColor(Color.parseColor("#d7d7d7"));
			confirmView.setEnabled(false);
		}
	}

	/**
	 * 相册目录列表的适配器
	 */
	public class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the outer pictures list directly, so the count follows whatever the scan has
			// put there.
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Because holder starts as null, the first branch runs every time and a new row view
			// is inflated.
			ViewHolder holder = null;
			// 每次都重新创建条目视图
			if (holder == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_findpicture, null);
				holder.cover = (ImageView) convertView.findViewById(R.id.iv_first_picture);
				holder.fileName = (TextView) convertView.findViewById(R.id.tv_filename);
				holder.fileCount = (TextView) convertView.findViewById(R.id.tv_file_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage("file://" + pictures.get(position).getPathPicture(), holder.cover, displayOptions);
			holder.fileName.setText(pictures.get(position).getFileName());
			holder.fileCount.setText(pictures.get(position).getNumber());
			return convertView;
		}

		class ViewHolder {
			ImageView cover;
			TextView fileName;
			TextView fileCount;
		}
	}

}

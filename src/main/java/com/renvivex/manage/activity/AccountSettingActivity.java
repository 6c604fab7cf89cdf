/*
 * Builds the account settings screen as a vertical list of rows generated from SettingItem
 * records, then routes every click (rows, logout, back and the avatar popup's buttons) through one
 * onClick switch. initBaseData reads the stored user JSON and gesture password, fills the static
 * settingItems list, and registers the header broadcast receiver. initData turns each item into a
 * row view whose view id is the item id, so onClick cases 1 to 7 match rows. Results from the
 * email, password and camera screens come back in onActivityResult, and the gesture toggle and
 * onResume keep row 7 in step with the stored gesture password.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.analytics.agent.AnalyticsAgent;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.CircleImageView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.manage.format.AvatarUploader;
import com.renvivex.manage.format.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * One row description: id doubles as the row's view id and click case, and type picks the
     * layout variant in createItemView (1 plain arrow row, 2 avatar, 3 right-hand text, 4 toggle);
     * rightText is only shown for type 3.
     */
    class SettingItem {
        int id;
        int icon;// 图标
        int titleRes;// 标题
        int type;// 种类
        String rightText;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public String getRightText() {
            return rightText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private ImageView backIcon;
    private TextView titleView;
    LinearLayout itemContainer;
    private Button logoutButton;
    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout popupLayout;

    private NetService netService;
    private InputMethodManager inputMethodManager;
    private BroadcastReceiver headerReceiver;

    private com.renvivex.manage.ui.RemindDialog dialogHelper = null;
    private String imagePath;
    /**
     * Static and rebuilt in every initBaseData; the order of entries is the order of rows on
     * screen.
     */
    static ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();

    LoginData.UserInfo userInfo;

    ImageLoader imageLoader;
    ToastView toast;
    com.renvivex.manage.ui.LoadingDialog loadingDialog;
    com.renvivex.manage.ui.RemindDialog alertDialog;
    BackData backData;
    /**
     * Messages 1000 and 1005 are posted here from onActivityResult.
     */
    Handler messageHandler = new AccountSettingHandler(this);

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        StatusBarHelper.apply(this);
        initBaseData();
        initView();
        initData();
        initListener();

    }

    @Override
    public void initBaseData() {
        netService = NetService.getInstance();
        // The empty default means nothing is stored, which leaves userInfo null.
        String json = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        imageLoader = ImageLoader.getInstance();
        toast = ToastView.getInstance();
        loadingDialog = new com.renvivex.manage.ui.LoadingDialog();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both image caches are emptied before any row is built, so the avatar row fetches its URL
        // anew instead of reusing a cached image.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();

        headerReceiver = new HeaderUpdateReceiver(this);// 修改头像广播通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renvivex.update_header");
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(headerReceiver, intentFilter);

        if (!json.equals("")) {
            // Malformed JSON leaves userInfo null without notice, and every row below then falls
            // back to its default right-hand text.
            try {
                Gson gson = new Gson();
                userInfo = gson.fromJson(json, LoginData.UserInfo.class);
            } catch (Exception e) {
            }
        }

        // removeAll of the list itself empties it, so rows from an earlier instance of this screen
        // are not repeated.
        settingItems.removeAll(settingItems);
        // 头像
        SettingItem avatarItem = new SettingItem();
        avatarItem.setId(1);
        avatarItem.setIcon(R.drawable.ic_header);
        avatarItem.setTitleRes(R.string.user_header);
        avatarItem.setType(2);
        settingItems.add(avatarItem);

        // 风险评估
        SettingItem riskItem = new SettingItem();
        riskItem.setId(2);
        riskItem.setIcon(R.drawable.ic_risk);
        riskItem.setTitleRes(R.string.risk_assessment);
        if (userInfo != null) {
            if (userInfo.getRisk_type() != null) {
                // risk_type is a string parsed to an integer for the name lookup, so it must hold
                // a number.
                riskItem.setRightText(CommonUtils.getRiskTypeName(Integer.valueOf(userInfo.getRisk_type())));
            } else {
                riskItem.setRightText(getString(R.string.no_test));
            }
        } else {
            riskItem.setRightText(getString(R.string.no_test));
        }

        riskItem.setType(3);
        settingItems.add(riskItem);

        // 更改手机
        SettingItem phoneItem = new SettingItem();
        phoneItem.setId(3);
        phoneItem.setIcon(R.drawable.ic_phone);
        phoneItem.setTitleRes(R.string.change_phone);
        phoneItem.setType(3);
        if (userInfo != null) {
            if (userInfo.getMobile() != null) {
                // Keeps the first three characters and everything from index 7 on, with four stars
                // between; an 11-digit number shows 3 digits, ****, then its last 4. The mobile
                // must be at least 7 characters long.
                phoneItem.setRightText(new StringBuilder().append(userInfo.getMobile().substring(0, 3)).append("****").append(userInfo.getMobile().substring(7, userInfo.getMobile().length())).toString());
            } else {
                phoneItem.setRightText(getString(R.string.account));
            }
        } else {
            phoneItem.setRightText(getString(R.string.account));
        }

        settingItems.add(phoneItem);

        // 绑定邮箱
        SettingItem emailItem = new SettingItem();
        emailItem.setId(4);
        emailItem.setIcon(R.drawable.ic_email);
        emailItem.setTitleRes(R.string.bound_email);

        if (userInfo != null) {
            if (userInfo.getEmail() != null) {
                emailItem.setRightText(userInfo.getEmail());
            } else {
                emailItem.setRightText(getString(R.string.unbound));
            }

        } else {
            emailItem.setRightText(getString(R.string.unbound));
        }

        emailItem.setType(3);
        settingItems.add(emailItem);

        // 修改登录密码
        SettingItem pwdItem = new SettingItem();
        pwdItem.setId(5);
        pwdItem.setIcon(R.drawable.ic_pwd);
        pwdItem.setTitleRes(R.string.change_pwd);
        pwdItem.setType(1);
        settingItems.add(pwdItem);

        // 手势密码
        SettingItem gestureItem = new SettingItem();
        gestureItem.setId(6);
        gestureItem.setIcon(R.drawable.ic_gesture);
        gestureItem.setTitleRes(R.string.gesture_pwd);
        gestureItem.setType(4);
        settingItems.add(gestureItem);

        // 修改手势密码
        String gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
        if (!gesturePwd.equals("")) {
            SettingItem changeGestureItem = new SettingItem();
            changeGestureItem.setId(7);
            changeGestureItem.setIcon(R.drawable.ic_change_gesture);
            changeGestureItem.setTitleRes(R.string.change_gesture_pwd);
            changeGestureItem.setType(1);
            settingItems.add(changeGestureItem);
        }

    }

    @Override
    public void initView() {
        // 获取控件对象
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        itemContainer = (LinearLayout) findViewById(R.id.llyt_top);
        logoutButton = (Button) findViewById(R.id.btn_logout);

    }

    @Override
    public void initData() {

        titleView.setText(getString(R.string.account_setting));
        // Rows are added in list order, and createItemView gives each row its item id as view id.
        for (SettingItem item : settingItems) {
            View view = createItemView(item);
            itemContainer.addView(view);

        }
        // The fetch starts only after the rows are in the container; its result goes to
        // AccountSettingCallback.
        CommonUtils.fetchAccountInfo(new AccountSettingCallback(this));
    }

    @Override
    public void initListener() {
        // 添加点击事件
        backIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and used only by the cases that start a screen. Cases 1
        // to 7 are the row ids set in createItemView; id 6, the gesture row, falls to default
        // since its toggle handles changes.
        Intent intent = new Intent();
        switch (v.getId()) {
            case 1:
                showAvatarPopup(v);// 选择头像
                break;
            case 2:// 评估
                intent.setClass(AccountSettingActivity.this, RiskAssessmentActivity.class);
                startActivity(intent);
                break;
            case 3:// 更改手机
                checkIdentity();
                break;
            case 4:
                // 绑定邮箱
                intent.setClass(AccountSettingActivity.this, BindingEmailActivity.class);
                if (userInfo != null) {
                    intent.putExtra("emailAddress", userInfo.getEmail());
                }
                // Request code 1000 is matched in onActivityResult to update the email row.
                startActivityForResult(intent, 1000);
                break;
            case 5:
                // 修改登录密码
                openModifyPwd();
                break;
            case 7:// 修改手势密码
                intent.setClass(AccountSettingActivity.this, UpdateGesturePwdActivity.class);
                intent.putExtra("business", "update");
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // 退出
                String cust_code = (String) SharedPrefs.get("com.manamge.cred", "");
                if (!cust_code.equals("")) {
                    AnalyticsAgent.clearAccount();
                }


                // Logout resets MainActivity's static tab state, empties the stored login and
                // token, turns off gesture login and blanks the stored transaction password before
                // closing this screen.
                MainActivity.financesVisible = false;
                MainActivity.lastTab = 0;
                SharedPrefs.put("com.renvivex.manage.login", "");
                MainActivity.currentTab = 0;
                MainActivity.pendingAccountTab = true;
                CommonParameters.getInstance().setToken("");
                SharedPrefs.put("com.manage.needGesturePwdLogin", false);
                SharedPrefs.put("com.manage.transation.password", "");
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlyt_popup:
                // These four ids belong to the popup built in showAvatarPopup, and popupWindow is
                // only set there, so these cases are reached only after it has been shown.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_take_photo:
                takePhoto();// 照相
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_photo_album:
                // 去相册找照片
                intent.setClass(AccountSettingActivity.this, FindPictureActivity.class);
                startActivity(intent);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                break;
            case R.id.btn_cancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Every optional part starts hidden and each type turns on only its own parts; the item id
     * becomes the view id so findViewById(6) and findViewById(7) on the container can reach these
     * rows later.
     */
    private View createItemView(SettingItem item) {
        View view = LayoutInflater.from(AccountSettingActivity.this).inflate(
                R.layout.account_setting_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_left);
        TextView txt = (TextView) view.findViewById(R.id.tv_txt);
        TextView rightTxt = (TextView) view.findViewById(R.id.tv_right_txt);
        ImageView rightImage = (ImageView) view.findViewById(R.id.iv_right);
        CircleImageView headerView = (CircleImageView) view.findViewById(R.id.iv_header);
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.tbtn_switch);
        rightTxt.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        icon.setImageResource(item.getIcon());
        txt.setText(getString(item.getTitleRes()));

        if (item.getType() == 1) {
            // 单行箭头显示栏
        } else if (item.getType() == 2) {
            // 头像
            headerView.setVisibility(View.VISIBLE);
            // 显示用户头像
            if (userInfo != null && userInfo.getAvatar() != null) {
                // The default user image is shown while loading, for an empty URI and on failure;
                // the loaded image is cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.ic_user)
                        .showImageForEmptyUri(R.drawable.ic_user)
                        .showImageOnFail(R.drawable.ic_user).cacheOnDisc(true)
                        .cacheInMemory(true).build();
                imageLoader.displayImage(userInfo.getAvatar(), headerView,
                        options);
            } else {
                headerView.setImageResource(R.drawable.ic_user);
            }

        } else if (item.getType() == 3) {
            // 右侧文字单行箭头显示栏
            rightTxt.setVisibility(View.VISIBLE);
            rightTxt.setText(item.getRightText());
            // The email row is red when no email is bound (null or empty) and grey otherwise; all
            // other type-3 rows are grey.
            if (item.getId() == 4) {
                if (userInfo != null && userInfo.getEmail() != null && !userInfo.getEmail().equals("")) {
                    rightTxt.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    rightTxt.setTextColor(getResources().getColor(R.color.color_ff0000));
                }
            } else {
                rightTxt.setTextColor(getResources().getColor(R.color.color_999999));
            }

        } else if (item.getType() == 4) {
            // -行切换按钮
            rightImage.setVisibility(View.GONE);
            toggleButton.setVisibility(View.VISIBLE);
            String gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
            if (gesturePwd.equals("")) {
                // The checked state is set before the listener is attached, so building the row
                // does not trigger onCheckedChanged.
                toggleButton.setChecked(false);
            } else {
                toggleButton.setChecked(true);
            }
            toggleButton.setOnCheckedChangeListener(this);
        }

        view.setId(item.getId());
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Needs userInfo with its certificate fields; without it a toast asks to try again. busi_type 1
     * marks the check as a phone change.
     */
    private void checkIdentity() {
        // 未取得用户信息时无从验证身份
        if (userInfo == null) {
            toast.setIcon(R.drawable.ic_toast_error);
            toast.show(getString(R.string.lack_paramter));
            return;
        }
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        // NetService is a shared instance, so parameters from any earlier request are cleared
        // before these four are set.
        netService.clearParams();
        netService.setParams("cert_type", userInfo.getCert_type());
        netService.setParams("cert_no", userInfo.getCert_no());
        netService.setParams("real_name", userInfo.getReal_name());
        netService.setParams("busi_type", "1");// 更改手机
        netService.setHttpMethod("GET");
        netService.setUrl("https://iapp.invest.example/service/checkidentity");
        // The identity check's result is handled by AccountSettingListener.
        netService.loader(new AccountSettingListener(this));
    }

    private void showAvatarPopup(View v) {
        // A new popup and content view are inflated on each call, replacing the previous popupView
        // and popupWindow references.
        popupView = LayoutInflater.from(AccountSettingActivity.this).inflate(
                R.layout.pop_update_header, null);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(AccountSettingActivity.this);
        popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        // 设置popuWindow的宽和高
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        popupWindow.setContentView(popupView);
        // 开启动画
        popupLayout.startAnimation(AnimationUtils.loadAnimation(
                AccountSettingActivity.this, R.anim.activity_translate_in));
        // 设置菜单显示的位置(相对窗口)
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // 拍照按钮
        Button takePhotoBtn = (Button) popupView.findViewById(R.id.btn_take_photo);
        // 相册
        Button photoAlbumBtn = (Button) popupView.findViewById(R.id.btn_photo_album);
        // 取消
        Button cancelBtn = (Button) popupView.findViewById(R.id.btn_cancel);
        RelativeLayout backdropLayout = (RelativeLayout) popupView.findViewById(R.id.rlyt_popup);
        // All four popup controls report to this activity's onClick.
        takePhotoBtn.setOnClickListener(this);
        photoAlbumBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backdropLayout.setOnClickListener(this);
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 获取缓存图片目录
        String dirPath = CacheManager.getInstance().getDirPath(100);
        final String imgName = CommonUtils.generateFileName() + ".jpg";
        // 拍照
        Uri uri = Uri.fromFile(new File(new StringBuilder().append(dirPath).append(File.separator).append(imgName).toString()));
        // The path is stored before the camera starts because onActivityResult for request 1004
        // reads it back to find the photo.
        imagePath = uri.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1004);
    }

    final void openModifyPwd() {
        Intent intent = new Intent();
        intent.setClass(AccountSettingActivity.this, ModifyPwdActivity.class);
        // Request 1005 brings back backData and the new password, which onActivityResult forwards
        // to the handler.
        startActivityForResult(intent, 1005);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when onResume calls setChecked(false), which clears the stored gesture
        // password and hides row 7.
        if (isChecked) {
            // 打开手势密码
            Intent intent = new Intent(this, GesturePwdActivity.class);
            startActivity(intent);
            // 增加修改手势密码项
            View view = itemContainer.findViewById(7);
            if (view == null) {
                SettingItem item = new SettingItem();
                item.setId(7);
                item.setIcon(R.drawable.ic_change_gesture);
                item.setTitleRes(R.string.change_gesture_pwd);
                item.setType(1);
                settingItems.add(item);
                View changePwdView = createItemView(item);
                itemContainer.addView(changePwdView);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // 关闭手势密码
            SharedPrefs.put("com.renvivex.manage.gesturePwd", "");

            // 隐藏修改手势密码项
            View view = itemContainer.findViewById(7);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Email and password results need a data Intent. The camera result is handled only when no
        // data Intent comes back, and it relies on the file at imagePath existing rather than on
        // resultCode.
        if (data != null) {
            if (requestCode == 1000) {
                String email = data.getStringExtra("emailAddress");
                // 更新绑定邮箱显示
                Message message = new Message();
                message.what = 1000;
                message.obj = email;
                messageHandler.sendMessage(message);
            } else if (requestCode == 1005) {
                // backData is stored in the field before the 1005 message is sent.
                backData = (BackData) data.getSerializableExtra("backData");
                Message message = new Message();
                message.what = 1005;
                message.obj = data.getStringExtra("pwd");
                messageHandler.sendMessage(message);
            }
        } else {
            if (requestCode == 1004) {
                if (imagePath == null || imagePath.equals("")) {
                    return;
                }
                File file = new File(imagePath);
                if (file.exists()) {
                    // A photo file that exists is passed on to ClipImageActivity by its path.
                    Intent intent = new Intent();
                    intent.setClass(AccountSettingActivity.this,
                            ClipImageActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then hands a one-element path list to AvatarUploader with
     * AccountSettingLoadListener for the result.
     */
    public void uploadAvatar(String path) {
        loadingDialog.show();
        AvatarUploader uploader = AvatarUploader.getInstance();
        List<String> filePathList = new ArrayList<String>();
        filePathList.add(path);
        uploader.uploadAvatar(filePathList, new AccountSettingLoadListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(headerReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("Setting");
        AnalyticsAgent.onResume(this);
        // 手势密码已被清除时，关闭切换按钮并隐藏修改手势密码项
        View gestureRow = itemContainer.findViewById(6);
        ToggleButton toggleButton = (ToggleButton) gestureRow.findViewById(R.id.tbtn_switch);
        if (toggleButton.isChecked()) {
            String gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
            if (gesturePwd.equals("")) {
                toggleButton.setChecked(false);
                View view = itemContainer.findViewById(7);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("Setting");
        AnalyticsAgent.onPause(this);
    }

}

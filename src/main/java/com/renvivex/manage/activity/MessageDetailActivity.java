/*
 * Shows one Message received as the serializable "message" extra: its title, its content, and its
 * creation date reformatted. When the message's status is 0, initBaseData also sends a GET to the
 * read endpoint with msg_id, and lowers the "messageCount" stored in SharedPrefs by one.
 * initBaseData runs before initView and initData, so the request goes out before the text is
 * shown.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.Message;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.StatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private TextView messageTitleView;
    private TextView timeView;
    private TextView contentView;
    private NetService netService;
    private Message message;
    private int unreadCount = 0;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        StatusBarHelper.apply(this);
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initBaseData() {
        message = (Message) getIntent().getSerializableExtra("message");
        if (message.getStatus() == 0) {
            netService = NetService.getInstance();
            // The instance comes from getInstance and is also used by other screens here, so its
            // params are cleared before msg_id is set, keeping earlier values out of this request.
            netService.clearParams();
            netService.setHttpMethod("GET");
            netService.setParams("msg_id", message.getId() + "");
            netService.setUrl("https://api.finance.example/service/read");
            netService.loader(new MessageReadCallback(this));

            // The count is lowered locally without waiting for the request to finish. A stored 3
            // becomes 2, while a stored 1 or 0 is saved as 0, so the value never goes negative.
            unreadCount = (Integer) SharedPrefs.get("messageCount", 0);
            unreadCount = unreadCount - 1;
            if (unreadCount <= 0) {
                SharedPrefs.put("messageCount", 0);
            } else {
                SharedPrefs.put("messageCount", unreadCount);
            }
        }
    }

    @Override
    public void initView() {
        backButton = (ImageView) this.findViewById(R.id.iv_back);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        messageTitleView = (TextView) this.findViewById(R.id.tv_message_detail_title);
        timeView = (TextView) this.findViewById(R.id.tv_message_detail_time);
        contentView = (TextView) this.findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void initData() {
        titleView.setText("消息详情");
        messageTitleView.setText(message.getTitle());
        contentView.setText(message.getContent());
        timeView.setText(formatDate(message.getCreated_time()));
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
    }

    /**
     * Parses an eight-digit yyyyMMdd string and reprints it as yyyy-MM-dd. Both formats are built
     * on every call rather than shared.
     */
    public static String formatDate(String date) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = parser.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(d);
    }
}

/*
 * Builds the service-centre tab: six rows that open help, messages, feedback, about and activity
 * screens, or call the service phone, all through one click handler. On each resume it reads the
 * unread count from SharedPrefs and shows or hides the badge. The message screen gets the list
 * that MainActivity holds from the finances load, when one exists. createView must run before
 * initViews and initData, because those use the views it looks up.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.ServiceAboutActivity;
import com.renvivex.manage.activity.ServiceActivityActivity;
import com.renvivex.manage.activity.ServiceHelpActivity;
import com.renvivex.manage.activity.ServiceMessageActivity;
import com.renvivex.manage.activity.ServiceOpinionActivity;
import com.renvivex.manage.base.BaseFragment;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;

import java.io.Serializable;
import java.util.Arrays;

// 服务中心
public class ServiceFragement extends BaseFragment {

    /**
     * Cached in createView by casting the host activity, so this fragment only works inside
     * MainActivity.
     */
    private MainActivity mainActivity; // 主activity
    private LinearLayout movementLayout;
    private LinearLayout newsLayout; // 最新消息
    private LinearLayout helpLayout; // 服务帮助
    private LinearLayout opinionLayout; // 意见建议
    private LinearLayout customerLayout; // 客服
    private LinearLayout aboutLayout; // 关于我们

    private ImageView backIcon; // 返回图标
    private TextView titleView, newMessageCountView; // 标题
    private LinearLayout messageReadLayout;
    /**
     * Refreshed from SharedPrefs on every resume; 0 hides the badge.
     */
    private int unreadCount = 0;

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // A single Intent is reused, and each case sets only the target class it needs.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llyt_service_movement:
                intent.setClass(getActivity(), ServiceActivityActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.llyt_service_news: // 最新消息
                intent.setClass(getActivity(), ServiceMessageActivity.class);
                // With no loaded list, the message screen opens without the extra.
                if(mainActivity.messageList != null && mainActivity.messageList.data != null){
                    // messageList.data is wrapped with Arrays.asList, whose list is Serializable,
                    // so the cast satisfies putExtra.
                    intent.putExtra("message", (Serializable)Arrays.asList(mainActivity.messageList.data));
                }
                getActivity().startActivity(intent);
                break;
            case R.id.llyt_service_help: // 服务帮助
                intent.setClass(getActivity(), ServiceHelpActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.llyt_service_opinion: // 意见建议
                intent.setClass(getActivity(), ServiceOpinionActivity.class);
                // This starts for result through the activity with request code 0, so the result
                // goes to the activity and not to this fragment.
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.llyt_service_customer: // 客服
                CommonUtils.callServicePhone(getActivity());
                break;
            case R.id.llyt_service_about: // 关于我们
                intent.setClass(getActivity(), ServiceAboutActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View createView(LayoutInflater inflater) {
        // The activity is stored here because onClick reads its messageList later.
        this.mainActivity = (MainActivity) getActivity();
        View root = inflater.inflate(R.layout.fragement_service, null);
        backIcon = (ImageView) root.findViewById(R.id.iv_back);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        newMessageCountView= (TextView) root.findViewById(R.id.tv_service_newnumber);
        movementLayout = (LinearLayout) root
                .findViewById(R.id.llyt_service_movement);
        newsLayout = (LinearLayout) root.findViewById(R.id.llyt_service_news);
        helpLayout = (LinearLayout) root.findViewById(R.id.llyt_service_help);
        opinionLayout = (LinearLayout) root
                .findViewById(R.id.llyt_service_opinion);
        customerLayout = (LinearLayout) root
                .findViewById(R.id.llyt_service_customer);
        aboutLayout = (LinearLayout) root.findViewById(R.id.llyt_service_about);
        messageReadLayout = (LinearLayout) root.findViewById(R.id.llyt_message_read);
        return root;
    }

    @Override
    public void initViews() {
        movementLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        opinionLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The back icon is INVISIBLE rather than GONE, so the title keeps its place.
        backIcon.setVisibility(View.INVISIBLE); // 隐藏返回图标
        titleView.setText(R.string.service_centre);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.a.a.b.a("ServiceCenter");
        // The stored value is read with a default of 0 and cast to Integer, so a missing key shows
        // no badge.
        unreadCount = (Integer)SharedPrefs.get("messageCount", 0);
        if(unreadCount == 0){
            // INVISIBLE keeps the badge's space in the layout, while a count above 0 shows it with
            // the number as text.
            messageReadLayout.setVisibility(View.INVISIBLE);
        }else{
            messageReadLayout.setVisibility(View.VISIBLE);
            newMessageCountView.setText(unreadCount+"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.a.a.b.b("ServiceCenter");
    }

}

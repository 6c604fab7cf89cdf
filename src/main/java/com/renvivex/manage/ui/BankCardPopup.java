/*
 * Shows a full-width popup that lists bank cards and reports what the user picks through a
 * BankDataListener. The constructor inflates the layout and sets up the window, then attaches
 * listeners to the quit button, the add-card button and the list. setBankCards stores a list and
 * builds the list adapter from it. A tapped row goes to the listener's onResult through
 * BankCardItemClickListener, which reads the same stored list by position. The add-card button
 * calls onStart instead, and all three actions dismiss the popup.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.BankCardAdapter;
import com.renvivex.manage.bean.BankCardListEntity;
import com.renvivex.manage.callback.BankDataListener;

public class BankCardPopup extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View contentView;
    private TextView quitButton,addBankButton;
    private ListView bankList;
    /**
     * Package-visible, like bankCards, so BankCardItemClickListener can reach both.
     */
    BankDataListener listener;
    private ToastView toast;
    
    /**
     * The list last passed to setBankCards; a row is looked up in its data by position, so it has
     * to be the list the adapter was built from.
     */
    BankCardListEntity bankCards;

    public BankCardPopup(Context context,BankDataListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // initViews has to run first, because bindListeners sets listeners on the views that
        // initViews finds.
        initViews(this.context);
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {

        toast = new ToastView(this.context);
        contentView = View.inflate(context, R.layout.bank_pop, null);
        
        quitButton = (TextView) contentView.findViewById(R.id.tv_quit);
        addBankButton = (TextView) contentView.findViewById(R.id.tv_addbank);
        bankList = (ListView) contentView.findViewById(R.id.lv_bank_content);

        // 设置弹出窗体的宽
        setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置灰色背景
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置点击外部可关闭弹窗
        setOutsideTouchable(true);
        // 设置弹出窗体的View
        setContentView(contentView);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        quitButton.setOnClickListener(this);
        addBankButton.setOnClickListener(this);

        bankList.setOnItemClickListener(new BankCardItemClickListener(this));
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quit:
                dismiss();
                break;
            case R.id.tv_addbank:
                // The listener is told before dismiss runs, so onStart is called while the popup
                // is still showing.
                listener.onStart();
                
                dismiss();
                break;
        }
    }
    
    /**
     * 显示银行卡列表
     */
    private void showBankCards( BankCardListEntity bankCards) {
        // A null or empty list clears the rows, so no row of an older list stays to be tapped.
        if (bankCards != null && bankCards.data!=null && bankCards.data.size()>0) {
            BankCardAdapter adapter = new BankCardAdapter(context,bankCards.data);
            bankList.setAdapter(adapter);
        } else {
            bankList.setAdapter(null);
        }
    }
    
    
    /**
     * Rows can exist only after this call, because it is the only place an adapter is set; so a
     * tap never reads a null bankCards.
     */
    public void setBankCards(BankCardListEntity bankCards){
        this.bankCards = bankCards;
        showBankCards(bankCards);
    }
}

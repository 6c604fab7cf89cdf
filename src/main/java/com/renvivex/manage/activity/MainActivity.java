/*
 * Hosts three bottom tabs and swaps their fragments inside R.id.main_fragment. A checked radio
 * button reaches onCheckedChanged, which calls showTab with an index. showTab opens one
 * transaction, lets hideAll hide or remove every tagged fragment, then adds or shows the fragment
 * for that index and commits. The public static flags pendingAccountTab, resetAccount,
 * resetFinances, currentTab, lastTab and financesVisible can be set from outside this class.
 * showTab, hideAll and onResume read them, and clear some of them, to decide whether a fragment is
 * rebuilt or only shown again. The back key sends the user home instead of finishing this screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.MessageListEntity;
import com.renvivex.manage.bean.ProductMainEntity;
import com.renvivex.manage.fragement.AccountFragement;
import com.renvivex.manage.fragement.FinancesFragement;
import com.renvivex.manage.fragement.ServiceFragement;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private FragmentManager fragmentManager;
    private RadioGroup bottomTabs;

    private FinancesFragement financesFragment;
    private AccountFragement accountFragment;
    /**
     * A second account fragment, kept under the literal tag "TAG_2". showTab uses it while
     * currentTab is 0 and uses accountFragment under accountTag otherwise.
     */
    private AccountFragement accountFragmentTwo;
    private ServiceFragement serviceFragment;
    private ToastView toast;
    public boolean initialized = false;
    public ProductMainEntity productMain;
    public MessageListEntity messageList;

    /**
     * Public so callers can assign a popup. onKeyDown dismisses it on back and sets it to null, so
     * isDialogShowing stays false until a new popup is assigned.
     */
    public KeyboardPopup dialog;
    public static String financesTag = "TAG_1";
    public static String accountTag = "TAG_3";
    public static String serviceTag = "TAG_4";
    /**
     * Decides which of the two account fragment instances tab 1 uses. It is also compared with
     * lastTab to decide whether the finances fragment is rebuilt.
     */
    public static int currentTab = 0;
    public static boolean financesVisible;// 标志定期理财页面是否显示
    public static boolean pendingAccountTab = false;// 标志登录后是否显示账户页
    public static boolean resetAccount = false;//标志账户页面是否需要重绘
    public static boolean resetFinances = false;//标志理财页面是否需要重绘
    public static int lastTab = 0;// 上一个页面

    /**
     * Overwritten by each showTab call, which commits it once at the end.
     */
    FragmentTransaction transaction;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        StatusBarHelper.apply(this);

        // initBaseData must run before initData because showTab in initData needs fragmentManager.
        // initView must run before initListener, which registers on bottomTabs.
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @SuppressLint("NewApi")
    @Override
    public void initBaseData() {
        toast = ToastView.getInstance();
        fragmentManager = getFragmentManager();
    }

    @Override
    public void initView() {
        bottomTabs = (RadioGroup) findViewById(R.id.rdg_bottom);
    }

    @Override
    public void initData() {

        // The flag is cleared before showTab(1) is called. Because of that, the pendingAccountTab
        // branch inside case 1 does not run on this path.
        if (pendingAccountTab) {
            pendingAccountTab = false;
            showTab(1);
        } else {
            showTab(0);
        }
    }

    @Override
    public void initListener() {
        bottomTabs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every call builds one transaction and hides or removes what is already there first, so only
     * the chosen tab's fragment stays visible after commit. Index 0 reuses an existing finances
     * fragment only when lastTab equals currentTab, no reset or pending flag is set, and
     * financesVisible is true. Every other index 0 path replaces the fragment. Indexes outside 0
     * to 2 commit a transaction that only hides.
     */
    @SuppressLint("NewApi")
    public void showTab(int index) {
        transaction = fragmentManager.beginTransaction();
        hideAll(transaction);

        switch (index) {
            case 0: {

                if (financesFragment != null) {
                    // 判断上个页面是否和当前打开的页面相同，如果相同，则不重绘页面
                    if (lastTab != currentTab) {
                        // Syncing lastTab here means the next call with unchanged currentTab skips
                        // this branch. For example, lastTab 1 and currentTab 0 leads to a rebuild
                        // and sets lastTab to 0.
                        lastTab = currentTab;
                        transaction.remove(financesFragment);
                        financesFragment = new FinancesFragement();
                        transaction.add(R.id.main_fragment, financesFragment,
                                financesTag);

                    } else if (resetFinances) {
                        //是否需要重绘页面
                        resetFinances = false;
                        // A reset request drops the old instance and adds a fresh one under the
                        // same tag, then clears resetFinances so the next call can reuse it.
                        transaction.remove(financesFragment);
                        financesFragment = null;
                        financesFragment = new FinancesFragement();
                        transaction.add(R.id.main_fragment, financesFragment,
                                financesTag);
                    } else if (pendingAccountTab) {
                        //是否需要在登录成功的情况下重绘页面
                        resetFinances = false;
                        // This branch clears resetFinances but leaves pendingAccountTab set, so
                        // case 1 or onResume can still act on it later.
                        transaction.remove(financesFragment);
                        financesFragment = null;
                        financesFragment = new FinancesFragement();
                        transaction.add(R.id.main_fragment, financesFragment,
                                financesTag);
                    } else if (lastTab == currentTab && financesVisible) {
                        //标志定期理财页面是否显示
                        transaction.show(financesFragment);
                    } else if (lastTab == currentTab && !financesVisible) {
                        transaction.remove(financesFragment);
                        financesFragment = new FinancesFragement();
                        transaction.add(R.id.main_fragment, financesFragment,
                                financesTag);
                    }
                } else {
                    //初始化
                    financesFragment = new FinancesFragement();
                    // First visit: there is no instance yet, so one is added under financesTag.
                    transaction.add(R.id.main_fragment, financesFragment,
                            financesTag);
                }
                break;
            }
            case 1:
                // After a login, both the accountTag fragment and the finances fragment are
                // removed and their fields nulled. The account fragment is then rebuilt below, and
                // a later showTab(0) goes through the first-visit branch.
                if (pendingAccountTab) {
                    pendingAccountTab = false;
                    accountFragment = (AccountFragement) fragmentManager
                            .findFragmentByTag(accountTag);
                    if (accountFragment != null) {
                        transaction.remove(accountFragment);
                        accountFragment = null;
                    }
                    if (financesFragment != null) {
                        transaction.remove(financesFragment);
                        financesFragment = null;
                    }
                }

                // The instance is picked by currentTab. hideAll has already removed the other
                // account instance in this same transaction.
                if (currentTab == 0) {
                    if (accountFragmentTwo == null) {
                        accountFragmentTwo = new AccountFragement();
                        transaction.add(R.id.main_fragment, accountFragmentTwo,
                                "TAG_2");
                    } else {
                        transaction.show(accountFragmentTwo);
                    }
                } else {
                    if (accountFragment == null) {
                        accountFragment = new AccountFragement();
                        transaction.add(R.id.main_fragment, accountFragment,
                                accountTag);
                    } else {
                        transaction.show(accountFragment);
                    }
                }
                break;

            case 2:

                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragement();
                    transaction.add(R.id.main_fragment, serviceFragment,
                            serviceTag);
                } else {
                    transaction.show(serviceFragment);
                }
                break;
            default:
                break;
        }

        transaction.commit();
    }

    // 隐藏或移除已添加的fragment
    @SuppressLint("NewApi")
    private void hideAll(FragmentTransaction transaction) {
        // Re-reads three fragments by tag from the manager, so fields that are null after the
        // activity is recreated still find fragments that were already added. The finances field
        // is not re-read. Instead the local lookup hides whatever sits under financesTag, in
        // addition to the field's instance.
        FinancesFragement fragement = (FinancesFragement) fragmentManager
                .findFragmentByTag(financesTag);

        accountFragment = (AccountFragement) fragmentManager
                .findFragmentByTag(accountTag);

        accountFragmentTwo = (AccountFragement) fragmentManager
                .findFragmentByTag("TAG_2");
        serviceFragment = (ServiceFragement) fragmentManager
                .findFragmentByTag(serviceTag);

        if (financesFragment != null) {
            transaction.hide(financesFragment);
        }
        if (fragement != null) {
            transaction.hide(fragement);
        }

        if (accountFragment != null) {

            // When resetAccount is set, the accountTag fragment is removed instead of hidden, and
            // the field is nulled so case 1 builds a new one. The flag is cleared here, so the
            // "TAG_2" check below only sees it when this fragment was absent.
            if (resetAccount) {
                resetAccount = false;
                if (accountFragment != null) {
                    transaction.remove(accountFragment);
                    accountFragment = null;
                }
            } else {
                transaction.hide(accountFragment);
            }

        }

        // When currentTab is 0, the accountTag instance is removed and the "TAG_2" one is kept.
        // Otherwise the "TAG_2" instance is removed.
        if (currentTab == 0) {

            if (accountFragment != null) {
                transaction.remove(accountFragment);
            }
            // The "TAG_2" instance is the one in use here, so it consumes resetAccount instead.
            if (resetAccount && accountFragmentTwo != null) {
                resetAccount = false;
                transaction.remove(accountFragmentTwo);
                accountFragmentTwo = null;
            }

        } else {
            if (accountFragmentTwo != null) {
                transaction.remove(accountFragmentTwo);
            }
        }
        if (accountFragmentTwo != null) {

            // Whichever "TAG_2" instance is still referenced is hidden. showTab then shows it
            // again if case 1 picks it.
            transaction.hide(accountFragmentTwo);
        }

        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tag1:
                showTab(0);
                break;
            case R.id.tag2:
                // This check runs only when currentTab is 0. A gesture screen is opened only if a
                // non-empty gesture password is stored and the login flag is true. showTab(1) runs
                // either way, so the account tab is already in place underneath the gesture
                // screen.
                if (currentTab == 0) {
                    String gesturePwd = (String) SharedPrefs.get(
                            "com.renvivex.manage.gesturePwd", "");
                    boolean needGesturePwdLogin = (Boolean) SharedPrefs.get(
                            "com.manage.needGesturePwdLogin", false);

                    if (!gesturePwd.equals("") && needGesturePwdLogin) {
                        startActivity(new Intent(this, HasGestureActivity.class));
                    }
                }
                showTab(1);
                break;
            case R.id.tag3:
                showTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {// 点击返回键

            // Back first closes the keyboard popup if it is up. Otherwise it sends a home intent
            // and keeps the event from super, which would finish this screen.
            if (isDialogShowing()) {
                dialog.dismiss();
                // Nulling the reference means a later back press goes straight to the home branch.
                dialog = null;
                return true;
            } else {
                Intent i= new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isDialogShowing() {// 判断dialog是否正在显示
        return dialog != null && dialog.isShowing();
    }

    @SuppressLint({"NewApi", "CommitTransaction"})
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        // On return, the checked tab decides what is refreshed. Tab 1 is rebuilt only if a
        // finances reset or a pending login is flagged. Tab 2 hides the finances fragment and
        // rebuilds the account tab on either flag. Other tabs are left as they were.
        int id = bottomTabs.getCheckedRadioButtonId();
        switch (id) {
            case R.id.tag1:
                if (resetFinances || pendingAccountTab) {
                    showTab(0);
                }
                break;
            case R.id.tag2:
                // showTab's transaction is already committed, so the hide takes one of its own.
                if (financesFragment != null) {
                    fragmentManager.beginTransaction().hide(financesFragment).commit();
                }

                // Both flags lead to showTab(1). pendingAccountTab is consumed in case 1 and
                // resetAccount is consumed in hideAll.
                if (pendingAccountTab) {
                    showTab(1);
                } else if (resetAccount) {
                    showTab(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 1, 2 and 3 choose the success, reminder and failure toasts. Only code 2
        // reads data, taking its text from the "server_message" extra. Any other code shows no
        // toast.
        if (resultCode == 1) {
            // 成功
            toast.setIcon(R.drawable.ic_toast_success);
            toast.show(getString(R.string.opinion_success));
        } else if (resultCode == 2) {
            // 提醒的弹出框
            toast.setIcon(R.drawable.ic_toast_remind);
            toast.show(data.getStringExtra("server_message"));
        } else if (resultCode == 3) {
            // 失败的弹出框
            toast.setIcon(R.drawable.ic_toast_error);
            toast.show(getString(R.string.network_failure));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

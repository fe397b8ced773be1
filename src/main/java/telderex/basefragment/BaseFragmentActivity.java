/*
 * Activity that hosts one BaseFragment at a time in the main content container and gives it the
 * first chance at the Back key.
 */
package telderex.basefragment;

import android.app.FragmentManager;
import android.view.KeyEvent;

import com.melvotix.teacher.R;

import telderex.selfmanageactivity.SelfManageActivity;

/**
 * Fragment模版Activity类
 */
public class BaseFragmentActivity extends SelfManageActivity {

    //fragmentManager定义
    protected FragmentManager fragmentManager = null;
    //当前已激活的fragment.
    protected BaseFragment curFragment = null;

    /**
     * 构造函数
     */
    public BaseFragmentActivity(){
        // The manager is taken once at construction and used by every beginFragment call.
        fragmentManager = getFragmentManager();
        curFragment = null;
    }

    /**
     * 重定义Activity OnkeyDown事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back key-down goes to the current fragment; if the fragment returns true the key
        // is consumed, otherwise normal handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && curFragment != null
                && curFragment.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    public void beginFragment(BaseFragment newFragment){
        // A null fragment is ignored; otherwise it replaces the container's content and becomes
        // the fragment that receives Back.
        if(newFragment != null) {
            curFragment = newFragment;
            fragmentManager.beginTransaction().replace(R.id.main__layout_content,curFragment).commit();
        }
    }



}

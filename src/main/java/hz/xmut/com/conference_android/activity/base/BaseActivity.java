/*
 * Base activity that makes the action bar's Up arrow act as the back key.
 */
package hz.xmut.com.conference_android.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * 所有页面的父类：标题栏的返回箭头与返回键相同
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

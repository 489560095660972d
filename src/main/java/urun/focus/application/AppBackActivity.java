package urun.focus.application;

import urun.focus.R;

/**
 * Base of the screens opened on top of another one: leaving slides back to the right.
 */
public abstract class AppBackActivity extends AppBaseActivity {

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void close() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

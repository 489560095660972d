/*
 * Shows a picker with four font sizes and stores the one the user taps. Each size has an icon
 * TextView, which is marked selected, and a label, which turns red when chosen and gray otherwise.
 * The set*Item methods always set all eight views, so exactly one size is highlighted at a time.
 * On open, the highlight follows the stored type from FontSizeManager.getKeyFontSize(). Tapping a
 * row highlights it, saves it through FontSizeManager and closes the screen. Tapping the
 * surrounding layout closes the screen without any change.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.model.manager.FontSizeManager;

public class FontSettingActivity extends AppBackActivity
{
    /**
     * Root layout of the picker; a click on it that no row handles closes the screen without
     * saving.
     */
    private RelativeLayout mFontView;
    private TextView mFontImgSTv;
    private TextView mFontImgMTv;
    private TextView mFontImgLTv;
    private TextView mFontImgXLTv;
    private TextView mFontTextSTv;
    private TextView mFontTextMTv;
    private TextView mFontTextLTv;
    private TextView mFontTextXLTv;
    private LinearLayout mFontSLlyt;
    private LinearLayout mFontMLlyt;
    private LinearLayout mFontLLlyt;
    private LinearLayout mFontXLLlyt;

    /**
     * Created in initVariables and used only by the row listeners to store the choice; reading the
     * current size goes through the static getKeyFontSize instead.
     */
    private FontSizeManager mFontSizeManager;

    public static void start(Activity context)
    {
        final Intent intent = new Intent(context, FontSettingActivity.class);
        context.startActivity(intent);
        // Enters from the bottom while the previous screen slides left; onBackPressed uses the
        // matching bottom-out animation on the way out.
        context.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_font;
    }

    @Override
    protected void initVariables()
    {
        mFontSizeManager = new FontSizeManager();
    }

    @Override
    protected void initActionBar()
    {

    }

    /**
     * Overridden with an empty body, so no status bar setup runs for this screen.
     */
    @Override
    public void configStatusBar()
    {
    }

    @Override
    protected void initViews()
    {
        mFontView = (RelativeLayout) findViewById(R.id.font_llyt_main);
        mFontView.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  onBackPressed();
              }
          });

        mFontImgSTv = (TextView) findViewById(R.id.font_tv_img_s);
        mFontTextSTv = (TextView) findViewById(R.id.font_tv_text_s);

        mFontSLlyt = (LinearLayout) findViewById(R.id.font_llyt_s);
        mFontSLlyt.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  // The highlight changes before the value is saved, but onBackPressed finishes
                  // the screen right away, so it shows only briefly.
                  setSmallFontItem();
                  // Saving happens before closing, so the size is already stored when the previous
                  // screen resumes.
                  mFontSizeManager.setSmallFontSize();
                  onBackPressed();
              }
          });

        mFontImgMTv = (TextView) findViewById(R.id.font_tv_img_m);
        mFontTextMTv = (TextView) findViewById(R.id.font_tv_text_m);

        mFontMLlyt = (LinearLayout) findViewById(R.id.font_llyt_m);
        mFontMLlyt.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  setMiddleFontItem();
                  mFontSizeManager.setMiddleFontSize();
                  onBackPressed();
              }
          });
        mFontImgLTv = (TextView) findViewById(R.id.font_tv_img_l);
        mFontTextLTv = (TextView) findViewById(R.id.font_tv_text_l);
        mFontLLlyt = (LinearLayout) findViewById(R.id.font_llyt_l);
        mFontLLlyt.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  setLargeFontItem();
                  mFontSizeManager.setLargeFontSize();
                  onBackPressed();
              }
          });

        mFontImgXLTv = (TextView) findViewById(R.id.font_tv_img_xl);
        mFontTextXLTv = (TextView) findViewById(R.id.font_tv_text_xl);

        mFontXLLlyt = (LinearLayout) findViewById(R.id.font_llyt_xl);
        mFontXLLlyt.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  setXLargeFontItem();
                  mFontSizeManager.setXLargeFontSize();
                  onBackPressed();
              }
          });


        // Must run after all eight TextViews are found, because each set*Item method touches every
        // one of them.
        updateItemCheack(FontSizeManager.getKeyFontSize().getType());
    }

    // 1: 小, 2: 中, 3: 大, 4: 特大
    private void updateItemCheack(int fontType)
    {
        switch (fontType)
        {
            case FontSizeManager.S:
                setSmallFontItem();
                break;
            case FontSizeManager.M:
                setMiddleFontItem();
                break;
            case FontSizeManager.L:
                setLargeFontItem();
                break;
            case FontSizeManager.XL:
                setXLargeFontItem();
                break;
            default:
                break;
        }
    }

    /**
     * Each of the four setters writes all eight views rather than only the changed ones, so
     * switching from any earlier state leaves exactly one row red and selected.
     */
    private void setSmallFontItem()
    {
        mFontImgSTv.setSelected(true);
        mFontImgMTv.setSelected(false);
        mFontImgLTv.setSelected(false);
        mFontImgXLTv.setSelected(false);

        mFontTextSTv.setTextColor(getResources().getColor(R.color.red_E14137));
        mFontTextMTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextLTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextXLTv.setTextColor(getResources().getColor(R.color.gray_666666));

    }

    private void setMiddleFontItem()
    {
        mFontImgSTv.setSelected(false);
        mFontImgMTv.setSelected(true);
        mFontImgLTv.setSelected(false);
        mFontImgXLTv.setSelected(false);

        mFontTextSTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextMTv.setTextColor(getResources().getColor(R.color.red_E14137));
        mFontTextLTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextXLTv.setTextColor(getResources().getColor(R.color.gray_666666));

    }

    private void setLargeFontItem()
    {
        mFontImgSTv.setSelected(false);
        mFontImgMTv.setSelected(false);
        mFontImgLTv.setSelected(true);
        mFontImgXLTv.setSelected(false);

        mFontTextSTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextMTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextLTv.setTextColor(getResources().getColor(R.color.red_E14137));
        mFontTextXLTv.setTextColor(getResources().getColor(R.color.gray_666666));
    }

    private void setXLargeFontItem()
    {
        mFontImgSTv.setSelected(false);
        mFontImgMTv.setSelected(false);
        mFontImgLTv.setSelected(false);
        mFontImgXLTv.setSelected(true);

        mFontTextSTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextMTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextLTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mFontTextXLTv.setTextColor(getResources().getColor(R.color.red_E14137));
    }

    /**
     * Replaces the base back handling, so every way out (back key, background tap, row tap)
     * finishes the screen with the same bottom-out animation.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}

/*
 * Shows a list of image addresses, passed in the starting intent, as swipeable pages with one
 * ImageView per page, plus a back button that closes the screen. onCreate reads the list before
 * initView attaches the adapter, because the adapter's count and its image loads both read that
 * list.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;

import java.util.ArrayList;

public class SoLicenseDetailActivity extends BaseActivity {

    private ArrayList<String> licenses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_license_detail_layout);

        // Replaces the empty default list, so the caller must supply a string array list extra
        // under the key licenses.
        licenses = getIntent().getStringArrayListExtra("licenses");

        initView();
    }

    private void initView(){
        findViewById(R.id.back_btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewPager vp = (ViewPager) findViewById(R.id.so_license_detail_vp);
        vp.setAdapter(pagerAdapter);

    }

    /**
     * Builds pages on demand: instantiateItem creates an ImageView, has Glide load the address at
     * that position into it, adds it to the pager and returns the view itself as the page key.
     * That is why isViewFromObject compares by identity and destroyItem removes that same view.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return licenses.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView image = new ImageView(SoLicenseDetailActivity.this);
            Glide.with(SoLicenseDetailActivity.this).load(licenses.get(position)).into(image);

            container.addView(image);

            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}

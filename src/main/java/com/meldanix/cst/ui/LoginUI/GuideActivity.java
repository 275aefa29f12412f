/*
 * Shows a three-page swipeable introduction and then moves on to AdvActivity. initViews hands the
 * drawable ids to GuideAdapter, which builds one GuideFragment per page and passes the id in its
 * arguments under the key "drawable". Each fragment decodes its image through getBitmap. It shows
 * the start button only on the page whose id is R.drawable.show3. Tapping that button opens
 * AdvActivity and finishes this activity, so pressing back does not return to the guide.
 */
package com.meldanix.cst.ui.LoginUI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldanix.cst.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vp = (ViewPager) findViewById(R.id.viewpager);
        initViews();
    }

    private void initViews() {
        // Page order follows list order. The last entry must stay show3, because each fragment
        // compares its id against show3 to decide where the start button appears.
        List<Integer> resImgs = new ArrayList<Integer>();
        resImgs.add(R.drawable.show1);
        resImgs.add(R.drawable.show2);
        resImgs.add(R.drawable.show3);

        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager(), resImgs);

        vp.setAdapter(adapter);//设置适配器
    }


    /**
     * 自定义引导页的Fragment
     */
    public static class GuideFragment extends Fragment implements View.OnClickListener {

        private ImageView ivGuide, ivGuidStart;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.what_new_one, container, false);
            ivGuide = (ImageView) view.findViewById(R.id.iv_guide);
            ivGuidStart = (ImageView) view.findViewById(R.id.iv_guide_start);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Bundle bundle = getArguments();//获取传递的参数
            // If the argument is missing, show1 is used, and the start button then stays hidden.
            int resId = bundle.getInt("drawable", R.drawable.show1);//获取参数中的图片
            ivGuide.setImageDrawable(getBitmap(resId));//设置ImageView的图片
            ivGuidStart.setOnClickListener(this);

            //只在最后一页显示START按钮
            ivGuidStart.setVisibility(R.drawable.show3 == resId ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The fragment finishes its host activity after starting AdvActivity, which removes
            // the guide from the back stack.
            Intent intent = new Intent(getActivity(), AdvActivity.class);
            getActivity().startActivity(intent);

            getActivity().finish();
        }

        //读取本地图片，压缩。防止内存溢出
        public BitmapDrawable getBitmap(int drawableId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of the four used by the default
            // ARGB_8888. This halves the bitmap memory at the cost of the alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // openRawResource reads the resource file's bytes directly, so decoding uses the
            // options above. The stream is closed after decoding, and a failure to close is only
            // logged.
            InputStream is = getContext().getResources().openRawResource(drawableId);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new BitmapDrawable(getContext().getResources(), bitmap);
        }

    }


    class GuideAdapter extends FragmentPagerAdapter {

        private List<Integer> list;

        public GuideAdapter(FragmentManager fm, List<Integer> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {//创建并返回Fragment对象
            // Each page gets a new fragment, and the id goes in its arguments rather than a
            // constructor, so a fragment recreated by the framework still finds its image.
            Fragment fragment = new GuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("drawable", list.get(position));//将图片ID传递给Fragment
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of ids, three here.
            return list.size();//引导界面页数
        }
    }
}

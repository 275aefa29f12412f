/*
 * Splash screen that shows an image for about five seconds, then opens MainActivity and finishes.
 * onCreate starts a once-per-second countdown on cancelHandler and, alongside it, fetches a JSON
 * list with OkGo. When the first entry's pic_url is not empty, Picasso loads it into adv_root,
 * with the welcome drawable as placeholder and fallback. Tapping the countdown text skips the
 * wait, and onDestroy clears all pending posts.
 */
package com.meldanix.cst.ui.LoginUI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MainActivity;
import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动页
 */
public class AdvActivity extends BaseActivity {

    private ImageView adv_root;
    private TextView cancelText;
    /**
     * Seconds left in the countdown; decremented once per tick until it reaches zero.
     */
    private int sleepTime = 5;

    Handler cancelHandler = new Handler() {

    };


    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_adv);
        adv_root = (ImageView) findViewById(R.id.adv_root);

        cancelText = (TextView) findViewById(R.id.canceltext);
        setAdvImg();
        // Each tick shows the current value, then decrements it and reschedules itself one second
        // later. Starting at 5, the text reads 5, 4, 3, 2, 1, and the sixth run, about five
        // seconds after the first, finds 0, clears the text and moves on to MainActivity.
        Runnable runnable = new Runnable() {
            public void run() {
                if (sleepTime > 0) {
                    cancelHandler.postDelayed(this, 1000);
                    cancelText.setText("取消(" + sleepTime-- + ")");
                } else {
                    cancelText.setText("");
                    cancelText.setClickable(true);
                    startActivity(new Intent(AdvActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        cancelHandler.post(runnable);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing every pending callback first stops the countdown from starting
                // MainActivity a second time after this tap.
                cancelHandler.removeCallbacksAndMessages(null);
                startActivity(new Intent(AdvActivity.this, MainActivity.class));
                finish();
            }
        });

    }

    private void setAdvImg() {

        OkGo.get("https://www.shop.example/wap.php?g=Wap&c=My_ajax&a=ajax_adver_list&cat_id=54")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {

                            // The body must be a JSON array; an object or malformed text throws
                            // and is only printed, leaving adv_root as laid out.
                            JSONArray jsonArray = new JSONArray(new String(s));

                            if (jsonArray.length() > 0) {

                                JSONObject res = jsonArray.getJSONObject(0);

                                // An empty or missing pic_url skips loading, since optString
                                // returns an empty string for an absent key.
                                if (res.optString("pic_url").length() > 0) {

                                    Picasso.with(AdvActivity.this).load(res.optString("pic_url")).
                                            placeholder(R.drawable.welcome).error(R.drawable.welcome).config(Bitmap.Config.RGB_565).into(adv_root);

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        pd.dismiss();
                        Toast.makeText(getApplication(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts still queued, including the next tick, are dropped so no MainActivity start
        // happens after destruction.
        cancelHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}

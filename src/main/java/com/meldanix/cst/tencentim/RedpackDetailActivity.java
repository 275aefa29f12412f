/*
 * Shows a red packet's details. onCreate binds the views and a list adapter, then loadData asks
 * ContactPresenter for the packet named by the intent's "redid" extra and the stored phone.
 * loadSuccess parses the JSON reply, masks phone digits, fills the sender, greeting and status
 * labels and passes claim records to the adapter. A packet whose "way" is "qun" lists the entries
 * of yiling_list and, once all are claimed, stores the largest amount in sqzjValue, which the
 * adapter's convert uses to flag matching rows; any other packet shows at most one claim row.
 */
package com.meldanix.cst.tencentim;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.ContactUI.contactInterface.ContactInterface;
import com.meldanix.cst.ui.ContactUI.contactModel.RedGetQunModel;
import com.meldanix.cst.ui.ContactUI.contactPresenter.ContactPresenter;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpackDetailActivity extends BaseActivity implements ContactInterface {

    private TextView closeText;
    private TextView senderText;
    private TextView greetingText;
    private TextView shuomingLabel;
    private ListView listView;
    private LinearLayout sqzjLayout;

    /**
     * Built at field init with this activity as its ContactInterface, so replies arrive in
     * loadSuccess or loadFail.
     */
    private ContactPresenter contactPresenter = new ContactPresenter(this);

    private QuickAdapter<RedGetQunModel> redUserAdapter;
    private List<RedGetQunModel> reduserOfqunList = new ArrayList<>();
    /**
     * Packet count from the reply's "amount", compared with the number of claims to tell whether a
     * group packet is used up.
     */
    private int qunPepSize=0;
    /**
     * Stays 0 until a group packet is fully claimed, and while it is 0 no row is flagged.
     */
    private float sqzjValue=0;//手气之王

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpackdetail);

        closeText = (TextView)findViewById(R.id.closetxt);
        senderText = (TextView)findViewById(R.id.sendername);
        greetingText = (TextView)findViewById(R.id.greeting);
        shuomingLabel = (TextView)findViewById(R.id.shuominglabel);
        listView = (ListView)findViewById(R.id.listview);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //领取记录适配器
        redUserAdapter = new QuickAdapter<RedGetQunModel>(this,R.layout.reduser_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, RedGetQunModel item) {
                helper.setText(R.id.username,item.getTo_phone());
                // Amount followed by the currency label that loadSuccess put in the type field.
                helper.setText(R.id.money,item.getPrice() + item.getType());
                try {
                    // The time string is parsed as a long and formatted with the given pattern; on
                    // ParseException only the stack trace is printed and the row's time text is
                    // not set.
                    helper.setText(R.id.time,CstUtils.longToString(Long.valueOf(item.getTime()),"yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                    e.printStackTrace();
                    }
                if(sqzjValue>0){
                    // Exact float equality with the maximum, so tied top amounts are all flagged:
                    // prices 1.20, 3.50 and 3.50 flag both 3.50 rows.
                    if(Float.valueOf(item.getPrice())==sqzjValue){
                        helper.setVisible(R.id.sqzjLayout,true);
                    }else{
                        // Each branch sets visibility explicitly because ListView reuses row
                        // views, and a reused row would otherwise keep an earlier flag.
                        helper.setVisible(R.id.sqzjLayout,false);
                    }
                }else{
                    helper.setVisible(R.id.sqzjLayout,false);
                }

            }
        };

        listView.setAdapter(redUserAdapter);

        // Called after setAdapter so that the reply has an adapter to fill.
        loadData();

    }

    @Override
    public void loadData() {
        contactPresenter.redpacketinfo(getIntent().getExtras().getString("redid"),PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE));

    }

    @Override
    public void loadSuccess(ResponseBody obj, String URL) {
        try{
            // string() reads the whole OkHttp body, which can be consumed only once.
            JSONObject object = new JSONObject(obj.string());
            // Double quotes are removed from the greeting extra before it is shown.
            greetingText.setText(getIntent().getExtras().getString("greeting").replace("\"",""));

            if(object.getString("way").equalsIgnoreCase("qun")){
                StringBuilder senderPhone = new StringBuilder(object.getString("phone"));
                // Replaces indexes 3 to 7 with five asterisks, so 12345678901 becomes 123*****901.
                senderPhone.replace(3, 8, "*****");
                // A type of "tongbi", compared case-insensitively, selects the first currency
                // label, and any other type selects the second.
                senderText.setText(senderPhone.toString() + "的" + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金") + "红包");
                qunPepSize = Integer.parseInt(object.getString("amount"));

                JSONArray jsonArray = object.getJSONArray("yiling_list");
                reduserOfqunList.clear();
                float sumjageFloat=0;

                // Walks yiling_list backwards, so the last array entry becomes the first row.
                for(int i=jsonArray.length()-1;i>=0;i--){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RedGetQunModel item = new Gson().fromJson(jsonObject.toString(),RedGetQunModel.class);
                    StringBuilder userPhone = new StringBuilder(item.getTo_phone());
                    userPhone.replace(3, 8, "*****");
                    item.setTo_phone(userPhone.toString());
                    item.setType(object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金");

                    // The running total of claimed prices is shown only in the sender's summary
                    // below.
                    sumjageFloat = sumjageFloat + Float.valueOf(item.getPrice());
                    reduserOfqunList.add(item);
                }
                redUserAdapter.addAll(reduserOfqunList);
                redUserAdapter.notifyDataSetChanged();

                // Only when the reply's phone matches the stored phone are totals shown; other
                // viewers see claim counts only.
                if(object.getString("phone").equalsIgnoreCase(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE))){
                    if(jsonArray.length()>0){
                        // With 2 of 5 claimed at 1.2 and 3.05, the sum is formatted with "0.00" as
                        // 4.25 and shown against the full price.
                        shuomingLabel.setText("  已领取" + jsonArray.length() + "/"+ object.getString("amount")
                                + "个,共" + new DecimalFormat("0.00").format(sumjageFloat) + "/"
                                + object.getString("price") + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金") + "已领取");
                    }else{
                        shuomingLabel.setText("  红包金额" + object.getString("price") + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金") + ",等待对方领取");
                    }
                }else{
                    shuomingLabel.setText("  已领取" + jsonArray.length() + "/"+ object.getString("amount") + "个");
                }
                // Equal counts mean every packet is claimed, so the highest price becomes
                // sqzjValue and the label set above is replaced.
                if(qunPepSize==reduserOfqunList.size()){
                    List<Float> val = new ArrayList<Float>();
                    for(int k=0;k<reduserOfqunList.size();k++){
                        val.add(Float.valueOf(reduserOfqunList.get(k).getPrice()));
                    }
                    sqzjValue = Collections.max(val);
                    shuomingLabel.setText("  红包已被领完");
                }
            }else{
                StringBuilder senderPhone = new StringBuilder(object.getString("phone"));
                senderPhone.replace(3, 8, "*****");
                senderText.setText(senderPhone.toString() + "的" + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金") + "红包");
                // An is_get of 0 means the single packet is still unclaimed, so no row is built.
                if(Integer.valueOf(object.getString("is_get"))==0){
                    shuomingLabel.setText("  红包金额" + object.getString("price") + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金") + ",等待对方领取");
                }else{
                    shuomingLabel.setText("  一个红包共" + object.getString("price") + (object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金"));
                    reduserOfqunList.clear();

                    // The single claim row is built from the reply's top-level fields rather than
                    // from a claim list.
                    RedGetQunModel item = new RedGetQunModel();
                    item.setPrice(object.getString("price"));
                    item.setTime(object.getString("time_get"));
                    item.setTo_phone(object.getString("to_phone"));
                    item.setType(object.getString("type").equalsIgnoreCase("tongbi")?"购物金":"抵用金");

                    reduserOfqunList.add(item);
                }
                redUserAdapter.addAll(reduserOfqunList);
                redUserAdapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so a failed request leaves the screen's layout defaults in place.
     */
    @Override
    public void loadFail(String obj) {

    }
}

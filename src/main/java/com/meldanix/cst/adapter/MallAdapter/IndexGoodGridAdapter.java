/*
 * Shows a mixed list of store entries in two row layouts. GuessLoveShopModel items become
 * delivery-shop rows, and every other item is cast to GuessLoveGroupModel and shown as a
 * group-deal row. getItemViewType picks the layout. getView inflates each layout once per recycled
 * view, stores a holder for that type under a resource-id tag, then fills the holder from the
 * model. Shop rows get a star image from the rating, delivery or opening-hours text, a status
 * badge and up to three offer lines. A separate helper tests whether the current time lies in an
 * hour-and-minute window, including windows that cross midnight.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.GuessLoveGroupItemModel;
import com.meldanix.cst.domain.GuessLoveGroupModel;
import com.meldanix.cst.domain.GuessLoveShopModel;
import com.meldanix.cst.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndexGoodGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds both model types in display order; stored by reference, so getCount follows any change
     * the caller makes to this list.
     */
    private List<Object> goodItemlist;
    /**
     * View type codes; ListView needs them to run from 0 to getViewTypeCount() minus one.
     */
    private static final int TUANGOU_ADAPTER = 0;
    private static final int WAIMAI_ADAPTER = 1;
    public IndexGoodGridAdapter(Context context, List<Object> goodItemlist)
    {
        super();
        this.context=context;
        this.goodItemlist=goodItemlist;
    }
    @Override
    public int getCount() {
        return goodItemlist.size();
    }

    @Override
    public Object getItem(int i) {
        return goodItemlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * 返回列表项的类型
     * */
    @Override
    public int getItemViewType(int position) {
        // Anything that is not a shop model counts as a group deal, so the list must hold only
        // these two model types or the cast in getView throws ClassCastException.
        if(goodItemlist.get(position) instanceof GuessLoveShopModel) {
            return WAIMAI_ADAPTER;
        }
        else{
            return TUANGOU_ADAPTER;
        }
    }
    /**
     * 返回列表项的类型数量
     * */
    @Override
    public int getViewTypeCount()
    {
        // Must match the number of distinct codes getItemViewType returns, since ListView keeps a
        // separate pool of recycled views for each type.
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed once and drives inflation, holder lookup and binding below, so all
        // three agree for this row.
        int type=getItemViewType(position);
        ViewHolderOfTuangou holderTuangou = null;
        ViewHolderOfWaiMai holderWaimai=null;
        if (convertView == null) {
            //type的不同加载的视图文件不同
            holderTuangou = new ViewHolderOfTuangou();
            // Both holders are created, but only the one for this row's type is filled and tagged;
            // the other is dropped.
            holderWaimai=new ViewHolderOfWaiMai();
            switch (type)
            {
                case TUANGOU_ADAPTER:
                    convertView= LayoutInflater.from(context).inflate(R.layout.indexgoodgrid_item, null);
                    holderTuangou.imageView=(ImageView) convertView.findViewById(R.id.goodimg);
                    holderTuangou.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holderTuangou.goodnameText=(TextView) convertView.findViewById(R.id.goodname);
                    holderTuangou.discountpriceTxt=(TextView) convertView.findViewById(R.id.discountpriceTxt);
                    holderTuangou.distanctText=(TextView) convertView.findViewById(R.id.distancetxt);
                    holderTuangou.originalText=(TextView) convertView.findViewById(R.id.originalpriceText);
                    holderTuangou.yishoutext=(TextView) convertView.findViewById(R.id.yishoutext);
                    holderTuangou.contentText=(TextView) convertView.findViewById(R.id.goodcontent);
                    //增加中划线
                    holderTuangou.originalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // Each holder is stored under its own key; because ListView hands back only a
                    // convertView of the same type, the lookup in the else branch finds a holder
                    // that is present.
                    convertView.setTag(R.id.tuangouadpter, holderTuangou);
                    break;
                case WAIMAI_ADAPTER:
                    convertView= LayoutInflater.from(context).inflate(R.layout.indexgoodlist_item, null);
                    holderWaimai.imageView=(ImageView) convertView.findViewById(R.id.goodimg);
                    holderWaimai.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holderWaimai.goodnameText=(TextView) convertView.findViewById(R.id.goodname);
                    holderWaimai.waimaiiv=(ImageView) convertView
                            .findViewById(R.id.waimaiiv);
                    holderWaimai.starIV=(ImageView) convertView
                            .findViewById(R.id.starIV);
                    holderWaimai.saleText=(TextView) convertView.findViewById(R.id.yuexiao);
                    holderWaimai.peisongtimeText=(TextView) convertView.findViewById(R.id.peisongtime);
                    holderWaimai.peisongmoneyText=(TextView) convertView.findViewById(R.id.peisongmoney);
                    holderWaimai.peisongmoneyOrignaltext=(TextView) convertView.findViewById(R.id.peisongoriginmoney);
                    //增加中划线
                    holderWaimai.peisongmoneyOrignaltext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holderWaimai.juliText=(TextView) convertView.findViewById(R.id.distancetxt);
                    holderWaimai.youhui1Layout=(LinearLayout) convertView.findViewById(R.id.youhuilayout1);
                    holderWaimai.youhui2Layout=(LinearLayout) convertView.findViewById(R.id.youhuilayout2);
                    holderWaimai.youhuiiv1=(ImageView) convertView.findViewById(R.id.youhuiiv1);
                    holderWaimai.youhuiiv2=(ImageView) convertView.findViewById(R.id.youhuiiv2);
                    holderWaimai.youhuitxt1=(TextView) convertView.findViewById(R.id.youhuitxt1);
                    holderWaimai.youhuitxt2=(TextView) convertView.findViewById(R.id.youhuitx2);
                    holderWaimai.cstzsIV=(ImageView) convertView.findViewById(R.id.cstzs);
                    holderWaimai.youhui3Layout=(LinearLayout) convertView.findViewById(R.id.youhuilayout3);
                    holderWaimai.youhuitxt3=(TextView) convertView.findViewById(R.id.youhuitx3);
                    holderWaimai.youhuiiv3=(ImageView) convertView.findViewById(R.id.youhuiiv3);
                    holderWaimai.youhuilineIV=convertView.findViewById(R.id.youhuiline);
                    // The shop holder keeps references to every badge, offer line and divider, so
                    // binding never has to search the view tree again.
                    convertView.setTag(R.id.waimaiadpter, holderWaimai);
                    break;

            }

        }else
        {
            // The recycled view must have been built for this same type, otherwise the tag read
            // here is null and binding fails.
            switch (type)
            {
                case TUANGOU_ADAPTER:
                    //TUANGOU_ADAPTER类型
                    holderTuangou=(ViewHolderOfTuangou) convertView.getTag(R.id.tuangouadpter);
                    break;
                case WAIMAI_ADAPTER:
                    //WAIMAI_ADAPTER 类型
                    holderWaimai=(ViewHolderOfWaiMai) convertView.getTag(R.id.waimaiadpter);

                    break;

            }

        }

        switch (type)
        {
            case TUANGOU_ADAPTER:
                // This cast holds only because getItemViewType routes every non-shop item to this
                // type.
                GuessLoveGroupModel groupmodel=(GuessLoveGroupModel) goodItemlist.get(position);
                // The row shows the store and its first group item. An empty group list clears
                // the item fields of the recycled row.
                holderTuangou.goodnameText.setText(groupmodel.getStore_name());
                // The distance is appended to an empty string so that any value, including a
                // number, becomes text as given.
                holderTuangou.distanctText.setText(groupmodel.getJuli()+"");
                // getGroup_list() must not return null, since its size is read directly.
                if(groupmodel.getGroup_list().size()==0)
                {
                    // Cancelling first stops a load still pending for the row's previous item from
                    // overwriting the icon set on the next line.
                    Picasso.with(context).cancelRequest(holderTuangou.imageView);
                    holderTuangou.imageView.setImageResource(R.drawable.icon);
                    holderTuangou.discountpriceTxt.setText("");
                    holderTuangou.contentText.setText("");
                    holderTuangou.yishoutext.setText("");
                    holderTuangou.originalText.setText("");
                }else
                {
                    GuessLoveGroupItemModel groupItemModel=(GuessLoveGroupItemModel) groupmodel.getGroup_list().get(0);
                    Picasso.with(context).load(groupItemModel.getList_pic()).placeholder(R.drawable.icon).error(R.drawable.icon).config(Bitmap.Config.RGB_565).into(holderTuangou.imageView);
                    // The price is shown as given; the list price below has a strike-through that
                    // was set once when the layout was inflated.
                    holderTuangou.discountpriceTxt.setText(groupItemModel.getPrice()+"");
                    holderTuangou.contentText.setText(groupItemModel.getGroup_name());
                    // A sale count of 12 shows as "已售12", and an old price of 50 shows as "门市价50".
                    holderTuangou.yishoutext.setText("已售"+groupItemModel.getSale_count());
                    holderTuangou.originalText.setText("门市价"+groupItemModel.getOld_price());
                }

                break;
            case WAIMAI_ADAPTER:
                // This cast holds because getItemViewType returns this type only for
                // GuessLoveShopModel items.
                GuessLoveShopModel shopTem=(GuessLoveShopModel) goodItemlist.get(position);
                // The app icon is shown while loading and on failure; RGB_565 uses two bytes per
                // pixel instead of four.
                Picasso.with(context).load(shopTem.getImage()).placeholder(R.drawable.icon).error(R.drawable.icon).config(Bitmap.Config.RGB_565).into(holderWaimai.imageView);
                holderWaimai.goodnameText.setText(shopTem.getName());
                // The rating string is parsed again for each comparison and matched against strict
                // thresholds: "4.5" gives star5, "4.0" gives star4, "0.5" gives star1, and 0 or
                // below also gives star1. A null or non-numeric rating throws before any image is
                // set.
                if(Float.valueOf(shopTem.getStar())>4.0f)
                {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star5));
                }else if(Float.valueOf(shopTem.getStar())>3.0f)
                {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star4));
                }else if(Float.valueOf(shopTem.getStar())>2.0f)
                {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star3));
                }else if(Float.valueOf(shopTem.getStar())>1.0f)
                {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star2));
                }else if(Float.valueOf(shopTem.getStar())>0.0f)
                {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star1));
                }else {
                    holderWaimai.starIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.star1));
                }
                // getRange() is shown as given, turned into text by the empty-string
                // concatenation.
                holderWaimai.juliText.setText(shopTem.getRange()+"");

                // Minutes are shown only for a non-empty string that parses to a positive integer:
                // "30" becomes "30分钟", while "0" clears the field. A non-integer string such as
                // "30.5" passes the emptiness check and then makes Integer.valueOf throw
                // NumberFormatException.
                if(StringUtils.isNotEmpty(shopTem.getDelivery_time())&&(Integer.valueOf(shopTem.getDelivery_time())>0))
                {

                    holderWaimai.peisongtimeText.setText(shopTem.getDelivery_time()+"分钟");
                }else {
                    holderWaimai.peisongtimeText.setText("");
                }
                // A delivering shop shows its minimum order and fee, so 20 and 5 give "起送￥20 |
                // 配送￥5", plus one of two badges chosen by isDelivery_system(). Other shops show
                // their opening hours and the ddxf badge, and their delivery icon is hidden.
                if(shopTem.isDelivery())
                {

                    holderWaimai.waimaiiv.setVisibility(View.VISIBLE);
                    holderWaimai.peisongmoneyText.setText("起送￥"+shopTem.getDelivery_price()+" | 配送￥"+shopTem.getDelivery_money());
                    if(shopTem.isDelivery_system())
                    {
                        holderWaimai.cstzsIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cstzs));
                    }else {
                        holderWaimai.cstzsIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sjps));
                    }
                }else {
                    holderWaimai.peisongmoneyText.setText("营业时间:"+shopTem.getTime());
                    holderWaimai.waimaiiv.setVisibility(View.GONE);
                    holderWaimai.cstzsIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ddxf));
                }
                // Runs after the delivery block so a closed shop's badge replaces whichever badge
                // was set there; any value other than "0", null included, counts as closed.
                if(!"0".equals(shopTem.getIs_close()))
                {
                    holderWaimai.cstzsIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.closeing));
                }
                holderWaimai.saleText.setText("销量"+shopTem.getMonth_sale_count());
                // Counts the offers whose money is non-null. getShopMinus, getShopNewuser and
                // getShopDelivery must each return an object, because their results are
                // dereferenced without checks.
                int youhui_num = 0;
                if (shopTem.getShopMinus().getMoney() != null) {
                    youhui_num++;
                }
                if (shopTem.getShopNewuser().getMoney() != null) {
                    youhui_num++;
                }
                if (shopTem.getShopDelivery().getMoney() != null) {
                    youhui_num++;
                }
                // With all three offers, every line is shown and filled, so money 30 and minus 5
                // give "店铺优惠满30减5". Visibility is set on every view because a recycled row may
                // have had lines hidden.
                if (youhui_num > 2) {
                    holderWaimai.youhui3Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui2Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui1Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv1.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt1.setVisibility(View.VISIBLE);
                    // Each icon always goes with a fixed line: the first with the store discount,
                    // the second with the first-order offer, the third with free delivery.
                    holderWaimai.youhuiiv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jian_index));
                    holderWaimai.youhuiiv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shou_index));
                    holderWaimai.youhuiiv3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui));
                    holderWaimai.youhuitxt1.setText("店铺优惠满"+shopTem.getShopMinus().getMoney()+"减"+shopTem.getShopMinus().getMinus());
                    holderWaimai.youhuitxt2.setText("店铺首单满"+shopTem.getShopNewuser().getMoney()+"减"+shopTem.getShopNewuser().getMinus());
                    holderWaimai.youhuitxt3.setText("店铺购物满"+shopTem.getShopDelivery().getMoney()+"免配送费");
                } else if (youhui_num > 1) {
                    holderWaimai.youhui3Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui2Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui1Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv1.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt1.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jian_index));
                    holderWaimai.youhuiiv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shou_index));
                    holderWaimai.youhuiiv3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui));
                    if (shopTem.getShopMinus().getMoney() != null) {
                        holderWaimai.youhuitxt1.setText("店铺优惠满"+shopTem.getShopMinus().getMoney()+"减"+shopTem.getShopMinus().getMinus());
                    } else {
                        holderWaimai.youhui1Layout.setVisibility(View.GONE);
                    }
                    if (shopTem.getShopNewuser().getMoney() != null) {
                        holderWaimai.youhuitxt2.setText("店铺首单满"+shopTem.getShopNewuser().getMoney()+"减"+shopTem.getShopNewuser().getMinus());
                    } else {
                        holderWaimai.youhui2Layout.setVisibility(View.GONE);
                    }
                    if (shopTem.getShopDelivery().getMoney() != null) {
                        holderWaimai.youhuitxt3.setText("店铺购物满"+shopTem.getShopDelivery().getMoney()+"免配送费");
                    } else {
                        holderWaimai.youhui3Layout.setVisibility(View.GONE);
                    }
                } else if (youhui_num > 0) {
                    holderWaimai.youhui3Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui2Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhui1Layout.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv1.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt3.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt2.setVisibility(View.VISIBLE);
                    holderWaimai.youhuitxt1.setVisibility(View.VISIBLE);
                    holderWaimai.youhuiiv1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jian_index));
                    holderWaimai.youhuiiv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shou_index));
                    holderWaimai.youhuiiv3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hui));
                    if (shopTem.getShopMinus().getMoney() != null) {
                        holderWaimai.youhuitxt1.setText("店铺优惠满"+shopTem.getShopMinus().getMoney()+"减"+shopTem.getShopMinus().getMinus());
                    } else {
                        holderWaimai.youhui1Layout.setVisibility(View.GONE);
                    }
                    if (shopTem.getShopNewuser().getMoney() != null) {
                        holderWaimai.youhuitxt2.setText("店铺首单满"+shopTem.getShopNewuser().getMoney()+"减"+shopTem.getShopNewuser().getMinus());
                    } else {
                        holderWaimai.youhui2Layout.setVisibility(View.GONE);
                    }
                    if (shopTem.getShopDelivery().getMoney() != null) {
                        holderWaimai.youhuitxt3.setText("店铺购物满"+shopTem.getShopDelivery().getMoney()+"免配送费");
                    } else {
                        holderWaimai.youhui3Layout.setVisibility(View.GONE);
                    }
                } else {
                    holderWaimai.youhui3Layout.setVisibility(View.GONE);
                    holderWaimai.youhui2Layout.setVisibility(View.GONE);
                    holderWaimai.youhui1Layout.setVisibility(View.GONE);
                }
                // The youhuiline view is shown only when at least one offer line can be visible.
                if (youhui_num > 0) {
                    holderWaimai.youhuilineIV.setVisibility(View.VISIBLE);
                } else {
                    holderWaimai.youhuilineIV.setVisibility(View.GONE);
                }
                break;

        }

        return convertView ;
    }

    /**
     * Holds the child views of a group-deal row, looked up once at inflation.
     */
    private class ViewHolderOfTuangou {
        ImageView imageView;
        TextView goodnameText,discountpriceTxt,distanctText,originalText,yishoutext;
        TextView contentText;
    }
    /**
     * Holds the child views of a shop row, including the three offer lines, their icons and the
     * divider.
     */
    private class ViewHolderOfWaiMai {
        TextView goodnameText,peisongmoneyText,peisongtimeText,juliText,peisongmoneyOrignaltext,youhuitxt1,youhuitxt2,youhuitxt3,saleText;
        ImageView imageView,waimaiiv,starIV,cstzsIV;
        LinearLayout youhui1Layout,youhui2Layout,youhui3Layout;
        ImageView youhuiiv1,youhuiiv2,youhuiiv3;
        View youhuilineIV;
    }

    /**
     * Returns whether the current local time lies from beginHour:beginMin to endHour:endMin, with
     * both ends included. Start and end are built from the current moment with only the hour and
     * minute replaced, so they share today's date and the current seconds and the test works at
     * minute precision. For 8:00 to 14:00, 10:30 returns true and 14:01 returns false.
     */
    public boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        boolean result = false;
        long millis = System.currentTimeMillis();
        Time current = new Time();
        current.set(millis);

        Time startTime = new Time();
        startTime.set(millis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(millis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start that is not before the end means the window crosses midnight. Equal times such
        // as 9:00 to 9:00 also come here, and every moment then matches.
        if (!startTime.before(endTime)) {
            // 跨天的特殊情况（比如22:00-8:00）
            startTime.set(startTime.toMillis(true) - 24 * 60 * 60 * 1000);
            // With the start moved back one day, 22:00 to 8:00 at 06:00 is checked against
            // yesterday 22:00 to today 8:00 and matches.
            result = !current.before(startTime) && !current.after(endTime);
            // This covers the evening part of the window: the start is moved forward again to
            // today, so at 23:00 the check above fails but this one sets the result to true, while
            // at 12:00 both checks fail.
            Time startTimeInOneDay = new Time();
            startTimeInOneDay.set(startTime.toMillis(true) + 24 * 60 * 60 * 1000);
            if (!current.before(startTimeInOneDay)) {
                result = true;
            }
        } else {
            // 普通情况(比如 8:00 - 14:00)
            result = !current.before(startTime) && !current.after(endTime);
        }
        return result;
    }
}

/*
 * Builds a themed dialog with three tappable views (open, close and view details) and picks its
 * background image from boolean flags given to one of three Builder constructors. A caller creates
 * a Builder, sets the listeners, then calls create(). That call inflates the layout, wires each
 * tap to its listener and chooses the background. After create(), the Builder's public kaiIV and
 * overTodetailView fields point at views in the new dialog, so the caller can change them later.
 */
package com.meldanix.cst.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;

public class RedbagDialog extends Dialog {

    public RedbagDialog(Context context) {
        super(context);
    }

    public RedbagDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the flags and listeners for one dialog. Any flag the chosen constructor does not
     * set stays false, and in create() that leads to the default background.
     */
    public static class Builder {
        private Context context;

        private DialogInterface.OnClickListener updateButtonClickListener,closeButtonClickListener;
        private boolean freshFalg;
        private boolean jianjieFalg;
        private boolean zaixinTiemrRedpack;
        private boolean tongbi;
        private boolean tongfei;
        public TextView overTodetailView;
        private boolean redpackmes;
        private boolean linwan;
        public ImageView kaiIV;


        /**
         * With these two flags and all others false, create() picks freshredbag, jianjie or
         * zhijie.
         */
        public Builder(Context context,boolean freshFalg,boolean jianjieFalg) {
            this.context = context;
            this.freshFalg=freshFalg;
            this.jianjieFalg=jianjieFalg;
        }
        /**
         * When zaixinTiemrRedpack is true, the onlineredpack background wins over every other
         * flag. When it is false, every other flag is false too, so the default zhijie image is
         * used.
         */
        public Builder(Context context,boolean zaixinTiemrRedpack){
            this.context = context;
            this.zaixinTiemrRedpack=zaixinTiemrRedpack;
        }

        /**
         * These four flags are read only when zaixinTiemrRedpack is false. redpackmes decides
         * whether linwan and tongbi matter at all.
         */
        public Builder(Context context,boolean tongbi,boolean tongfei,boolean redpackmes,boolean linwan){
            this.context = context;
            this.freshFalg=false;
            this.jianjieFalg=false;
            this.tongbi=tongbi;
            this.tongfei=tongfei;
            this.redpackmes=redpackmes;
            this.linwan=linwan;
        }

        public Builder setUpdateButton(
                DialogInterface.OnClickListener listener) {
            this.updateButtonClickListener = listener;
            return this;
        }
        public Builder setCloseButton(
                DialogInterface.OnClickListener listener) {
            this.closeButtonClickListener = listener;
            return this;
        }

        private DialogInterface.OnClickListener overToDetailClickListener;
        public Builder setOverToDetailTextViewClickListener(
                DialogInterface.OnClickListener listener) {
            this.overToDetailClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout, makes a new dialog and overwrites kaiIV and
         * overTodetailView with that dialog's views.
         */
        public RedbagDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RedbagDialog dialog = new RedbagDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_redbag_layout, null);
            dialog.addContentView(layout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            kaiIV= layout.findViewById(R.id.redbagbut);
            overTodetailView= layout.findViewById(R.id.overdetail);

            //开红包
            layout.findViewById(R.id.redbagbut).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap calls the listener with this dialog and which set to 1. The call has
                    // no null check, so the listener must be set before the view can be tapped.
                    updateButtonClickListener.onClick(dialog,1);
                }
            });
            //关闭
            layout.findViewById(R.id.closebut).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeButtonClickListener.onClick(dialog,1);
                }
            });

            //查看详情
            layout.findViewById(R.id.overdetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overToDetailClickListener.onClick(dialog,1);
                }
            });

            // Flags are checked in this order: zaixinTiemrRedpack, then redpackmes (linwan before
            // tongbi), then freshFalg, then jianjieFalg. For example, the third constructor with
            // tongbi false, tongfei true, redpackmes true and linwan false shows tongfeired. The
            // tongfei flag itself is never read; only tongbi is tested.
            if(zaixinTiemrRedpack){
                layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.onlineredpack);
            }else{
                if(redpackmes){
                    // This branch hides the open button and shows the details view. INVISIBLE
                    // keeps the button's space in the layout. The other branches leave both views
                    // as the layout defines them.
                    if(linwan){
                        layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.redpackover);
                        kaiIV.setVisibility(View.INVISIBLE);
                        overTodetailView.setVisibility(View.VISIBLE);
                    }else{
                        if(tongbi){
                            layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.tongbired);
                        }else{
                            layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.tongfeired);
                        }
                    }
                }else{
                    if(freshFalg){
                        layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.freshredbag);
                    }else{
                        if(jianjieFalg){
                            layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.jianjie);
                        }else{
                            layout.findViewById(R.id.redbagbg).setBackgroundResource(R.drawable.zhijie);
                        }
                    }
                }
            }



            dialog.setContentView(layout);
            return dialog;
        }


    }

}

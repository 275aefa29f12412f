/*
 * doupdate fires an asynchronous OkGo GET and returns at once; the dialog or toast comes later
 * from onSuccess. It compares the server's integer with CstUtils.getVerCode. The view passed in
 * only supplies the Context.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.Constant;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 版本检查：UPDATE_SERVER/aupdate.html 给出的版本号大于本机版本时弹出更新框（CustomDialog），
 * “更新”打开安装包 UPDATE_SERVER + UPDATE_APKNAME 的下载地址；showTip 为 true 时，已是最新版也提示。
 */
public class AutoUpdate {

    public void doupdate(View view, final boolean showTip) {
        final Context context = view.getContext();
        OkGo.get(Constant.UPDATE_SERVER + "aupdate.html").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                int serverVersion;
                try {
                    // The body is trimmed first, so a trailing newline still parses, e.g. "23\n"
                    // gives 23. Non-numeric text is logged and ignored with no tip, even when
                    // showTip is set.
                    serverVersion = Integer.valueOf(s.trim());
                } catch (Exception e) {
                    CstLogUtil.cstLog("AutoUpdate", "版本号无法识别: " + s);
                    return;
                }
                // Strictly greater, so an equal version counts as up to date and shows the toast
                // only when showTip is true.
                if (serverVersion > CstUtils.getVerCode(context)) {
                    showUpdateDialog(context);
                } else if (showTip) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showUpdateDialog(final Context context) {
        new CustomDialog.Builder(context)
                .setUpdateButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The APK address is opened with ACTION_VIEW, leaving the download to
                        // whichever app handles the URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Constant.UPDATE_SERVER + Constant.UPDATE_APKNAME));
                        // NEW_TASK lets startActivity work even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setCloseButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}

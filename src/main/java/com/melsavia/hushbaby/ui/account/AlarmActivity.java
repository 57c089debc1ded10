/*
 * Shows a non-cancellable alarm dialog on its own screen, taking the title and content from the
 * extras that start() puts on the intent. AlarmHelper is started when the dialog is built. It is
 * stopped by either button and again in onDestroy, so leaving the screen any other way also stops
 * it. The OK button opens MessageActivity before closing, while the cancel button only closes.
 */
package com.melsavia.hushbaby.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.ui.message.MessageActivity;
import com.melsavia.hushbaby.utils.worker.AlarmHelper;

public class AlarmActivity extends AppCompatActivity {
    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, AlarmActivity.class);
        // NEW_TASK lets start() be called from a Context that is not an Activity, such as a
        // receiver or service, where a plain startActivity would be refused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alarm_title", title);
        intent.putExtra("alarm_content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        Intent intent = getIntent();
        // These keys must match the ones written in start(), or the extras come back null.
        final String title = intent.getStringExtra("alarm_title");
        String content = intent.getStringExtra("alarm_content");
        AlarmHelper.start();
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(AlarmActivity.this)
                .setTitle(title)
                .setMessage(content)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AlarmHelper.stop();
                        Intent intent = new Intent(AlarmActivity.this, MessageActivity.class);
                        // SINGLE_TOP reuses MessageActivity if it is already on top of the task
                        // instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                        finish();
                    }
                }).addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        AlarmHelper.stop();
                        finish();
                    }
                }).create(R.style.QMUI_Dialog);
        // With cancelling off, back presses and outside taps cannot close the dialog, so one of
        // the two buttons, each of which stops AlarmHelper, is the way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops AlarmHelper again for the case where the activity is destroyed without either
        // button being pressed.
        AlarmHelper.stop();
    }
}

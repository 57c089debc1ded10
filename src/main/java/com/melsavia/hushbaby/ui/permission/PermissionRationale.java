/*
 * Implements the AndPermission Rationale callback. The permissions the library hands over are
 * turned into readable names, joined one per line into a message, and shown in a dialog that
 * cannot be cancelled. The user's choice goes back through the RequestExecutor: resume continues
 * the permission request and cancel abandons it.
 */
package com.melsavia.hushbaby.ui.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class PermissionRationale implements Rationale {

    /**
     * Show prompt to user, prompt for users to get more permissions.
     */
    public void showRationaleDialog(final Context context, List<String> permissions,
                                    final RequestExecutor executor) {
        // transformText maps raw permission strings to display names, one entry per permission
        // given.
        final List<String> permissionNames = Permission.transformText(context, permissions);
        // Example: two requested permissions become two names on separate lines, placed into the
        // rationale string resource.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));

        // With cancelling off, a back press cannot close the dialog without the executor getting
        // execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

    @Override
    public void showRationale(Context context, Object data, RequestExecutor executor) {
        // The library passes the permission list as the untyped data argument, and it is cast to
        // List<String> before the dialog is built.
        List<String> permissions = (List<String>) data;
        showRationaleDialog(context, permissions, executor);
    }
}

// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): common base of the dialogs, each shown through a support AlertDialog.
package com.kongzue.dialog.util;

import android.support.v7.app.AlertDialog;

public abstract class BaseDialog {
    protected AlertDialog dialog;
}

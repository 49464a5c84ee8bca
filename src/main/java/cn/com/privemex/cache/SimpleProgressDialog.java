/*
 * A ProgressDialog subclass that only passes its context to the platform constructor.
 */
package cn.com.privemex.cache;

import android.app.ProgressDialog;
import android.content.Context;

public class SimpleProgressDialog extends ProgressDialog {

  public SimpleProgressDialog(Context context) {
    super(context);
  }

}

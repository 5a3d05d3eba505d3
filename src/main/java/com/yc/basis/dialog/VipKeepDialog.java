package com.yc.basis.dialog;

import android.content.Context;

/**
 * Asked when leaving the member centre without being a member; OK leaves.
 */
public class VipKeepDialog extends CommonDialog {

    public VipKeepDialog(Context context) {
        super(context);
        setDesc("开通会员即可使用全部模板，确定要离开吗？");
        setOk("离开");
        setcancel("再看看");
    }
}

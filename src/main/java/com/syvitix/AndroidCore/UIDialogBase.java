package com.syvitix.AndroidCore;

/**
 * 对话框按钮回调, nBtnId 1 为确定, 2 为取消
 */
public class UIDialogBase {
    public interface tdxDialogClickListener {
        void OnClickBtn(int nBtnId);
    }
}

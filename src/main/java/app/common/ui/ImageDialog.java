/*
 * Shows a picture in a dialog styled by BaseImageDialog, with a delete button that closes it. Both
 * views are looked up in onCreate, which Android runs on the first show, so imageView is null
 * until then.
 */
package app.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import shop.zhongsheng.R;

/**
 * 显示图片
 */
public class ImageDialog extends Dialog {
    /**
     * 删除按钮
     */
    public ImageView deleteButton;
    /**
     * 展示图片
     */
    public ImageView imageView;

    public ImageDialog(Context context) {
        super(context, R.style.BaseImageDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.image_dialog);
        // findViewById works only after setContentView, so these lookups must stay below it.
        this.deleteButton = this.findViewById(R.id.image_delete);
        this.imageView = this.findViewById(R.id.image);
        // 按钮绑定事件，删除对话框
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.this.dismiss();
            }
        });

        // Outside touches are ignored, but the back key can still close the dialog because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

}

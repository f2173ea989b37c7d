/*
 * Dialog listing permission entries, each with a tinted icon, a title and a description taken from
 * parallel resource arrays. The first call to show builds the list inside the
 * dialog_permissions_layer content. The shown flag stops later calls from rebuilding it. The
 * context passed in must be an Activity, because show casts it to one.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

import per.goweii.anylayer.dialog.DialogLayer;

public final class PermissionDialogLayer extends DialogLayer {


    public final Context context;
    /**
     * Set on the first show, so the list is built at most once for each instance.
     */
    public boolean        shown;
    public LinearLayout   permissionList;

    public PermissionDialogLayer(@NonNull Context context) {
        super(context);
        contentView(R.layout.dialog_permissions_layer).backgroundDimDefault();
        this.context = context;
    }

    @Override
    public final void show() {
        super.show();
        if (!shown) {
            shown = true;
            ScrollView listScroll = getContentView().findViewById(R.id.permission_dialog_list_scroll);
            permissionList = getContentView().findViewById(R.id.layout_list);

            TextView confirm = getContentView().findViewById(R.id.dialog_confirm_btn);
            // Clears any items already in the layout before the fresh ones are added.
            permissionList.removeAllViews();
            int imgColor = ContextCompat.getColor(context, R.color.permission_dialog_img_color); //图片颜色
            int red = Color.red(imgColor);
            int green = Color.green(imgColor);
            int blue = Color.blue(imgColor);
            // 4x5 color matrix that is the identity with the tint's channels as offsets, so each
            // channel becomes source plus tint, clamped to 255. A tint red of 255 turns any red
            // value into 255, and a tint of 0 leaves it unchanged. The alpha row adds 1.
            float[] mat = new float[]{1, 0, 0, 0, red, 0, 1, 0, 0, green, 0, 0, 1, 0, blue, 0, 0, 0, 1, 1}; //改变图片颜色
            ColorMatrixColorFilter matrix = new ColorMatrixColorFilter(mat); //颜色转化
            int[] permissionIcon = context.getResources().getIntArray(R.array.permission_icon);
            String[] permissionTitle = context.getResources().getStringArray(R.array.permission_title);
            String[] permissionInfo = context.getResources().getStringArray(R.array.permission_info);

            // The item count follows the icon array, so the title and info arrays need at least as
            // many entries or indexing throws.
            for (int i = 0; i < permissionIcon.length; i++) { //遍历
                String title = permissionTitle[i];
                String info = permissionInfo[i]; //取要添加的数据
                View permissionItem = View.inflate(context, R.layout.permission_list_item, null); //绑定item布局
                ((ImageView) permissionItem.findViewById(R.id.item_img)).setImageResource(context.getResources().obtainTypedArray(R.array.permission_icon).getResourceId(i, 0)); //项目内容
                ((ImageView) permissionItem.findViewById(R.id.item_img)).setColorFilter(matrix); //设置图片颜色
                ((TextView) permissionItem.findViewById(R.id.item_title)).setText(title);
                ((TextView) permissionItem.findViewById(R.id.item_info)).setText(info);

                permissionList.addView(permissionItem); //添加数据

            }

            // The cast below throws ClassCastException when the context is not an Activity.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            getContentView().invalidate();
        }
    }
}

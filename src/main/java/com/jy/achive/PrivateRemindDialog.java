/*
 * Shows a full-screen, untitled notice that asks the player to accept the user agreement and
 * privacy policy, with a list of the permissions the game uses. onCreate builds everything: a
 * styled notice text whose two agreement titles open WebViewDialog pages from the app's assets,
 * and permission rows from putData fed to RemindAdapter. Those rows go in the ListView in portrait
 * and in a fixed-width GridView otherwise. The accept button closes the dialog and then notifies
 * RemindDisMissCallBack. The quit button opens a QuitDialog whose onQuit finishes the activity and
 * ends the process.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.achive.utils.PermissionUtils;
import com.jy.achive.utils.Res;
import com.jy.achive.utils.UnitUtils;
import com.jy.integrate.R;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SDKConfigData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own click listener, but only for bt_quit; bt_real gets its own anonymous
 * listener in onCreate.
 */
public class PrivateRemindDialog extends Dialog implements View.OnClickListener {

    private LinearLayout ll_container;
    private Button bt_real;
    private Button bt_quit;

    private ArrayList<LinearLayout> ll_list;
    private Activity activity;
    /**
     * These colour strings go straight to Color.parseColor, so each must be in #RRGGBB or
     * #AARRGGBB form or parsing throws IllegalArgumentException.
     */
    private String dialogBackground = "#ffffff";
    private String dialogContentTextColor = "#999999";
    private String dialogButtonBackground = "#FF8348EA";
    private String dialogQuitButtonBackground = "#ffffff";
    private String dialogButtonTextColor = "#ffffff";
    private ListView lv_remind;
    private GridView gv_remind;
    //对应的图片ID
    private int[] imgIds;
    /**
     * Invoked only after the accept button has dismissed the dialog; it is not called on the quit
     * path.
     */
    private RemindDisMissCallBack onDisMissCallBack;

    /**
     * requestWindowFeature must run before any content view is set, which is why it sits here and
     * not in onCreate. The transparent window background lets the rounded drawable on
     * ll_tip_container show as the only visible card.
     */
    public PrivateRemindDialog(Context context, RemindDisMissCallBack remindDisMissCallBack) {
        super(context,
                android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.setCanceledOnTouchOutside(false);
        // The cast means the context passed in must be an Activity, or construction fails with
        // ClassCastException; the activity is later used for resource ids and its FragmentManager.
        this.activity = (Activity) context;
        this.onDisMissCallBack = remindDisMissCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getContext().getResources();
        Configuration config = res.getConfiguration();
        // Fixes the font scale at 1.0 before the layout is inflated, so the notice and rows keep
        // their designed size whatever system font size the user chose.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());

        setContentView(Res.layout(getContext(), "dialog_private_remind"));
        TextView tv_pop_count_content = findViewById(Res.id(activity, "tv_pop_count_content"));
        // Only data.size() is read later, to size the GridView in landscape; the adapters each get
        // a fresh putData() list.
        List<Map<String, Object>> data = putData();

        ll_container = findViewById(Res.id(activity,"ll_tip_container"));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(dialogBackground));
        gd.setCornerRadius(UnitUtils.dpToPx(getContext(), 8));
        ll_container.setBackground(gd);
        bt_real = findViewById(Res.id(activity,"bt_guest_tip_real"));
        bt_quit = findViewById(Res.id(activity,"bt_guest_tip_quit"));

        SDKConfigData sdkParams = SDKJY.getInstance().getSDKParams();
        String logo = sdkParams.getValue("logo");
        String logoName = sdkParams.getValue("logoName");
        // The asset file names vary with the configured logoName, so a page named
        // privacy_username_ or privacy_agreement_ plus that value must exist in assets for each
        // build.
        String yhxy_url = "file:///android_asset/privacy_username_" + logoName + ".html";
        String ysxy_url = "file:///android_asset/privacy_agreement_" + logoName + ".html";
        String tip = "亲爱的用户，感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，并按法 律法规要求，采取严格的安全保护措施，保护您的个 人隐私。在此，我们郑重提醒您: \n1 .请您在使用游戏前，仔细阅读并同意完整版《" + logo + "游戏用户协议》和《" + logo + "游戏用户隐私政策》，特别是其中的加粗条款。以便了解我们收集、 使用、共享、存储信息的情况，以及对信息的保护措施。如您不同意，将无法进入游戏。\n\n2 .请您自主选择并授权下列全部或部分权限。其中， 设备信息（电话）权限用于读取唯一设备识别符，保障账号使用安全；同时，您可根据使用本游戏中相关 功能的具体需要，自主勾选其他权限。若您拒绝授权，将导致您无法使用特定功能，不影响您的其他游戏体验。注意，手机短信、地理位置、通讯录权限包含了个人敏感信息，请谨慎考虑后决定是否授权。\n\n3 .本游戏内嵌了第三方SDK,用于提供和优化我们的 服务。这些第三方SDK在配合我们向您提供更全面的 服务时，可能会收集您的个人信息。具体第三方SDK 及信息收集内容请详见《隐私政策》附件一部分。\n\n4 .我们尊重您的选择权，您可随时访问、更正、删除 您的个人信息并管理您的权限，我们也在隐私政策中 为您提供注销账户和更正信息渠道。\n";
        // s1, s2, text1, text_1 and text_2 must match the wording inside tip character for
        // character. If one is not found, indexOf returns -1 and the setSpan call that uses it
        // throws IndexOutOfBoundsException.
        String s1 = "《" + logo + "游戏用户协议》";
        String s2 = "《" + logo + "游戏用户隐私政策》";
        String text1 = "请您在使用游戏前，仔细阅读并同意完整版"+s1+"和"+s2+"，特别是其中的加粗条款。";
        int start1 = tip.indexOf(s1);
        int end1 = start1 + s1.length();
        int start2 = tip.indexOf(s2);
        int end2 = start2 + s2.length();
        int start3 = tip.indexOf(text1);
        String text_1 = "如您不同意，将无法进入游戏。";
        int start4 = tip.indexOf(text_1);
        String text_2 = "设备信息（电话）权限用于读取唯一设备识别符，保障账号使用安全；";
        int start5 = tip.indexOf(text_2);
        // end3 spans the whole bold sentence, so it also covers both agreement titles, which end
        // up bold as well as coloured and clickable.
        int end3 = start3 + text1.length();

        // Opens the user agreement page in a WebViewDialog hosted by the activity's
        // FragmentManager, passing the asset URL and a title under the keys "url" and "text".
        ClickableSpan clickableSpan = new ClickableSpan() {//需要clickSpan对象来处理部分文字点击事件
            @Override
            public void onClick(View widget) {//点击事件监听
                Bundle bundle = new Bundle();
                bundle.putString("url", yhxy_url);
                bundle.putString("text", "用户协议");
                WebViewDialog dialog = WebViewDialog.newInstance(bundle);
                dialog.show(activity.getFragmentManager(), "webview");

            }

            // Not calling super leaves out the default link underline and link colour, so the
            // title shows only in this purple.
            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setColor(Color.parseColor("#FF8348EA"));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {//需要clickSpan对象来处理部分文字点击事件
            @Override
            public void onClick(View widget) {//点击事件监听
                //点击文字后的处理事件代码

                Bundle bundle = new Bundle();
                bundle.putString("url", ysxy_url);
                bundle.putString("text", "隐私政策");
                WebViewDialog dialog = WebViewDialog.newInstance(bundle);
                dialog.show(activity.getFragmentManager(), "webview");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setColor(Color.parseColor("#FF8348EA"));
            }
        };


        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8348EA"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF8348EA"));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.RED);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Each agreement title gets both a colour span and a clickable span over the same range;
        // the colour span keeps the colour in any state where the clickable span's drawing is not
        // applied.
        builder.setSpan(foregroundColorSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan,start1,end1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2,start2,end2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用于红色文字提示、点击没效果
        builder.setSpan(foregroundColorSpan3, start4, start4+text_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan4, start5, start5+text_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(styleSpan, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans,
        // and the agreement titles would not open.
        tv_pop_count_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight stops the tapped title from flashing a selection
        // background.
        tv_pop_count_content.setHighlightColor(Color.parseColor("#00000000"));
        tv_pop_count_content.setText(builder);


        bt_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the caller's next step runs with this
                // dialog already gone.
                dismiss();
                onDisMissCallBack.onDisMiss();
            }
        });

        lv_remind = findViewById(Res.id(activity,"lv_remind"));
        gv_remind = findViewById(Res.id(activity,"gv_remind"));

        // Portrait shows the rows stacked in the ListView. Any other orientation lays them side by
        // side in the GridView, and the window is stretched to full screen for it.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lv_remind.setSelector(new ColorDrawable(0));
            lv_remind.setAdapter(new RemindAdapter(activity, putData()));
            lv_remind.setVisibility(View.VISIBLE);
        } else {
            gv_remind.setSelector(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int columnWidth = UnitUtils.dpToPx(getContext(),280);
            int horizontalSpacing = UnitUtils.dpToPx(getContext(), 10); // 每项之间的水平间隔
            // Width is rows × (column + spacing). For example, if dpToPx gives 560 for 280 dp and
            // 20 for 10 dp, five rows give 5 × 580 = 2900 px.
            int gridViewWidth = data.size() * (columnWidth + horizontalSpacing); // 假设有n个项目
            //设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            gv_remind.setLayoutParams(params);
            gv_remind.setColumnWidth(columnWidth); // 每项的宽度
            gv_remind.setHorizontalSpacing(horizontalSpacing); // 每项之间的水平间隔
            gv_remind.setStretchMode(GridView.NO_STRETCH); // 不拉伸列宽
            // With six columns, up to six rows sit in a single horizontal line; a seventh would
            // start a second line.
            gv_remind.setNumColumns(6); // 显示6列
            gv_remind.setAdapter(new RemindAdapter(activity, putData()));
            gv_remind.setVisibility(View.VISIBLE);
            lv_remind.setVisibility(View.GONE);
        }

        // Both buttons get 17 dp rounded corners. Accept is filled with the button colour; quit is
        // filled with white and outlined in the button colour by a 1 px stroke.
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(UnitUtils.dpToPx(getContext(),17));
        gd2.setColor(Color.parseColor(dialogButtonBackground));
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setCornerRadius(UnitUtils.dpToPx(getContext(),17));
        gd3.setColor(Color.parseColor(dialogQuitButtonBackground));
        gd3.setShape(GradientDrawable.RECTANGLE);
        gd3.setStroke(1, Color.parseColor(dialogButtonBackground)); // 边框宽度和颜色
        bt_real.setBackground(gd2);
        bt_quit.setBackground(gd3);
        bt_quit.setOnClickListener(this);
        bt_real.setTextColor(Color.parseColor(dialogButtonTextColor));

    }

    /**
     * Builds one map per permission row with keys "title" (String), "des" (String) and "src"
     * (drawable id as Integer), the keys RemindAdapter reads back. Titles, descriptions and icons
     * line up by index.
     */
    public List<Map<String, Object>> putData() {
        String[] descriptions = new String[]{"读取唯一设备识别符，保障账号使用安全。", "存储空间实现用用程序对游戏资源及相关文件的缓存与取用。", "实现同地域玩家互动们提供蓝牙和定向推送服务，优化网络链路。", "实现图片传输，二维码扫描及客服传图功能。", "实现游戏语音传输、录屏分享及客服语音功能。"};
        String[] titles = new String[]{"设备信息", "存储空间", "位置信息", "相机权限", "麦克风"};

        int[] img = new int[titles.length];
        img[0] = Res.drawable(activity, "jy_read_phone_icon");
        img[1] = Res.drawable(activity, "jy_read_storage_icon");
        img[2] = Res.drawable(activity, "access_fine_location_icon");
        img[3] = Res.drawable(activity, "jy_image_capture_icon");
        img[4] = Res.drawable(activity, "jy_microphone_icon");


        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        // The loop reads titles, descriptions and img by the same index, and each has 5 entries.
        // SDK_PERMISSIONS.length must therefore be at most 6, or the arrays are read past their
        // end. The loop yields one row per index below length - 1.
        for (int i = 0; i < PermissionUtils.SDK_PERMISSIONS.length - 1; i++) {
            // A new map per pass is required; reusing one map would make every row show the last
            // entry.
            map = new HashMap<String, Object>();
            map.put("title", titles[i]);
            map.put("des", descriptions[i]);
            map.put("src", img[i]);
            data.add(map);
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // Shows a confirmation first. Choosing quit there finishes the SDK's activity and calls
        // System.exit(0), while onReal does nothing, so this dialog stays open for another choice.
        if (v == bt_quit) {
            new QuitDialog(activity, "取消《用户协议》或《隐私政策》的授权，您将无法继续进行游戏，请确认是否取消授权并退出游戏。", "我再想想", new QuitDialog.QuitDialogCallBack() {
                @Override
                public void onQuit() {
                    SDKJY.getInstance().getContext().finish();
                    System.exit(0);
                }

                @Override
                public void onReal() {

                }
            }).show();
        }
    }

    /**
     * Feeds the permission rows to either the ListView or the GridView. It uses a ViewHolder kept
     * in each row view's tag, so recycled views skip the findViewById lookups.
     */
    private class RemindAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<Map<String, Object>> list;

        public RemindAdapter(Context context, List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is built only for a newly inflated view; a recycled convertView already
            // carries its holder in the tag.
            ViewHolder holder = null;
            // 通过判断 convertView 来加载布局
            if (convertView == null) {
                // OPTION：加载 Item 的布局
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate
                        (R.layout.dialog_private_remind_lv_item,
                                parent,
                                false);
                holder.imageView = convertView.findViewById(Res.id(context, "iv_remind_icon"));
                holder.textView = convertView.findViewById(Res.id(context, "tv_title"));
                holder.textViewDes = convertView.findViewById(Res.id(context, "tv_des"));
                holder.checkableLinearLayout = convertView.findViewById(Res.id(context, "ll_item"));
                // OPTION：控件点击事件也可在这里添加
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // OPTION：获取不同位置的数据源并赋值给控件
            // 将具体的值显示在具体的控件上也可放在这里（如 setText、setImageResource..）
            if(position == 0) {
                // The checked state is set on every call, both true and false, because a recycled
                // view may still be checked from row 0. So only the first row shows as checked.
                holder.checkableLinearLayout.setChecked(true);
            } else {
                holder.checkableLinearLayout.setChecked(false);

            }
            holder.textView.setText((String) list.get(position).get("title"));
            holder.textViewDes.setText((String) list.get(position).get("des"));
            holder.imageView.setImageResource((Integer) list.get(position).get("src"));
            return convertView;
        }
    }

    /**
     * Caches the row's views after inflation.
     */
    class ViewHolder {
        LinearLayout linearLayout;
        TextView textView;
        TextView textViewDes;
        ImageView imageView;
        CheckableLinearLayout checkableLinearLayout;
    }

    /**
     * Implemented by the caller to continue once the player has accepted the notice.
     */
    public interface RemindDisMissCallBack {
        void onDisMiss();
    }

    /**
     * Calls show() with nothing added.
     */
    public void showDialog() {
        show();
    }
}

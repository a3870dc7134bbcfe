/*
 * Fetches a nested JSON tree from the server and draws one slice of it as a three-column table,
 * chosen by the top-level index `type` and the sub-index `childType`. `initData` downloads the
 * tree and stores the "child" text of its "data" object in `contentString`, then signals the
 * handler, which parses that text and rebuilds the table inside `scroll_content`. Each dc entry
 * becomes a row with its name, its jz names and two target cells for each jz, and tapping a row
 * opens `FactorySSFHActivity` with lists read back from `jzArrays`. Tab clicks change `type` or
 * `childType`, clear the table and fetch again, so the drawn slice always depends on the indices
 * current when an answer is handled.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dialog)
public class DialogActivity extends Activity {
    @ViewInject(R.id.bankuai_img)
    private ImageView bankuai_img;

    @ViewInject(R.id.activity_dialog_to_company)
    private LinearLayout to_company_ll;

    @ViewInject(R.id.dialog_activity_hd)
    private TextView hd_tv;
    @ViewInject(R.id.dialog_activity_fd)
    private TextView fd_tv;
    @ViewInject(R.id.dialog_activity_gf)
    private TextView gf_tv;

    private CommonFields commonFields;

    private EbUser userModel;

    /**
     * Height in dp of one jz line. A dc row is this height times its jz count, and each data line
     * uses it too, so the jz and data columns line up.
     */
    private static int LINEARLAYOUT_HIGHT = 35;

    @ViewInject(R.id.ssfh_scroll_content)
    private LinearLayout scroll_content;

    /**
     * JSON array text taken from the last good answer. It is read only by the handler, after a
     * success has set it.
     */
    private String contentString = "";

    private int type = 0;//index of the selected top-level tab
    private int childType = 0;//index of the selected sub-tab (0 hd, 1 fd, 2 gf)

    /**
     * Rebuilt on every render. Row click listeners read this field, not a copy, so they always see
     * the map of the latest table.
     */
    private Map<String, ArrayList<String>> jzArrays;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. `handleMessage` therefore runs where views may be changed, and it ignores
     * the message code.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // A fresh map per render, so ids from an earlier slice cannot be found from the
                // new rows.
                jzArrays = new HashMap<String, ArrayList<String>>();
                JSONArray result = new JSONArray(contentString);

                LinearLayout.LayoutParams dcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                // `get` throws JSONException when `type` is past the end of the array. The catch
                // below then skips drawing, and the table stays as the tab click cleared it.
                String curString = ((JSONObject) result.get(type)).getString("child");
                JSONArray curJson = new JSONArray(curString);

                // Index `childType` picks the sub-list. A top-level entry with fewer children
                // throws here in the same way.
                String dcDataString = ((JSONObject) curJson.get(childType)).getString("child");
                JSONArray dcJson = new JSONArray(dcDataString);

                // Vertical container for every dc row and its separator. It is attached only after
                // the whole loop succeeds, so a missing key in any entry leaves nothing drawn.
                LinearLayout dcLL = new LinearLayout(DialogActivity.this);
                dcLL.setLayoutParams(dcParams);
                dcLL.setOrientation(LinearLayout.VERTICAL);

                for (int j = 0; j < dcJson.length(); j++) {
                    String dcName = ((JSONObject) dcJson.get(j)).getString("name");
                    String plantInfoId = ((JSONObject) dcJson.get(j)).getString("id");
                    // `getString` throws JSONException on a missing key, which ends the whole
                    // render and not just this entry.
                    String jzString = ((JSONObject) dcJson.get(j)).getString("child");


                    List<HashMap<String, String>> jzData = new ArrayList<HashMap<String, String>>();

                    JSONArray jzJson = new JSONArray(jzString);

                    ArrayList<String> jzNames = new ArrayList<String>();
                    ArrayList<String> jzIds = new ArrayList<String>();

                    // For example, three jz entries give a height of dip2px(35) * 3. An entry with
                    // no jz entries gets height zero.
                    LinearLayout.LayoutParams dcItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(LINEARLAYOUT_HIGHT) * jzJson.length());
                    dcItemParams.gravity = Gravity.FILL_HORIZONTAL;
                    LinearLayout dcItem = new LinearLayout(DialogActivity.this);
                    dcItem.setLayoutParams(dcItemParams);
                    // Copies each jz entry into a plain map for the column builders, and keeps its
                    // name and id in matching positions of the two lists.
                    for (int k = 0; k < jzJson.length(); k++) {

                        String jzName = ((JSONObject) jzJson.get(k)).getString("name");
                        String jzId = ((JSONObject) jzJson.get(k)).getString("id");
                        jzNames.add(jzName);
                        jzIds.add(jzId);

                        String targetOne = ((JSONObject) jzJson.get(k)).getString("targetOne");
                        String targetThree = ((JSONObject) jzJson.get(k)).getString("targetThree");
                        String targetTwo = ((JSONObject) jzJson.get(k)).getString("targetTwo");

                        HashMap<String, String> jzItem = new HashMap<String, String>();

                        jzItem.put("name", jzName);
                        jzItem.put("targetOne", targetOne);
                        jzItem.put("targetThree", targetThree);
                        jzItem.put("targetTwo", targetTwo);

                        jzData.add(jzItem);
                    }
                    // Names are stored under the trimmed id and jz ids under id + "ids", for
                    // example "12" and "12ids". The click handler rebuilds these keys from the
                    // view id, so they match only when the id text is the plain decimal form of
                    // its int.
                    // An empty id becomes "0", as the view id below needs a number.
                    if (commonFields.isNull(plantInfoId)) {
                        plantInfoId = "0";
                    }
                    if (plantInfoId.trim() != null) {
                        jzArrays.put(plantInfoId.trim(), jzNames);
                        jzArrays.put(plantInfoId.trim() + "ids", jzIds);
                    }
                    // The tag carries the display name, and the click listener reads it back as
                    // factoryName.
                    dcItem.setTag(dcName);
                    // The id must be an integer string (an empty one is "0" by now). parseInt
                    // throws NumberFormatException otherwise, and the JSONException catch below
                    // does not handle that.
                    dcItem.setId(Integer.parseInt(plantInfoId));
                    // Adds the columns left to right with weights 3, 2 and 4, so dc, jz and data
                    // get 3/9, 2/9 and 4/9 of the width.
                    dcItem.addView(getDcTv(DialogActivity.this, dcName));
                    dcItem.addView(getJzLL(DialogActivity.this, jzData));
                    dcItem.addView(getDataLL(DialogActivity.this, jzData));
                    dcLL.addView(dcItem);
                    dcLL.addView(getHengLine(DialogActivity.this));

                    dcItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DialogActivity.this, FactorySSFHActivity.class);
                            intent.putExtra("factoryName", v.getTag().toString());
                            // The id is sent as decimal text, in the same form as the map keys
                            // built above.
                            intent.putExtra("factoryId", v.getId() + "");

                            Log.e("----", jzArrays.size() + "----");
                            Log.e("----", v.getId() + "");
                            Log.e("----", "---------" + jzArrays.get(v.getId() + ""));
                            // Both lists are looked up again from the view id when the row is
                            // tapped.
                            intent.putStringArrayListExtra("jzIdList", jzArrays.get(v.getId() + "ids"));

                            intent.putStringArrayListExtra("jzList", jzArrays.get(v.getId() + ""));
                            startActivity(intent);


                        }
                    });

                }
                System.out.println(jzArrays);

                // A separator line goes above the table, and each dc item is followed by its own
                // line. The answer replaces whatever table an earlier answer drew.
                scroll_content.removeAllViews();
                scroll_content.addView(getHengLine(DialogActivity.this));
                scroll_content.addView(dcLL);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ExitApp.getInstance().addActivity(this);
        x.view().inject(this);
        userModel = (EbUser) SystemHelper.getObject(DialogActivity.this, "currentDoctor", new EbUser());
        initData();
    }

    /**
     * Each call uses a new client and sends no parameters. Answers to quick tab taps can arrive in
     * any order, and each one renders with the indices current when it is handled. On an error
     * nothing happens and the table stays cleared.
     */
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();

        client.get(commonFields.getURL("URL_SSFH_tableData"), rp, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject result) {
                try {
                    // Only the text is stored here. Parsing and drawing happen in the handler, so
                    // a malformed tree is handled by its JSONException catch.
                    contentString = result.getJSONObject("data").getString("child");
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(JSONObject result) {

            }
        });
    }

    /**
     * Builds a 40dp-high horizontal bar with a 15dp-high production icon, 5dp from the left,
     * followed by white 14sp text, all centred vertically.
     */
    private LinearLayout getTitleLL(Context context, String name) {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(40));
        titleParams.gravity = Gravity.FILL_HORIZONTAL;
        LinearLayout titleLL = new LinearLayout(context);
        titleLL.setLayoutParams(titleParams);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(15));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.production);
        imgParams.leftMargin = commonFields.dip2px(5);
        imageView.setLayoutParams(imgParams);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setLayoutParams(tvParams);

        titleLL.addView(imageView);
        titleLL.addView(textView);
        titleLL.setGravity(Gravity.CENTER_VERTICAL);

        return titleLL;
    }

    /**
     * Data column with weight 4. It holds one 35dp line per jz entry, in the same order as the jz
     * column, and each line has two equal cells for targetOne and targetTwo.
     */
    private LinearLayout getDataLL(Context context, List<HashMap<String, String>> dataList) {
        LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout dataLL = new LinearLayout(context);
        dataParams.weight = 4;
        dataLL.setOrientation(LinearLayout.VERTICAL);
        dataLL.setLayoutParams(dataParams);

        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout hangLL = new LinearLayout(context);
            LinearLayout.LayoutParams hangParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(LINEARLAYOUT_HIGHT));
            hangLL.setOrientation(LinearLayout.HORIZONTAL);
            hangLL.setLayoutParams(hangParams);

            String targetOne = dataList.get(i).get("targetOne");
            String targetTwo = dataList.get(i).get("targetTwo");

            // With targetTwo "--", targetOne >= 1 picks mark 0. Otherwise targetTwo without "%" >=
            // 2 picks mark 0, for example "2.5%" gives 2.5. Anything else, a non-numeric value
            // too, picks mark 1.
            try {
                // The two cells of a line always get the same mark, so both sides share one
                // result.
                if ("--".equals(targetTwo.replace("%", ""))) {

                    if (Float.parseFloat(targetOne) >= 1f) {
                        hangLL.addView(getDataTv(context, targetOne, 0));
                        hangLL.addView(getDataTv(context, targetTwo, 0));
                    } else {
                        hangLL.addView(getDataTv(context, targetOne, 1));
                        hangLL.addView(getDataTv(context, targetTwo, 1));
                    }
                } else {
                    if (Float.parseFloat(targetTwo.replace("%", "")) >= 2f) {
                        hangLL.addView(getDataTv(context, targetOne, 0));
                        hangLL.addView(getDataTv(context, targetTwo, 0));
                    } else {
                        hangLL.addView(getDataTv(context, targetOne, 1));
                        hangLL.addView(getDataTv(context, targetTwo, 1));
                    }
                }
            } catch (NumberFormatException e) {
                hangLL.addView(getDataTv(context, targetOne, 1));
                hangLL.addView(getDataTv(context, targetTwo, 1));
            }


            dataLL.addView(hangLL);
        }

        return dataLL;
    }

    /**
     * A weight-1 cell with zero width, so cells placed side by side share the line equally. The
     * text is white, 12sp and centred.
     */
    private TextView getDataTv(Context context, String name, int mark) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);

        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Jz column with weight 2. It is centred vertically and every name shares one LayoutParams
     * object with weight 1, so the names split the row height evenly, one 35dp band each.
     */
    private LinearLayout getJzLL(Context context, List<HashMap<String, String>> jzList) {
        LinearLayout.LayoutParams jzParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams jzTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout jzLL = new LinearLayout(context);
        jzParams.weight = 2;
        jzLL.setOrientation(LinearLayout.VERTICAL);
        jzLL.setGravity(Gravity.CENTER);
        jzLL.setLayoutParams(jzParams);
        for (int i = 0; i < jzList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(jzList.get(i).get("name"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setLayoutParams(jzTvParams);

            jzLL.addView(textView);
        }


        return jzLL;
    }

    /**
     * Dc name cell with weight 3. It fills the full row height, so the name is centred across all
     * of that row's jz lines.
     */
    private TextView getDcTv(Context context, String name) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);

        layoutParams.weight = 3;
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    /**
     * A 1dp full-width horizontal rule in the table line colour. It is added above the table and
     * after each dc row.
     */
    private TextView getHengLine(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, commonFields.dip2px(1));
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.color.table_line);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * A 1dp-wide vertical rule as tall as its parent, in the line colour.
     */
    private TextView getShuLine(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(commonFields.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setBackgroundColor(getResources().getColor(R.color.line));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Top-level tab 0. `childType` is kept, so the sub-tab shown before is applied to the new
     * entry.
     */
    @Event(value = R.id.bankuai_gsbh, type = View.OnClickListener.class)
    private void gshb_click(View v) {
        // The table is cleared at once, before the request, and it stays empty if the request
        // fails.
        scroll_content.removeAllViews();
        type = 0;
        initData();
    }

    /**
     * Top-level tab 1. It keeps `childType` in the same way.
     */
    @Event(value = R.id.bankuai_fxgk, type = View.OnClickListener.class)
    private void cg_click(View v) {
        scroll_content.removeAllViews();
        type = 1;
        initData();
    }

    /**
     * Sub-tab 0. Only the selected text gets the selected border, and the other two are reset.
     */
    @Event(value = R.id.dialog_activity_hd, type = View.OnClickListener.class)
    private void hd_click(View v) {
        scroll_content.removeAllViews();
        hd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border);
        childType = 0;
        initData();

    }

    /**
     * Sub-tab 1, with the borders updated as in the other sub-tabs.
     */
    @Event(value = R.id.dialog_activity_fd, type = View.OnClickListener.class)
    private void fd_click(View v) {
        scroll_content.removeAllViews();

        hd_tv.setBackgroundResource(R.drawable.text_shape_border);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border_selected);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border);

        childType = 1;
        initData();
    }

    /**
     * Sub-tab 2, with the borders updated as in the other sub-tabs.
     */
    @Event(value = R.id.dialog_activity_gf, type = View.OnClickListener.class)
    private void gf_click(View v) {
        scroll_content.removeAllViews();

        hd_tv.setBackgroundResource(R.drawable.text_shape_border);
        fd_tv.setBackgroundResource(R.drawable.text_shape_border);
        gf_tv.setBackgroundResource(R.drawable.text_shape_border_selected);

        childType = 2;
        initData();
    }


    /**
     * Opens `SSFHActivity` without finishing, so Back returns to this table.
     */
    @Event(value = R.id.activity_dialog_to_company, type = View.OnClickListener.class)
    private void to_company_ll_click(View v) {
        Intent intent = new Intent(this, SSFHActivity.class);
        startActivity(intent);
    }


    @Event(value = R.id.title_right_img, type = View.OnClickListener.class)
    private void title_right_ll(View v) {
    }

    /**
     * 首页
     *
     * @param v
     */
    @Event(value = R.id.home_ll, type = View.OnClickListener.class)
    private void home_ll(View v) {
        // The bottom-bar handlers finish this screen after starting the target. The 0, 0
        // transition turns off the switch animation, so tabs change in place.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 时光轴
     *
     * @param v
     */
    @Event(value = R.id.shiguangzhou_ll, type = View.OnClickListener.class)
    private void shiguangzhou_ll(View v) {
        // Same pattern as the home handler, with `MessageActivity` as the target.
        Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 我的
     *
     * @param v
     */
    @Event(value = R.id.wode_ll, type = View.OnClickListener.class)
    private void wode_ll(View v) {
        // Same pattern as the home handler, with `MyActivity` as the target.
        Intent intent = new Intent(this, MyActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event finishes the screen. Repeats from a held key and all other
        // keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

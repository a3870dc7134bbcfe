/*
 * Lets the user pick a plant from server data and return it to the calling screen, either by
 * browsing categories and tabs or by typing part of a plant name. onCreate starts two GET
 * requests. One fills tempAllData with every plant for searching. The other stores the category
 * JSON in contentString and posts to the handler, which rebuilds the tab strip and the list from
 * contentString, type and typeChildren. Category buttons, tab clicks and clearing the search box
 * post to the handler again, while typing or the IME search key filters tempAllData into
 * changeMaps. An item click returns the chosen plant from changeMaps with result code 1.
 */
package com.garbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.SearchAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.EbUser;
import com.garbedor.model.IndexableListView;
import com.garbedor.util.CommonFields;
import com.garbedor.util.ExitApp;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields are filled by
 * x.view().inject in onCreate, so they are null before that call.
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends Activity implements TextView.OnEditorActionListener {
    private CommonFields commonFields;

    @ViewInject(R.id.search_value)
    private EditText search_value;

    @ViewInject(R.id.search_img)
    private ImageView search_img;

    @ViewInject(R.id.left_tv)
    private TextView left_tv;

    @ViewInject(R.id.remove_value)
    private ImageView remove_value;

    @ViewInject(R.id.listview)
    private IndexableListView listview;

    @ViewInject(R.id.gshb_back_ll)
    private LinearLayout gshb_back_ll;

    @ViewInject(R.id.gshb_tv)
    private TextView gshb_tv;

    @ViewInject(R.id.cg_tv)
    private TextView cg_tv;

    @ViewInject(R.id.change_title)
    private LinearLayout change_title;

    @ViewInject(R.id.change_bottom)
    private TextView change_bottom;

    private EbUser userModel;

    /**
     * Pixel width of the default display, read in initUI; the handler divides it by the tab count
     * to size and place the change_bottom underline.
     */
    private int screenWidth;

    /**
     * Raw JSON text of the category tree from the second request. It stays empty until that
     * request succeeds, so a handler run before then fails to parse and only prints the
     * JSONException.
     */
    private String contentString = "";

    private SearchAdapter adapter;

    /**
     * Filled only by initALLTitleData's response and read by both search paths; until that
     * response arrives, every search finds nothing.
     */
    private List<HashMap<String, String>> tempAllData = new ArrayList<HashMap<String, String>>(); //所有的子元素

    /**
     * The list handed to each new SearchAdapter; item clicks index into it by position, so it is
     * refilled before the adapter is replaced.
     */
    private List<HashMap<String, String>> changeMaps = new ArrayList<HashMap<String, String>>(); //当前需要显示的子元素

    /**
     * 当前选中的大类下标
     */
    private int type = 0;

    /**
     * 当前选中的属类下标
     */
    private int typeChildren = 0;

    private InputMethodManager imm;//软键盘管理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        commonFields.setFullScreen();
        ExitApp.getInstance().addActivity(this);
        // Injection runs before initUI and initListenner because both use the injected views.
        x.view().inject(this);
        // userModel is loaded before initUI and both requests because all three branch on its
        // module id.
        userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
        initUI();
        initListenner();
        // The two requests start back to back and may finish in either order; each writes only its
        // own field.
        initALLTitleData();
        initData();
    }

    /**
     * 初始化所有的数据
     */
    private void initALLTitleData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            // Only module id "4" sends groupPlantId; other users get the unfiltered list.
            if ("4".equals(userModel.getModuleId())) {
                params.put("groupPlantId", userModel.getGroupPlantId());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        client.get(commonFields.getURL("URL_ALLPLANTINFO"), params, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    String searchData = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(searchData);
                    // An exception on any entry jumps to the catch: entries already added stay in
                    // tempAllData and the sort is skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String name = ((JSONObject) jsonArray.get(i)).getString("name");
                        String id = ((JSONObject) jsonArray.get(i)).getString("id");
                        String targetOne = ((JSONObject) jsonArray.get(i)).getString("targetOne");
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("name", name);
                        // The mark is the upper-cased first character from converterToPinYin, e.g.
                        // a name starting with "b" gives "B".
                        temp.put("mark", String.valueOf(converterToPinYin(name).charAt(0)).toUpperCase());
                        temp.put("id", id);
                        // targetOne "2" maps to 风电, "3" to 光伏, and any other value to 火电.
                        if ("2".equals(targetOne)) {
                            temp.put("plantType", "风电");
                        } else if ("3".equals(targetOne)) {
                            temp.put("plantType", "光伏");
                        } else {
                            temp.put("plantType", "火电");
                        }
                        tempAllData.add(temp);
                    }
                    // Compares only the first-letter codes from character2ASCII, e.g. "A" is 65
                    // and "C" is 67, so A sorts first; names sharing a letter compare as 0 and
                    // keep their server order because Collections.sort is stable.
                    Collections.sort(tempAllData, new Comparator<HashMap<String, String>>() {
                        @Override
                        public int compare(HashMap<String, String> h1, HashMap<String, String> h2) {
                            String p1 = String.valueOf(converterToPinYin(h1.get("name")).charAt(0)).toUpperCase();
                            String p2 = String.valueOf(converterToPinYin(h2.get("name")).charAt(0)).toUpperCase();
                            int t = character2ASCII(p1) - character2ASCII(p2);
                            if (t == 0) {
                                t = character2ASCII(p1) - character2ASCII(p2);
                            }
                            return t;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            if ("4".equals(userModel.getModuleId())) {
                params.put("groupPlantId", userModel.getGroupPlantId());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        client.get(commonFields.getURL("URL_CHOOSENDATA"), params, new HttpResponseHandler(this, null) {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Keeps the raw "child" text of data, then asks the handler to build the tabs
                    // and list from it.
                    contentString = jsonObject.getJSONObject("data").getString("child");
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {

            }
        });
    }

    /**
     * 各个监听事件
     */
    private void initListenner() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the category index as text, the plant id and name, and code
                // 1. plantType is "0" for 风电, "1" for 光伏 and left out otherwise; in browse mode
                // the entry holds the tab name, so it matches only tabs named that way.
                Intent data = new Intent();
                data.putExtra("type", type + "");
                if ("风电".equals(changeMaps.get(position).get("plantType"))) {
                    data.putExtra("plantType", "0");
                } else if ("光伏".equals(changeMaps.get(position).get("plantType"))) {
                    data.putExtra("plantType", "1");
                }
                data.putExtra("id", changeMaps.get(position).get("id"));
                data.putExtra("name", changeMaps.get(position).get("name"));
                setResult(1, data);
                finish();
            }
        });
        search_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the label is hidden and the 15dp-high search icon gets a 5dp left
                // margin; on blur both are undone.
                if (hasFocus) {
                    left_tv.setVisibility(View.GONE);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(15));
                    imgParams.leftMargin = commonFields.dip2px(5);
                    search_img.setLayoutParams(imgParams);
                } else {
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, commonFields.dip2px(15));
                    imgParams.leftMargin = 0;
                    search_img.setLayoutParams(imgParams);
                    left_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        search_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text.
                if (s.toString().length() > 0) {
                    remove_value.setVisibility(View.VISIBLE);
                } else {
                    remove_value.setVisibility(View.GONE);
                }
                // Non-empty text rebuilds changeMaps from tempAllData with a case-sensitive
                // substring match on the name, ignoring the current category and tab; each match
                // is added as a fresh copy of its entry.
                if (s.toString().length() > 0) {
                    changeMaps.clear();
                    String tempString = "";
                    for (int i = 0; i < tempAllData.size(); i++) {
                        String plantName = tempAllData.get(i).get("name");
                        String plantId = tempAllData.get(i).get("id");
                        String mark = tempAllData.get(i).get("mark");
                        String plantType = tempAllData.get(i).get("plantType");
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("id", plantId);
                        temp.put("name", plantName);
                        temp.put("mark", mark);
                        temp.put("plantType", plantType);
                        if (plantName.contains(s.toString())) {
                            changeMaps.add(temp);
                            // tempString collects each distinct mark once, in first-seen order,
                            // e.g. matches marked B, A, B give "BA".
                            if (!tempString.contains(mark)) {
                                tempString += mark;
                            }
                        }
                    }

                    adapter = new SearchAdapter(SearchActivity.this, changeMaps, tempString);
                    listview.setAdapter(adapter);
                } else {
                    // Empty text brings back the list of the currently selected category and tab.
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                if (v.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入内容后再搜索！", Toast.LENGTH_SHORT).show();
                } else {
                    openSoftInput(false);
                    changeMaps.clear();
                    String tempString = "";
                    for (int i = 0; i < tempAllData.size(); i++) {
                        String plantName = tempAllData.get(i).get("name");
                        String plantId = tempAllData.get(i).get("id");
                        String mark = tempAllData.get(i).get("mark");
                        String plantType = tempAllData.get(i).get("plantType");
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("id", plantId);
                        temp.put("name", plantName);
                        temp.put("mark", mark);
                        temp.put("plantType", plantType);
                        if (plantName.contains(search_value.getText().toString())) {
                            changeMaps.add(temp);
                            if (!tempString.contains(mark)) {
                                tempString += mark;
                            }
                        }
                    }

                    adapter = new SearchAdapter(SearchActivity.this, changeMaps, tempString);
                    listview.setAdapter(adapter);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * 初始化的UI
     */
    private void initUI() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);

        // Registers this activity as the search box's editor-action listener so onEditorAction
        // receives the IME search key.
        search_value.setOnEditorActionListener(this);
        screenWidth = dpMetrics.widthPixels;

        listview.setDivider(null);
        listview.setFastScrollEnabled(true);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Users with module id "4" do not get the gshb_back_ll option.
        if ("4".equals(userModel.getModuleId())) {
            gshb_back_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 删除输入框内的内容
     */
    @Event(type = View.OnClickListener.class, value = R.id.remove_value)
    private void remove_value(View view) {
        // Setting empty text fires afterTextChanged, which posts to the handler to restore the tab
        // list; clearFocus fires the focus listener, which shows left_tv again.
        remove_value.setVisibility(View.GONE);
        search_value.setText("");
        search_value.clearFocus();
    }

    /**
     * 切换到第一个大类
     */
    @Event(type = View.OnClickListener.class, value = R.id.gshb_tv)
    private void gshb_tv(View view) {
        gshb_tv.setTextColor(getResources().getColor(R.color.white));
        cg_tv.setTextColor(getResources().getColor(R.color.bottom_text_color));
        // Choosing a category always resets to its first tab before the handler redraws.
        type = 0;
        typeChildren = 0;
        handler.sendEmptyMessage(0);
    }

    /**
     * 切换到第二个大类
     */
    @Event(type = View.OnClickListener.class, value = R.id.cg_tv)
    private void cg_tv(View view) {
        cg_tv.setTextColor(getResources().getColor(R.color.white));
        gshb_tv.setTextColor(getResources().getColor(R.color.bottom_text_color));
        type = 1;
        typeChildren = 0;
        handler.sendEmptyMessage(0);
    }

    /**
     * 非特殊账户
     */
    @Event(type = View.OnClickListener.class, value = R.id.gshb_back_ll)
    private void gshb_back(View view) {
        // Finishes with result code 2 and no intent, unlike the code 1 that item clicks return.
        setResult(2);
        finish();
    }

    /**
     * 后退
     */
    @Event(type = View.OnClickListener.class, value = R.id.back)
    private void back(View view) {
        finish();
        // Passing 0 and 0 right after finish turns off the closing animation.
        overridePendingTransition(0, 0);
    }


    /**
     * Created as a field while the activity is constructed, so the Handler is bound to that
     * thread's looper and handleMessage can touch views. Every message, whatever its what value,
     * rebuilds the same screen.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            try {
                // Old tab views are removed first, because each run adds all tabs and dividers
                // again.
                change_title.removeAllViews();
                JSONArray jsonArray = new JSONArray(contentString);
                // type picks the category from the array; each category's "child" is itself JSON
                // text that is parsed again.
                String childString = ((JSONObject) jsonArray.get(type)).getString("child");
                JSONArray result = new JSONArray(childString);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) change_bottom.getLayoutParams();
                // The underline is one tab wide and shifted by the selected tab's index, e.g. a
                // 1080px screen with 3 tabs gives width 360 and, for typeChildren 2, leftMargin
                // 720.
                lp.width = screenWidth / result.length();
                lp.leftMargin = typeChildren * screenWidth / result.length();
                change_bottom.setLayoutParams(lp);
                for (int i = 0; i < result.length(); i++) {
                    String typeName = ((JSONObject) result.get(i)).getString("name");
                    TextView textView;
                    // The selected tab is drawn with selected 1 (white) and the others with 0.
                    if (i == typeChildren) {
                        textView = getDcTv(SearchActivity.this, typeName, 1);
                    } else {
                        textView = getDcTv(SearchActivity.this, typeName, 0);
                    }
                    change_title.addView(textView);
                    // Dividers go only between tabs, so n tabs get n-1 lines.
                    if (result.length() - 1 != i) {
                        change_title.addView(getShuLine(SearchActivity.this));
                    }
                    // The tab's index is stored as its tag; a click parses it back into
                    // typeChildren and posts again, which rebuilds the whole strip and list.
                    textView.setTag(i);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            typeChildren = Integer.parseInt(v.getTag() + "");
                            handler.sendEmptyMessage(0);
                        }
                    });

                    // Only the selected tab's plants are loaded into changeMaps and shown.
                    if (typeChildren == i) {
                        changeMaps.clear();
                        // This holds the tab's plants as a JSON string.
                        String plantString = ((JSONObject) result.get(i)).getString("child");
                        String tempString = "";
                        JSONArray plant = new JSONArray(plantString);
                        for (int j = 0; j < plant.length(); j++) {
                            String plantName = ((JSONObject) plant.get(j)).getString("name");
                            String plantId = ((JSONObject) plant.get(j)).getString("id");
                            // Unlike tempAllData, marks here are computed on the spot, and
                            // plantType is set to the tab's name instead of being derived from
                            // targetOne.
                            String mark = String.valueOf(converterToPinYin(plantName).charAt(0)).toUpperCase();
                            HashMap<String, String> temp = new HashMap<String, String>();
                            temp.put("id", plantId);
                            temp.put("name", plantName);
                            temp.put("mark", mark);
                            temp.put("plantType", typeName);
                            changeMaps.add(temp);
                            if (!tempString.contains(mark)) {
                                tempString += mark;
                            }
                        }
                        adapter = new SearchAdapter(SearchActivity.this, changeMaps, tempString);
                        listview.setAdapter(adapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取标题项控件
     */
    private TextView getDcTv(Context context, String name, int selected) {
        // Width 0 with weight 1 makes all tabs split change_title's width equally; selected 1
        // gives white text, any other value the bottom text color.
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (selected == 1) {
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(getResources().getColor(R.color.bottom_text_color));
        }
        textView.setGravity(Gravity.CENTER);
        temp.weight = 1;
        textView.setLayoutParams(temp);
        return textView;
    }

    /**
     * 获取竖分割线
     */
    private TextView getShuLine(Context context) {
        // A 1dp-wide, full-height view used as the vertical divider between tabs.
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(commonFields.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setBackgroundColor(getResources().getColor(R.color.line));
        textView.setLayoutParams(temp);
        return textView;
    }

    /**
     * 打开或关闭软键盘
     *
     * @param open 如果true 打开，false 关闭
     **/
    private void openSoftInput(boolean open) {
        // Called here only with false, to hide the keyboard after an IME search.
        if (open) {
            imm.showSoftInput(search_value, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(search_value.getWindowToken(), 0);
        }
    }

    /**
     * 汉字转换成拼音首字母
     */
    public static String converterToPinYin(String src) {
        // Produces one character per input character, so the result has the same length as src,
        // and callers take its first character as the mark.
        String temp = "";
        char[] chars = src.toCharArray();
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        try {
            for (int i = 0; i < chars.length; i++) {
                // Chars up to 128 are copied as they are; chars above 128 within 19968 to 40869
                // become the first letter of their first pinyin reading, and any other char above
                // 128 becomes "?".
                if (chars[i] > 128) {
                    if (chars[i] >= 19968 && chars[i] <= 40869) {
                        temp += PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat)[0].charAt(0);
                    } else {
                        temp += "?";
                    }
                } else {
                    temp += chars[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            // Returns null if pinyin4j rejects the default output format.
            return null;
        }
        return temp;
    }

    /**
     * 将各字符的编码值拼接后转换成整数
     */
    public static int character2ASCII(String c) {
        // Concatenates the decimal char codes and parses the result, e.g. "A" gives "65", which is
        // 65, and "AB" gives "6566", which is 6566. Input whose digits exceed the int range throws
        // NumberFormatException; callers here pass one character.
        char[] chars = c.toCharArray();
        StringBuilder result = new StringBuilder();
        for (char char1 : chars) {
            result.append((int) char1);
        }
        return Integer.parseInt(result.toString());
    }

}

/*
 * Shows a paged, pull-to-refresh list of daily report records fetched from the server for the
 * current user's plant, with an optional time-range filter and a toggle between ascending and
 * descending order. GetDataTask loads page startIndex from scratch: it clears list, parses the
 * reply through initData and creates the adapter. GetDataTask2 appends the next page to the same
 * list. Both tasks build the same query from startIndex, plantType, sortOrder, the plant id and,
 * when both bounds are set, beginTime and endTime, and pass the reply's array text to initData
 * through contentString. Tapping a record or the title button opens SBJLHDActivity when plantType
 * is "1" and SBJLFDActivity otherwise; a result of 1 from that form reloads page 1.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.R;
import com.garbedor.adapter.SBJLAdapter;
import com.garbedor.model.EbUser;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DateTime;
import com.garbedor.util.ExitApp;
import com.garbedor.util.NetWorkUtil;
import com.garbedor.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sbjl)
public class SBJLActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.pull_refresh_listview)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.title_right_tv)
	private TextView title_right_tv;
	@ViewInject(R.id.title_middle_title)
	private TextView title_middle_title;
	@ViewInject(R.id.title_left_img)
	private ImageView title_left_img;
	@ViewInject(R.id.choose_time_ll)
	private LinearLayout choose_time_ll;
	@ViewInject(R.id.begin_time)
	private TextView begin_time;
	@ViewInject(R.id.end_time)
	private TextView end_time;
	
	private SBJLAdapter sbjlAdapter;
	
	/**
	 * Page number sent as startIndex, where 1 is the first page; every path that starts
	 * GetDataTask resets it to 1, and onCreate starts with it already at 1.
	 */
	private Integer startIndex = 1;
	private CommonFields commonFields;
	/**
	 * Raw text of the reply's dailyInfoList array; a task's onPostExecute writes it and initData
	 * reads it right after, both on the main thread.
	 */
	private String contentString = "";
	/**
	 * Backs the adapter and the item clicks, which read the tempModel entry by position; each
	 * entry holds the keys fdl, swdl, recordTime, id and tempModel.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private EbUser userModel;
	private String sortOrder = "asc";
	private String plantType = "";
	
	/**
	 * Set only in ok_tv; the time filter is added to a query only when both beginTime and endTime
	 * are non-empty.
	 */
	private String beginTime = "";
	private String endTime = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.commonFields = CommonFields.getInstance(this);
		commonFields.setFullScreen();
		ExitApp.getInstance().addActivity(this);
		x.view().inject(this);
		// The stored user is read before initUI because plantType and the plant id come from it.
		userModel = (EbUser)SystemHelper.getObject(this, "currentDoctor", new EbUser());
		initUI();
		new GetDataTask().execute();
	}
	
	private void initUI(){
		title_left_img.setVisibility(View.VISIBLE);
		title_right_tv.setText("新建");
		title_right_tv.setVisibility(View.VISIBLE);
		title_middle_title.setText("上报记录");
		mPullRefreshListView.setOnRefreshListener(this);
		// Any plant type other than "1", null included, becomes "2", so the list request's
		// recordType and every later choice of form screen see only these two values.
		plantType = userModel.getPlantType();
		if(!"1".equals(plantType)){
			plantType = "2";
		}
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if("1".equals(plantType)){
					Intent intent = new Intent(SBJLActivity.this, SBJLHDActivity.class);
					// Passes the record's full JSON together with mark "1", which the form screen
					// treats as a read-only view of an existing record.
					intent.putExtra("dataModel", list.get(position).get("tempModel"));
					intent.putExtra("mark", "1");
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else{
					Intent intent = new Intent(SBJLActivity.this, SBJLFDActivity.class);
					intent.putExtra("dataModel", list.get(position).get("tempModel"));
					intent.putExtra("mark", "1");
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		});
		
	}

	/**
	 * Appends to list and never clears it, so callers clear it first for a fresh load. A record
	 * that cannot be read is skipped, and the records after it are still listed.
	 */
	private void initData() {
		try {
			JSONArray result = new JSONArray(contentString);
			for (int i = 0; i < result.length(); i++) {
				try {
					String fdl;
					String tempModel = ((JSONObject) result.get(i)).toString();
					// Keeps the first 16 characters after removing the text "null". A shorter value
					// throws, and only this record is skipped.
					String recordTime = ((JSONObject) result.get(i)).getString("RECORDTIME").replace("null", "").substring(0, 16);
					// For plant type "1" the value is the sum of FDL over the record's unitList
					// entries; for example, units with "1.5" and "2" give "3.5". A sum of exactly
					// zero is stored as "0" rather than "0.0", and an FDL that cannot be parsed
					// skips the record.
					if("1".equals(plantType)){
						String unitList = ((JSONObject) result.get(i)).getString("unitList");
						float fdlSum = 0;
						JSONArray jsonArray = new JSONArray(unitList);
						for (int j = 0; j < jsonArray.length(); j++) {
							String tempFDL = ((JSONObject)jsonArray.get(j)).getString("FDL");
							fdlSum+=Float.parseFloat(tempFDL);
						}
						if(fdlSum == 0){
							fdl ="0";
						}else{
							fdl =fdlSum+"";
						}
					}else{
						fdl = ((JSONObject) result.get(i)).getString("FDL");
					}
					String swdl = ((JSONObject) result.get(i)).getString("SWDL");
					String id = ((JSONObject) result.get(i)).getString("ID");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("fdl", fdl);
					map.put("swdl", swdl);
					map.put("recordTime", recordTime);
					map.put("id", id);
					map.put("tempModel", tempModel);
					list.add(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
		// Pulling down always reloads from the first page and replaces the list.
		startIndex=1;
		new GetDataTask().execute();
	}
	
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
		// Uses integer division: a count of 40 gives 40/15+1 = 3, so once page 3 is loaded a
		// pull-up shows the toast instead of sending a request. A count of 30 also gives 3.
		if((count/15+1)==startIndex){
			mPullRefreshListView.onRefreshComplete();
			Toast.makeText(SBJLActivity.this, "已经到底了，下拉刷新试试！",Toast.LENGTH_SHORT).show();
		}else{
			startIndex++;
			new GetDataTask2().execute();
		}
	} 

	/**
	 * Total record count from the last reply that parsed, used only for the end-of-list check; it
	 * stays 0 until such a reply arrives.
	 */
	private int count =0;
	/**
	 * Loads the next page and appends it to list. It reuses sbjlAdapter, so GetDataTask must have
	 * created that adapter first.
	 */
	private class GetDataTask2 extends AsyncTask<String, Integer, String> {
		private String response;
		@Override
		protected String doInBackground(String... params) {
			String query = "";
			query+="startIndex="+startIndex;
			query+="&recordType="+plantType;
			query+="&order="+sortOrder;
			query+="&plantInfoId="+userModel.getPlantInfoId();
			if(!("".equals(beginTime)||"".equals(endTime))){
				query+="&startTime="+beginTime;
				query+="&endTime="+endTime;
			}
			response = NetWorkUtil.requestGET(commonFields.getURL("URL_DAILYRECORDLIST"), query);
			publishProgress(0);
			return response;
		}

		protected void onPostExecute(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				contentString = jsonObject.getString("dailyInfoList");
				// count is read with getString and then parsed, so the server may send it as
				// either a JSON number or a string.
				count = Integer.parseInt(jsonObject.getString("count")+"");
			} catch (JSONException e) {
				e.printStackTrace();
				// No page came: the previous page is not appended again, and the next pull asks
				// for this page again.
				contentString = "";
				startIndex--;
			}
			// On a failed parse contentString is empty, so initData adds nothing and the list
			// keeps its earlier pages.
			initData();
			sbjlAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String response;
		@Override
		protected String doInBackground(String... params) {
			String query = "";
			query+="startIndex="+startIndex;
			query+="&recordType="+plantType;
			query+="&order="+sortOrder;
			query+="&plantInfoId="+userModel.getPlantInfoId();
			if(!("".equals(beginTime)||"".equals(endTime))){
				query+="&startTime="+beginTime;
				query+="&endTime="+endTime;
			}
			System.out.println(query);
			response = NetWorkUtil.requestGET(commonFields.getURL("URL_DAILYRECORDLIST"), query);
			publishProgress(0);
			return response;
		}

		protected void onPostExecute(String result) {
			// An empty or null reply is treated as a network failure, and the list and adapter are
			// left as they were.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(SBJLActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					contentString = jsonObject.getString("dailyInfoList");
					count = Integer.parseInt(jsonObject.getString("count")+"");
				} catch (JSONException e) {
					e.printStackTrace();
					contentString = "";
				}
				// Cleared first because initData only appends; a reply whose array cannot be read
				// leaves the list empty.
				list.clear();
				initData();
				// A new adapter is made on each full load, and GetDataTask2 reuses this field.
				sbjlAdapter = new SBJLAdapter(SBJLActivity.this, list);
				mPullRefreshListView.setAdapter(sbjlAdapter);
				sbjlAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
	
	//时间筛选
	@Event(value = R.id.time_filter, type = View.OnClickListener.class)
	private void time_filter(View view){
		// Resets the labels to placeholder text, which ok_tv strips back to empty, so confirming
		// without picking a time clears the filter.
		choose_time_ll.setVisibility(View.VISIBLE);
		begin_time.setText("开始时间");
		end_time.setText("结束时间");
	}
	
	//开始时间
	@Event(value = R.id.begin_time_click, type = View.OnClickListener.class)
	private void begin_time_click(View view){
		DateTime dateTimePicKDialog = new DateTime(SBJLActivity.this, begin_time);
		dateTimePicKDialog.dateTimePicKDialog();
	}
	//结束时间
	@Event(value = R.id.end_time_click, type = View.OnClickListener.class)
	private void end_time_click(View view){
		DateTime dateTimePicKDialog = new DateTime(SBJLActivity.this, end_time);
		dateTimePicKDialog.dateTimePicKDialog();
	}
	
	//确定
	@Event(value = R.id.ok_tv, type = View.OnClickListener.class)
	private void ok_tv(View view){
		beginTime = begin_time.getText().toString().replace("开始时间", "");
		endTime = end_time.getText().toString().replace("结束时间", "");
		// When both bounds are empty the filter is cleared and the list reloads; when exactly one
		// is empty a toast appears and the panel stays open.
		if("".equals(beginTime)||"".equals(endTime)){
			if("".equals(beginTime)&&"".equals(endTime)){
				startIndex = 1;
				new GetDataTask().execute();
				choose_time_ll.setVisibility(View.GONE);
			}else{
				Toast.makeText(SBJLActivity.this, "时间选择不正确，请重新选择！", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Only a compareDate result of -1 reloads and closes the panel; any other result shows
			// the toast.
			if(CommonFields.compareDate(beginTime, endTime)==-1){
				startIndex = 1;
				new GetDataTask().execute();
				choose_time_ll.setVisibility(View.GONE);
			}else{
				Toast.makeText(SBJLActivity.this, "开始时间必须小于结束时间！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//取消
	@Event(value = R.id.cancle_tv, type = View.OnClickListener.class)
	private void cancle_tv(View view){
		choose_time_ll.setVisibility(View.GONE);
	}
	
	//按照时间排序
	@Event(value = R.id.time_sort, type = View.OnClickListener.class)
	private void time_sort(View view){
		// Ordering changes, so loading restarts at page 1 and GetDataTask replaces the list.
		startIndex = 1;
		if("asc".equals(sortOrder)){
			sortOrder = "desc";
		}else{
			sortOrder = "asc";
		}
		new GetDataTask().execute();
	}
	
	//返回板块页
	@Event(value = R.id.bankuai_ll, type = View.OnClickListener.class)
	private void bankuai_ll(View view) {
		finish();
		overridePendingTransition(0, 0);
	}
	
	//填报
	@Event(value = R.id.title_right_ll, type = View.OnClickListener.class)
	private void title_right_ll(View view) {
		if("1".equals(plantType)){
			Intent intent = new Intent(SBJLActivity.this, SBJLHDActivity.class);
			// Request code 1 is matched in onActivityResult; no dataModel or mark is passed, so
			// the form opens for a new entry.
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		}else{
			Intent intent = new Intent(SBJLActivity.this, SBJLFDActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		}
	}
	
	//填报完成回调，刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SBJLFDActivity sets result 1 after a successful save, which reloads from page 1.
		if(requestCode==1&&resultCode==1){
			startIndex = 1;
			new GetDataTask().execute();
		}
	}
}

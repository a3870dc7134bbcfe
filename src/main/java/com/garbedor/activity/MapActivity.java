/*
 * Shows a Baidu map with blinking country markers and per-type plant markers, two slide-in panels
 * for picking a plant and a unit, and a panel of readings for the chosen unit. onCreate copies the
 * map style, builds the map and sends three requests: positions grouped by country, the plant
 * list, and the units of each plant. Their responses fill shared maps keyed by country index and
 * plant id, and the plant list stays a raw JSON string that drawTable parses each time the panel
 * opens. A map-loaded flag and a data-loaded flag let whichever of the two finishes second show
 * the first country's popup. Picking a plant, from the list or a marker, sets currentFactoryId and
 * requests its first unit, whose readings fillTable writes.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.R;
import com.garbedor.adapter.MapFactoryAdapter;
import com.garbedor.adapter.MapUntAdapter;
import com.garbedor.http.HttpResponseHandler;
import com.garbedor.model.CountryLocationPo;
import com.garbedor.model.EbUser;
import com.garbedor.model.FactoryLocationPo;
import com.garbedor.model.UnitPo;
import com.garbedor.util.CommonFields;
import com.garbedor.util.DensityUtil;
import com.garbedor.util.ExitApp;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * The layout comes from ContentView through x.view().inject in onCreate. As an OnTouchListener the
 * activity passes touches to the plant-panel gesture detector.
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends Activity implements View.OnTouchListener{

	@ViewInject(R.id.map_return)
	private ImageView title_return;

	// 电厂列表
	@ViewInject(R.id.gdlist)
	private ListView coalFactoryListView;

	// 机组列表
	@ViewInject(R.id.unitlist)
	private ListView unitListView;
	
	/**
	 * Index into the top level of the plant-list JSON: gshb_click sets 0 and cg_click sets 1, and
	 * drawTable reads it together with childType.
	 */
	@ViewInject(R.id.gdlist)
	private int type = 0;
	/**
	 * Index into the second level of that JSON: hd_click, fd_click and gf_click set 0, 1 and 2. A
	 * change of type leaves it as it was.
	 */
	private int childType = 0;
	
	/**
	 * drawTable builds a new MapFactoryAdapter over changeMaps on each call and attaches it to the
	 * plant list; refresh notifies it.
	 */
	private MapFactoryAdapter adapter;
	private MapFactoryAdapter factoryAdapter;
	/**
	 * Created in init and given rows later by refreshUnit through setItems, with the unit list of
	 * the current plant.
	 */
	private MapUntAdapter unitAdapter;
	ArrayList<UnitPo> unitInfos;
	TextView tv_confirm;
	//手势
	private GestureDetector detector;
	private GestureDetector unitDetector;
	//可以定制的东西
	private static final int FLING_MIN_DISTANCE = 20;
	/**
	 * With FLING_MIN_DISTANCE, both gesture detectors accept a fling only if it moves more than 20
	 * px along X, has a nonzero X speed and moves farther along X than along Y.
	 */
	private static final int FLING_MIN_VELOCITY = 0;
	private static final int TIME = 300;
	
	//当前数据接口
	private String worldMapPath;
	/**
	 * All four request URLs are read from CommonFields by key in onCreate.
	 */
	private String totalUnitPath;
	private String unitDataPath;
	private String factoryNameListPath;
	
	//当前数据
	private String worldMapJsonString;
	/**
	 * Holds the "data.child" text of the plant-list response and is empty until that response
	 * arrives. Both the plant-panel button and drawTable check it before parsing.
	 */
	private String factoryNameListJsonString;
	private String totalUnitJsonString;
	private String unitDataJsonString;
	
	private CommonFields commonFields;
	
	private StringUtil stringUtil;
	
	private String currentFactoryName = "";		//当前电厂名称
	/**
	 * Empty until a plant is picked. The unit button does nothing while it is empty, and fillTable
	 * looks it up in id_factory to choose which reading sections to show.
	 */
	private String currentFactoryId = "";		//当前电厂id

	private String valueOne;
	private String valueTwo;

	//tablet
	@ViewInject(R.id.dialog_unitName)
	private LinearLayout dialog_unitName;
	@ViewInject(R.id.dialog_deptName)
	private LinearLayout dialog_deptName;
	/**
	 * One map per plant row with keys "id", "name" and "mark". drawTable clears and refills it,
	 * and the plant-list click reads it by row position, so rows and entries have to stay in the
	 * same order.
	 */
	private List<HashMap<String, String>> changeMaps = new ArrayList<HashMap<String, String>>();
	/**
	 * Plant id to that plant's units, in response order. It stays null until dealTotalUnit runs,
	 * and every caller checks for null before using it.
	 */
	private Map<String, ArrayList<UnitPo>> unitMaps;
	
	/**
	 * Read from SystemHelper under "currentDoctor", with a new EbUser as the default.
	 */
	private EbUser userModel;
	
	/**
	 * The two flags only ever go from 0 to 1. onMapLoaded and dealLocationData each set their own
	 * flag and check the other, so the first country's popup is shown once both have run, in
	 * either order.
	 */
	private int isMapLoadedeFlag = 0;				//是否加载了全国地图
	private int isDataLoadedeFlag = 0;				//是否加载了全国地图上集团名
	
    //客户成员变量
    @ViewInject(R.id.mapView_ll)
    private LinearLayout mapView_ll;
	
	/**
	 * These three tabs mark the chosen childType by their background; the click handler of each
	 * sets the selected shape on itself and the normal shape on the other two.
	 */
	@ViewInject(R.id.dialog_activity_hd)
	private TextView hd_tv;
	@ViewInject(R.id.dialog_activity_fd)
	private TextView fd_tv;
	@ViewInject(R.id.dialog_activity_gf)
	private TextView gf_tv;
	
	/**
	 * Opens the plant panel; its text shows the current plant name.
	 */
	@ViewInject(R.id.map_chose_factory)
	private LinearLayout map_chose_factory;
	@ViewInject(R.id.map_factory_name)
	private TextView map_chose_factory_tv;
	/**
	 * Opens the unit panel once a plant is chosen; its text shows the current unit name.
	 */
	@ViewInject(R.id.map_chose_unit)
	private LinearLayout map_chose_unit;
	@ViewInject(R.id.map_unit_name)
	private TextView map_chose_unit_tv;
	
	/**
	 * The four reading sections: fillTable shows them and a tap on the map hides them.
	 */
	@ViewInject(R.id.map_fdsw_ll)
	private LinearLayout map_fdsw_ll;
	@ViewInject(R.id.map_ssfh_ll)
	private LinearLayout map_ssfh_ll;
	@ViewInject(R.id.map_hbzb_ll)
	private LinearLayout map_hbzb_ll;
	@ViewInject(R.id.map_mhcl_ll)
	private LinearLayout map_mhcl_ll;
	
	/**
	 * Filled by fillTable from the keys of the unit-data response.
	 */
	@ViewInject(R.id.map_generate_ele_value)
	private TextView map_generate_ele_value;
	@ViewInject(R.id.map_net_ele_value)
	private TextView map_net_ele_value;
	@ViewInject(R.id.map_co_value)
	private TextView map_co_value;
	@ViewInject(R.id.map_current_load_value)
	private TextView map_current_load_value;
	@ViewInject(R.id.map_max_load_value)
	private TextView map_max_load_value;
	@ViewInject(R.id.map_min_load_value)
	private TextView map_min_load_value;
	@ViewInject(R.id.map_load_percent_value)
	private TextView map_load_percent_value;
	@ViewInject(R.id.map_so2_value)
	private TextView map_so2_value;
	@ViewInject(R.id.map_yc_value)
	private TextView map_yc_value;
	@ViewInject(R.id.map_mhl_value)
	private TextView map_mhl_value;
	@ViewInject(R.id.map_cml_value)
	private TextView map_cml_value;
	
    /**
     * Built in code by createMap and not injected; initMap takes mBaiduMap from it.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    // 覆盖物地图资源
    private BitmapDescriptor mIconMaker;
    /**
     * Plant icons that addOverlay picks by plant type "1", "2" and "3".
     */
    private BitmapDescriptor hd_maker;
    private BitmapDescriptor fd_maker;
    private BitmapDescriptor gf_maker;
    /**
     * The country markers from the latest addInfosOverlay call. The blink runnable changes the
     * alpha of every entry.
     */
    private Marker[] markers;

    
    private RelativeLayout mMarkerInfoLy;
    
    /**
     * Reassigned to the views of each new country popup, in showNormalCountry and in the country
     * branch of the marker click.
     */
    private TextView countryName_tv;					//显示首页的国家名称
    private TextView num_tv;							//显示首页国家电厂数目
    
    /**
     * Keyed by the country's index in the world-map array as a string ("0", "1", …), the same key
     * that locationMaps uses and that each FactoryLocationPo holds as its country id.
     */
    private Map<String, CountryLocationPo> countryMap;
    /**
     * Plant id to its location record. If a plant id appears under two countries, the later one is
     * kept.
     */
    private Map<String, FactoryLocationPo> id_factory;
    private ArrayList<CountryLocationPo> countryPos;
    /**
     * Country index string to the plants of that country, in response order.
     */
    private Map<String, ArrayList<FactoryLocationPo>> locationMaps;
    
    private String Contorytype = "";
    
    
    
    /**
     * Order matters here: CommonFields must exist before the screen setup and the URL lookups,
     * injection must come before init and setGestureListener because they use the injected views,
     * and the style file must be set before the MapView is built.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// commonFields also supplies dip2px for the info-window offsets and the bubble padding
    	// used later.
    	commonFields = CommonFields.getInstance(this);
    	commonFields.setFullScreen();
    	stringUtil = new StringUtil();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ExitApp.getInstance().addActivity(this);
		// Fills every ViewInject field and binds the Event click methods. Everything below that
		// touches a panel or list depends on this call.
		x.view().inject(this);
	
		userModel = (EbUser) SystemHelper.getObject(this, "currentDoctor", new EbUser());
		//获取数据接口
		worldMapPath = commonFields.getURL("URL_MAP_WORLDMAP");
		totalUnitPath = commonFields.getURL("URL_MAP_TOTAL_UNIT");
		unitDataPath = commonFields.getURL("URL_MAP_UNIT_DATA");
		factoryNameListPath = commonFields.getURL("URL_MAP_FACTORYNAME_LIST");
		
		//设置地图自定义样式
		setMapCustomFile(this, PATH);
		//初始化一切独立界面，初始化所有东西，地图
		init();
		//设置手势事件
		setGestureListener();
		// The map is built once, here: onStart runs again on every return to the screen.
		createMap();
		// Needs mMapView from createMap. It registers the map-loaded, map-click and marker-click
		// callbacks before any request goes out.
		initMap();
		
		//获取世界地图数据
		initWorldMapData();
		//获取全国电厂企业信息
		initFactoryNameListData();
		//获取统一完全机组信息
		initTotalUnitData();
   }
    
    /**
     * Passes every touch to detector and reports whether the detector consumed it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	Log.i("touch", "touch");
    	return detector.onTouchEvent(event);
    }
        
        
    /**
     * The click listener is set again each time the activity starts, replacing the same listener
     * on the same views.
     */
    @Override
    protected void onStart() {
    	super.onStart();
 	
    	// The last four views get the shared listener too, but no branch matches their ids, so
    	// their clicks do nothing.
    	setOnClickListener(title_return,map_chose_factory,map_chose_unit,map_fdsw_ll,map_ssfh_ll,map_hbzb_ll,map_mhcl_ll);
    }
	
	//初始化地图界面
	private void createMap(){
        //创建地图
        mMapView = new MapView(this, new BaiduMapOptions());
        // The map is added to the mapView_ll container and so fills whatever area that layout
        // gives it.
        mapView_ll.addView(mMapView);
        //启用自定义布局
        MapView.setMapCustomEnable(true);
	}
	
	/*
	 * 地图样式的自定义
	 */
	private static String PATH = "custom_config_dark.txt";
	/**
	 * The style asset is copied to the app's files directory, and that file path is passed to
	 * MapView. This runs in onCreate, before createMap builds the MapView.
	 */
	private void setMapCustomFile(Context context, String PATH) {
		// Copies the asset customConfigdir/<PATH> to the same file name in getFilesDir, because
		// the style path passed to MapView is a file path.
		FileOutputStream out = null;
		InputStream inputStream = null;
		String filesDirPath = null;
		try {
			inputStream = context.getAssets()
					.open("customConfigdir/" + PATH);
			// The buffer is sized from available() and filled by one read call, and its bytes are
			// then written to the file as they are.
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);

			filesDirPath = context.getFilesDir().getAbsolutePath();
			File f = new File(filesDirPath + "/" + PATH);
			// Any earlier copy is deleted and the file is created again, so the copy always
			// matches the current asset.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			out = new FileOutputStream(f);
			out.write(b);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Each stream is closed only if it was opened, so a failure at any step still
				// closes what exists.
				if (inputStream != null)
					inputStream.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 设置自定义样式的路径
		MapView.setCustomMapStylePath(filesDirPath + "/" + PATH);
	}
	
	/*
	 * 设置监听器
	 */
	private void setOnClickListener(View... views) {
	    // Every view gets the one shared listener, which tells clicks apart by view id.
	    for (View view : views) {
	      view.setOnClickListener(onClickListener);
	    }
	}
	
	/**
	 * map_return closes the activity. The plant button toggles the plant panel and rebuilds its
	 * list. The unit button toggles the unit panel and fills it, but only after a plant has been
	 * chosen.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	      if(v.getId()==R.id.map_return){
	    	  finish();
	      }
	      else if (v.getId()==R.id.map_chose_factory) {
	    	  // The unit panel is closed first, so at most the plant panel is left open.
	    	  if (dialog_unitName.getVisibility() == View.VISIBLE) {
	    		  dialog_unitName.setVisibility(View.GONE);
	    	  }
	    	  	// When GONE, the panel slides in and turns VISIBLE only when the animation ends;
	    	  	// otherwise it is hidden at once.
	    	  	if (dialog_deptName.getVisibility()==View.GONE) {
	    	  		setRightIn("1");
				}
	    	  	else {
	    	  		dialog_deptName.setVisibility(View.GONE);
				}
	    	  	// The list is rebuilt from the stored JSON with the current type and childType
	    	  	// each time the panel is toggled, and this is skipped while that response is
	    	  	// missing.
	    	  	if(!TextUtils.isEmpty(factoryNameListJsonString)){
	    	  		drawTable();
	    	  	}
	      }
	      else if (v.getId()==R.id.map_chose_unit) {
	    	  if(!TextUtils.isEmpty(currentFactoryId)){
		    	  if (dialog_unitName.getVisibility() == View.GONE) {
		    		  setRightIn("2");
				  }
		    	  else {
		    		  dialog_unitName.setVisibility(View.GONE);
				  }	
		    	  // unitMaps is null before the units response is parsed; refreshUnit ignores a
		    	  // null list, so the panel keeps its earlier rows.
		    	  refreshUnit(unitMaps == null ? null : unitMaps.get(currentFactoryId));
		    	  // The unit list has no item listener until the unit panel is first toggled.
		    	  unitListView.setOnItemClickListener(unit_list_onItemClickListener);
	    	  }
		}
	    }
	  };
	  
	  //电厂列表监听器
	  private AdapterView.OnItemClickListener coalFactory_list_onItemClickListener = new AdapterView.OnItemClickListener() {

			// A row pick closes the panel, clears the map, takes the plant id and name from
			// changeMaps at that row, loads the first unit, draws all countries plus the plant's
			// own country, centres on the plant and shows its name bubble.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (dialog_deptName.getVisibility()==View.VISIBLE) {
					dialog_deptName.setVisibility(View.GONE);
				}
				// clear() removes every marker and info window, which is why the country and plant
				// markers are added again below.
				mBaiduMap.clear();
				currentFactoryId = changeMaps.get(position).get("id");
				currentFactoryName = changeMaps.get(position).get("name");
				map_chose_factory_tv.setText(currentFactoryName);	
				// The plant's first unit is selected and loaded by default, once unitMaps holds
				// the plant with a unit.
				if (unitMaps != null && unitMaps.get(currentFactoryId) != null && !unitMaps.get(currentFactoryId).isEmpty()) {
					map_chose_unit_tv.setText(unitMaps.get(currentFactoryId).get(0).getUnitName());
					initUnitData(currentFactoryId, unitMaps.get(currentFactoryId).get(0).getUnitId());
				}
				addInfosOverlay(countryPos);					//显示国家信息
				// The plant id from the list must also appear in the world-map data, because its
				// country index and position come from id_factory.
				FactoryLocationPo factory = id_factory.get(currentFactoryId);
				addOverlay(locationMaps.get(factory.getCountryId()));
				Log.e("=========---------------", String.valueOf(locationMaps.get(factory.getCountryId()).size()));
				CountryLocationPo countryLocationPo = countryMap.get(factory.getCountryId());
				// Country "0" always gets zoom 8; any other country uses its own scale, so a plant
				// in a country whose scale is 6 is shown at zoom 6.
				if (!TextUtils.isEmpty(factory.getCountryId()) && "0".equals(factory.getCountryId())) {
					setCenter(factory.getLongitude(), factory.getLatitude(),8f);
				}
				else if(!TextUtils.isEmpty(factory.getCountryId()) && "1".equals(factory.getCountryId())){
					setCenter(factory.getLongitude(), factory.getLatitude(), countryLocationPo.getScale());
				}
				else {
					setCenter(factory.getLongitude(), factory.getLatitude(), countryLocationPo.getScale());
				}
				// Also sets currentFactoryId and currentFactoryName again, from the location
				// record.
				showChoseFactory(id_factory.get(currentFactoryId));
				
			}
	    };
	   
	   //机组列表监听器
	   private AdapterView.OnItemClickListener unit_list_onItemClickListener = new AdapterView.OnItemClickListener() {

			// position indexes the unit list of currentFactoryId, which is the list refreshUnit
			// gave the adapter when the panel opened, so rows and units line up.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (dialog_unitName.getVisibility()==View.VISIBLE) {
					dialog_unitName.setVisibility(View.GONE);
				}
				map_chose_unit_tv.setText(unitMaps.get(currentFactoryId).get(position).getUnitName());	
				initUnitData(currentFactoryId, unitMaps.get(currentFactoryId).get(position).getUnitId());
			}
	    };

	/**
	 * 初始化
	 */
	private void init() {
		DensityUtil densityUtil = new DensityUtil(this);
		int width = densityUtil.getWidth();
		int height = densityUtil.getHeight();	
		// Both adapters are attached before any data arrives: the unit list gets its rows later
		// through refreshUnit, and the plant list gets a new adapter in drawTable.
		unitAdapter = new MapUntAdapter(unitInfos, this);
		coalFactoryListView.setAdapter(adapter);
		unitListView.setAdapter(unitAdapter);
	}
	
	/*
	 * 初始化地图界面
	 */
    private void initMap(){
        //获取地图对象
        mBaiduMap = mMapView.getMap();
        // mIconMaker marks countries in addInfosOverlay; the other three mark plants by type in
        // addOverlay.
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.guangdian2x);
        hd_maker = BitmapDescriptorFactory.fromResource(R.drawable.icon_fire_power_normal2x);
        fd_maker = BitmapDescriptorFactory.fromResource(R.drawable.icon_wind_power_normal2x);
        gf_maker = BitmapDescriptorFactory.fromResource(R.drawable.icon_fire_poweer_normal2x);
        //marker的点击事件监听器
        initMarkerClickEvent();
        //地图上点击事件
        initMapClickEvent();
    }
    
    
    /**
     * 地图上完成点击事件
     */
    private void initMapClickEvent(){
        //地图完成初始化
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			// Sets the opening view with setCenter(68.51, 38.38, 4f), which puts latitude 38.38
			// and longitude 68.51 at zoom 4. It then marks the map loaded and shows the first
			// country's popup if the location data has already been parsed; otherwise
			// dealLocationData shows it.
			@Override
			public void onMapLoaded() {
				setCenter(68.51, 38.38,4f);					//设置地图初始中心
				isMapLoadedeFlag = 1;
				if (isDataLoadedeFlag != 0) {
					showNormalCountry(countryPos.get(0));
				}
			}
		});
        // A tap on empty map closes both panels, the info window and all four reading sections.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point){
            	if (dialog_deptName.getVisibility() == View.VISIBLE) {
            		dialog_deptName.setVisibility(View.GONE);
				}
            	if (dialog_unitName.getVisibility() == View.VISIBLE) {
					dialog_unitName.setVisibility(View.GONE);
				}
            	mBaiduMap.hideInfoWindow();
            	map_fdsw_ll.setVisibility(View.GONE);
        		map_ssfh_ll.setVisibility(View.GONE);
        		map_hbzb_ll.setVisibility(View.GONE);
        		map_mhcl_ll.setVisibility(View.GONE);
            	
            }
            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi mapPoi){
                // Returning false leaves taps on map points of interest unhandled here.
                return false;
            }
        });
    }
    
    
    /**
     * 给marker添加点击事件
     */
    private void initMarkerClickEvent() {
        // 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // The "flg" extra tells the two kinds apart: "2" is a plant marker from addOverlay and
            // "1" a country marker from addInfosOverlay. Any other value does nothing, but the
            // click is still consumed.
            public boolean onMarkerClick(Marker marker) {
            	Bundle info = marker.getExtraInfo();
            	String flag = (String)info.get("flg");
            	if ("2".equals(flag)) {
            		FactoryLocationPo factoryLocationPo = (FactoryLocationPo) info.get("info");
            		String factoryId = factoryLocationPo.getFactoryId();
            		// A marker tap makes this plant the current one, just as picking it from the
            		// list does.
            		currentFactoryId = factoryId;
            		String factoryName = factoryLocationPo.getFactoryName();
            		currentFactoryName = factoryName;
            		String type = factoryLocationPo.getType();
            		//定义Maker坐标点
					TextView location = new TextView(getApplicationContext());
					location.setPadding(commonFields.dip2px(5), commonFields.dip2px(5), commonFields.dip2px(5), commonFields.dip2px(5));
					location.setGravity(Gravity.CENTER);
				    location.setTextColor(getResources().getColor(R.color.black));
					location.setText(factoryLocationPo.getFactoryName());
					location.setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
					// The marker's position is turned into a screen point and back, and the name
					// bubble is anchored there, raised by 40 dp.
					LatLng ll = marker.getPosition();
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				    InfoWindow mInfoWindow = new InfoWindow(location, llInfo, -commonFields.dip2px(40));
				    mBaiduMap.showInfoWindow(mInfoWindow);
				    map_chose_factory_tv.setText(factoryName);
				    // As in the list click, the plant's first unit is shown and requested once
				    // unitMaps holds the plant with a unit.
				    if (unitMaps != null && unitMaps.get(factoryId) != null && !unitMaps.get(factoryId).isEmpty()) {
				    	map_chose_unit_tv.setText(unitMaps.get(factoryId).get(0).getUnitName());

				    	initUnitData(factoryId, unitMaps.get(factoryId).get(0).getUnitId());
				    }
				}
				else if ("1".equals(flag)) {
					// A country tap closes any open bubble and opens a popup with the country name
					// and its plant count.
					mBaiduMap.hideInfoWindow();
					CountryLocationPo countryInfo = (CountryLocationPo) marker.getExtraInfo().get("info");
					View view = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_country_popup, null);
					countryName_tv = (TextView) view.findViewById(R.id.map_country_name);
					//国家的电厂数目
					num_tv = (TextView) view.findViewById(R.id.map_country_num);
					countryName_tv.setText(countryInfo.getCountryName());
					
					final String countryId = countryInfo.getCountryId();
					final Double countryX = countryInfo.getLatitude();
					final Double countryY = countryInfo.getLongitude();
					final int zoom = countryInfo.getScale();
					Integer countryGroupId = Integer.parseInt(countryId);
					
					// The count is the size of that country's list in locationMaps, keyed by the
					// same index string.
					num_tv.setText(String.valueOf(locationMaps.get(countryId).size()));
					// Tapping the popup clears the map, moves to the country at its own scale, and
					// draws every country marker plus this country's plants.
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mBaiduMap.clear();
							setCenter(countryX, countryY,zoom);					//设置地图中心为该国家
							addInfosOverlay(countryPos);								//显示国家信息
							addOverlay(locationMaps.get(countryId));						//显示相对应的集团电厂名称
						}
					});
					LatLng ll = marker.getPosition();
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
					InfoWindow mInfoWindow = new InfoWindow(view, llInfo, -commonFields.dip2px(30));
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
            	// Returning true consumes the tap.
            	return true;
            }
        });
    }
    
	/**
	 * 添加国家信息到地图上
	 * @param infos
	 */
    public void addInfosOverlay(List<CountryLocationPo> infos ) {
        // A new array replaces markers on each call, so the blink only reaches the markers from
        // the latest call.
        markers = new Marker[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            //定义Maker坐标点  
            LatLng latLng = new LatLng(infos.get(i).getLongitude(), infos.get(i).getLatitude());  
            //构建MarkerOption，用于在地图上添加Marker  
            MarkerOptions maOptions = new MarkerOptions().position(latLng).icon(mIconMaker).animateType(MarkerOptions.MarkerAnimateType.drop);  
            //添加maker到地图上
            markers[i] = (Marker) mBaiduMap.addOverlay(maOptions);
            // The bundle tags the marker "1" for the click handler and carries the record with it;
            // putSerializable requires CountryLocationPo to be Serializable.
            Bundle bundle = new Bundle();
            bundle.putString("flg", "1");
            bundle.putSerializable("info", infos.get(i));
            markers[i].setExtraInfo(bundle);
        }
        
        // The runnable reposts itself every 300 ms. The running cycle is removed before this call
        // posts it again, so one cycle blinks the markers from the latest call.
        handler.removeCallbacks(this.runnable);
        handler.postDelayed(this.runnable, 300); 
    }
    
    /**
	 * 添加厂信息到地图上
	 * @param infos
	 */
    public void addOverlay(List<FactoryLocationPo> infos) {
		// Types "1", "2" and "3" pick the hd, fd and gf icons, and the counters only feed the log:
		// types ["1","3","1"] end as hd=2, fd=0, gf=1, all=3.
		MarkerOptions overlayOptions = null;
		int hd = 0;
		int fd = 0;
		int gf = 0;
		int all = 0;
		for (FactoryLocationPo info : infos ) {
			// 定义Maker坐标点
			LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());

			String type = info.getType();
			// 构建MarkerOption，用于在地图上添加Marker
			if ("1".equals(type)) {
				overlayOptions = new MarkerOptions().position(latLng)
						.icon(hd_maker)
						.animateType(
								MarkerOptions.MarkerAnimateType.drop);
				hd++;
			} else if ("2".equals(type)) {
				overlayOptions = new MarkerOptions().position(latLng)
						.icon(fd_maker)
						.animateType(
								MarkerOptions.MarkerAnimateType.drop);
				fd++;
			} else if ("3".equals(type)) {
				gf++;
				overlayOptions = new MarkerOptions().position(latLng)
						.icon(gf_maker)
						.animateType(
								MarkerOptions.MarkerAnimateType.drop);
			}
			// 添加maker到地图上
			Marker m = (Marker) mBaiduMap.addOverlay(overlayOptions);
			// Tagged "2" so that the marker click treats it as a plant and can read its record
			// back.
			Bundle bundle = new Bundle();
			bundle.putString("flg", "2");
			bundle.putSerializable("info", info);
			m.setExtraInfo(bundle);
			all++;
		}
		Log.e("###################", hd + "==" + fd + "==" + gf + "==" + all);
    }
    
    /**
     * Created while the activity is constructed on the main thread, so the blink runnable runs on
     * the UI thread, where marker changes belong.
     */
    Handler handler = new Handler();
    /**
     * Starts at 0.3 and rises by 0.1 each tick; once it reaches 1 it drops back to 0.3, so the
     * markers fade in and snap back to faint.
     */
    private float alpha = 0.3f;

	// 国家标记闪烁效果
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// If anything throws before the repost, the catch skips postDelayed and the blinking
			// stops.
			try {
				alpha += 0.1;
				if (alpha >= 1) {
					alpha = 0.3f;
				}
				for (int i = 0; i < markers.length; i++) {
					markers[i].setAlpha(alpha);
				}
				// Keeps reposting until onDestroy removes it.
				handler.postDelayed(runnable, 300);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    
	/*
	 * 数据请求部分
	 */
    //获取全国电厂列表
    private void initWorldMapData(){
        //创建网络访问实例
        AsyncHttpClient client = new AsyncHttpClient();
        //定义传送的参数
		RequestParams params = new RequestParams();

		//执行Post操作
        client.post(worldMapPath, params, new HttpResponseHandler(MapActivity.this, null) {

										// Only "result" equal to "success" is parsed; storing and
										// parsing run on the UI thread because dealLocationData
										// adds map overlays. A missing key throws and is only
										// printed.
										@Override
										public void success(JSONObject jsonObject) {
											try {
												Log.e("TAG", jsonObject.toString());
												if (jsonObject.getString("result").equals("success")) {
													final String world = jsonObject.getString("world");
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															worldMapJsonString = world;
															dealLocationData(world);
														}
													});
												} else {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															Toast.makeText(MapActivity.this, "返回错误", Toast.LENGTH_LONG).show();
														}
													});
												}
											} catch (final Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void error(JSONObject jsonObject) {
											// Errors are only logged, so the data flag stays 0 and
											// the first-country popup never appears.
											Log.e("TAG", jsonObject.toString());
										}
									});
    }
    
  //获取统一的机组数据
    private void initTotalUnitData(){
        //创建网络访问实例
        AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

        // Unlike the world-map request this one is a GET; both send empty parameters.
        client.get(totalUnitPath, params, new HttpResponseHandler(MapActivity.this, null) {

										@Override
										public void success(JSONObject jsonObject) {
											try {
												Log.e("TAG", jsonObject.toString());
												if (jsonObject.getString("result").equals("success")) {
													// Until this runs on the UI thread, unitMaps is null
													// and picking a plant loads no unit.
													final String data = jsonObject.getString("data");
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															totalUnitJsonString = data;
															dealTotalUnit(data);
														}
													});
												} else {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															Toast.makeText(MapActivity.this, "返回错误", Toast.LENGTH_LONG).show();
														}
													});
												}
											} catch (final Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void error(JSONObject jsonObject) {
											Log.e("TAG", jsonObject.toString());
										}
									});
    }
    
    //获取机组数据
    private void initUnitData(String factoryId,String unitId) {
        //创建网络访问实例
        AsyncHttpClient client = new AsyncHttpClient();
        //定义传送的参数
		RequestParams params = new RequestParams();
		// The server gets the plant and the unit as plantInfoId and unitInfoId.
		params.put("plantInfoId", factoryId);
		params.put("unitInfoId", unitId);
		//执行Get操作
        client.get(unitDataPath, params, new HttpResponseHandler(MapActivity.this, null) {

										@Override
										public void success(final JSONObject jsonObject) {
											try {
												Log.e("TAG", jsonObject.toString());
												if (jsonObject.getString("result").equals("success")) {
													// The readings sit at the top level of the response,
													// so the whole object goes to fillTable. Each
													// response fills the table when it arrives, so the
													// last one to arrive is the one shown.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															fillTable(jsonObject);
														}
													});
												} else {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															Toast.makeText(MapActivity.this, "返回错误", Toast.LENGTH_LONG).show();
														}
													});
												}
											} catch (final Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void error(JSONObject jsonObject) {
											Log.e("TAG", jsonObject.toString());
										}
									});
    }

    //获取电厂侧边栏信息
    private void initFactoryNameListData() {
        //创建网络访问实例
        AsyncHttpClient client = new AsyncHttpClient();
        //定义传送的参数
		RequestParams params = new RequestParams();
		//执行Get操作
        client.get(factoryNameListPath, params, new HttpResponseHandler(MapActivity.this, null) {

										@Override
										public void success(JSONObject jsonObject) {
											try {
												Log.e("TAG", jsonObject.toString());
												if (jsonObject.getString("result").equals("success")) {
														// Only the raw "data.child" text is stored; it is
														// parsed when the plant panel is drawn.
														factoryNameListJsonString = jsonObject.getJSONObject("data").getString("child");
												} else {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
														Toast.makeText(MapActivity.this, "返回错误", Toast.LENGTH_LONG).show();
														}
													});
												}
											} catch (final Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void error(JSONObject jsonObject) {
											Log.e("TAG", jsonObject.toString());
										}
									});
    }
    
    /*
     * 数据处理部分
     */
    //处理机组数据
    private void dealTotalUnit(String jsonString){
    	// A new map replaces the old one. If parsing fails partway, it keeps the plants read so
    	// far.
    	unitMaps = new HashMap<String, ArrayList<UnitPo>>();
		try {
			JSONArray result = new JSONArray(jsonString);
			for (int i = 0; i < result.length(); i++) {
				ArrayList<UnitPo> temp = new ArrayList<UnitPo>();
				JSONObject factory = (JSONObject)result.get(i);
				String factoryId = factory.getString("id");
				String factoryName = factory.getString("name");
				// "child" is read as text and parsed again:
				// [{"id":"p1","child":[{"id":"u1","name":"#1"}]}] gives unitMaps {"p1":
				// [UnitPo(u1, #1)]}.
				String unitString = factory.getString("child");
				JSONArray unitArray = new JSONArray(unitString);
				for (int j = 0; j < unitArray.length(); j++) {
					JSONObject unitJson = (JSONObject)unitArray.get(j);
					String unitId = unitJson.getString("id");
					String unitName = unitJson.getString("name");
					
					UnitPo unitPo= new UnitPo(unitId, unitName);
					temp.add(unitPo);
				}
				unitMaps.put(factoryId, temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
    //解析经纬度数据
    private void dealLocationData(String jsonString){
    	// All four structures start empty, so a new response replaces the earlier data instead of
    	// merging with it.
    	countryPos = new ArrayList<CountryLocationPo>();
    	countryMap = new HashMap<String, CountryLocationPo>();
    	locationMaps = new HashMap<String, ArrayList<FactoryLocationPo>>();
    	id_factory = new HashMap<String, FactoryLocationPo>();
        try {
            JSONArray result = new JSONArray(jsonString);
            for (int i = 0; i < result.length(); i++) {
            	//循环获取国家数据
                String factoryData = ((JSONObject)result.get(i)).getString("data");
                String countryName = ((JSONObject)result.get(i)).getString("name");
                // scale becomes the zoom level used later by setCenter when a country is chosen.
                int scale = Integer.parseInt(((JSONObject)result.get(i)).getString("scale"));
                String longt = ((JSONObject)result.get(i)).getString("x");
                String lat = ((JSONObject)result.get(i)).getString("y");
                double lat_d = Double.parseDouble(lat);
                // "x" is taken as longitude and "y" as latitude, for countries here and for plants
                // below.
                double longt_d = Double.parseDouble(longt);
                CountryLocationPo countryLocationPo = new CountryLocationPo(""+i,countryName,scale,longt_d,lat_d);
                
                //该国家所有电厂的坐标
                JSONArray factoryJson = new JSONArray(factoryData);
                ArrayList<FactoryLocationPo> locationPos = new ArrayList<FactoryLocationPo>();
                for (int j = 0; j < factoryJson.length(); j++) {
                	String dcName = ((JSONObject)factoryJson.get(j)).getString("name");
                	String plantInfoId = ((JSONObject)factoryJson.get(j)).getString("id");
                	String plantInType = ((JSONObject)factoryJson.get(j)).getString("type");
                	String plantInLatitude = ((JSONObject)factoryJson.get(j)).getString("y");
                	String plantInLongitude = ((JSONObject)factoryJson.get(j)).getString("x");
                	
                	double latitude = stringUtil.parse(plantInLatitude);
                	double longitude = stringUtil.parse(plantInLongitude);
                	// Each plant records its country's index i as text, so every plant of the
                	// second country carries "1" and is listed in locationMaps under "1".
                	FactoryLocationPo temp = new FactoryLocationPo(plantInfoId,dcName,plantInType,longitude,latitude,""+i);
                	locationPos.add(temp);
                	id_factory.put(plantInfoId,temp);
				}
                countryPos.add(countryLocationPo);
				countryMap.put(i+"", countryLocationPo);
				locationMaps.put(i+"", locationPos);
			}
            // The data flag is set before the map flag is checked, so the popup shows here if the
            // map has already loaded.
            isDataLoadedeFlag = 1;
            if (isMapLoadedeFlag != 0) {
            	showNormalCountry(countryPos.get(0));
			}
            addInfosOverlay(countryPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the same country popup as a country-marker tap and opens it over countryPos.get(0)
     * once the map and the data are both ready.
     */
    private void showNormalCountry(CountryLocationPo info){
		View view = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_country_popup, null);
		countryName_tv = (TextView) view.findViewById(R.id.map_country_name);
		num_tv = (TextView) view.findViewById(R.id.map_country_num);
		countryName_tv.setText(info.getCountryName());
		
		final String countryId = info.getCountryId();
		final Double countryX = info.getLatitude();
		final Double countryY = info.getLongitude();
		final int zoom = info.getScale();
		Integer countryGroupId = Integer.parseInt(countryId); 
		num_tv.setText(String.valueOf(locationMaps.get(countryId).size()));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBaiduMap.clear();
				setCenter(countryX, countryY, zoom);					//设置地图中心为该国家
				addInfosOverlay(countryPos);								//显示国家信息
				addOverlay(locationMaps.get(countryId));						//显示相对应的集团电厂名称
			}
		});
		// LatLng(countryY, countryX) gives the same argument order addInfosOverlay uses for
		// country markers, so the popup sits on the first country's marker.
		LatLng ll = new LatLng(countryY, countryX);
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow mInfoWindow = new InfoWindow(view, llInfo, -commonFields.dip2px(30));
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
  //解析所有电厂数据，将其展示到dialog里面,所有计算在内存状态下完成
    
    private void drawTable() {
    	// The plant array is read at result[type].child[childType].child: type 1 with childType 2
    	// reads the third subgroup of the second group. An index past the end throws
    	// JSONException, and the list keeps its old rows.
    	if(!TextUtils.isEmpty(factoryNameListJsonString)){
    		try {
    			//获取当前的type所在集团数组
    			JSONArray result = new JSONArray(factoryNameListJsonString);
    			String curString = ((JSONObject)result.get(type)).getString("child");
            	JSONArray curJson = new JSONArray(curString);
            	
            	//选取其中电厂数组
            	String dcDataString = ((JSONObject)curJson.get(childType)).getString("child");
            	JSONArray dcJson = new JSONArray(dcDataString);
            	
            	String tempString = "";
            	changeMaps.clear();
                for (int j = 0; j < dcJson.length(); j++) {
                	String dcName = ((JSONObject)dcJson.get(j)).getString("name");
                	String plantInfoId = ((JSONObject)dcJson.get(j)).getString("id");
                	String hdValue = ((JSONObject)dcJson.get(j)).getString("targetOne");
                	String fdValue = ((JSONObject)dcJson.get(j)).getString("targetTwo");
                	String gfValue = ((JSONObject)dcJson.get(j)).getString("targetThree");
                	
                	// mark is the upper-cased first letter of the name's pinyin. tempString
                	// collects each distinct mark in the order first seen, so names whose pinyin
                	// starts with B, B, D give "BD".
                	String mark = String.valueOf(StringUtil.converterToPinYin(dcName).charAt(0)).toUpperCase();
                	HashMap<String, String> temp = new HashMap<String, String>();
    				temp.put("id", plantInfoId);
    				temp.put("name", dcName);
    				temp.put("mark", mark);
    				changeMaps.add(temp);
    				
					if(!tempString.contains(mark)){
						tempString += mark;
					}
				}
                // Every call builds a new adapter over the same changeMaps list together with the
                // letters found.
                adapter = new MapFactoryAdapter(this, changeMaps,tempString);
                coalFactoryListView.setAdapter(adapter);
                refresh(changeMaps);
                coalFactoryListView.setOnItemClickListener(coalFactory_list_onItemClickListener);        		
    		} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        else {
        	// Shown when the plant-list response has not arrived; only the tab clicks reach this,
        	// since the panel button checks first.
        	Toast.makeText(this, "也许网络不太好！", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * items is checked only for null; the adapter already shares changeMaps.
     */
    private void refresh(List<HashMap<String, String>> items) {
		if (items != null) {
			adapter.notifyDataSetChanged();
		}
	}
    
    /**
     * A null list changes nothing, so the panel keeps its previous rows.
     */
    private void refreshUnit(List<UnitPo> items) {
		if (items != null) {
			unitAdapter.setItems(items);
			unitAdapter.notifyDataSetChanged();
		}
	}
    
    //处理某个机组数据
    private void fillTable(JSONObject jsonObject){
  		// Every key is read before any text is set, so a response missing any of the eleven keys
  		// throws, the catch ignores it and the screen keeps its previous values.
  		try {
  			//发电量
  			String power_fdl = jsonObject.getString("power_fdl");
  			String power_swdl = jsonObject.getString("power_swdl");
  			//机组负荷
  			String current_sum = jsonObject.getString("current_sum");
  			String current_max = jsonObject.getString("current_max");
  			String current_min = jsonObject.getString("current_min");
  			String current_percent = jsonObject.getString("current_percent");
  			//环境指标
  			String envronment_nox = jsonObject.getString("envronment_nox");
  			String environment_so2 = jsonObject.getString("environment_so2");
  			String environment_yc = jsonObject.getString("environment_yc");
  			//采购系统
  			String coal_hm = jsonObject.getString("coal_hm");
  			String coal_ml = jsonObject.getString("coal_ml");
  			
  			//设置显示的值
  			map_generate_ele_value.setText(power_fdl);
  			map_net_ele_value.setText(power_swdl);
  			
  			map_current_load_value.setText(current_sum);
  			map_max_load_value.setText(current_max);
  			map_min_load_value.setText(current_min);
  			map_load_percent_value.setText(current_percent);
  			
  			map_co_value.setText(envronment_nox);
  			map_so2_value.setText(environment_so2);
  			map_yc_value.setText(environment_yc);
  			
  			map_mhl_value.setText(coal_hm);
  			map_cml_value.setText(coal_ml);
  			// Plants of type "1" show all four sections; any other type shows generation and load
  			// and hides the environment and coal sections.
  			if ("1".equals(id_factory.get(currentFactoryId).getType())) {
  				map_fdsw_ll.setVisibility(View.VISIBLE);
				map_ssfh_ll.setVisibility(View.VISIBLE);
				map_hbzb_ll.setVisibility(View.VISIBLE);
				map_mhcl_ll.setVisibility(View.VISIBLE);
			}
  			else {
  				map_fdsw_ll.setVisibility(View.VISIBLE);
				map_ssfh_ll.setVisibility(View.VISIBLE);
				map_hbzb_ll.setVisibility(View.GONE);
				map_mhcl_ll.setVisibility(View.GONE);
			}
  		} catch (Exception e) {
			
		}
  		
    }
    /**
     * Bound to the tab click through the Event annotation during injection. Switching groups keeps
     * the current childType and redraws the list.
     */
    @Event(type=View.OnClickListener.class,value=R.id.dialog_activity_gs)
	private void gshb_click(View view) {
    	type = 0;
    	drawTable();
    }
    @Event(type=View.OnClickListener.class,value=R.id.dialog_activity_cg)
	private void cg_click(View view) {
    	type = 1;
    	drawTable();
    }
    /**
     * Selects subgroup 0, moves the highlight to its own tab and redraws the list.
     */
    @Event(type=View.OnClickListener.class,value=R.id.dialog_activity_hd)
	private void hd_click(View view) {
    	hd_tv.setBackgroundResource(R.drawable.map_text_below_shape_seleted);
    	fd_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	gf_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	childType = 0;
    	drawTable();
    }
    @Event(type=View.OnClickListener.class,value=R.id.dialog_activity_fd)
	private void fd_click(View view) {
    	hd_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	fd_tv.setBackgroundResource(R.drawable.map_text_below_shape_seleted);
    	gf_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	childType = 1;
    	drawTable();
    }
    @Event(type=View.OnClickListener.class,value=R.id.dialog_activity_gf)
	private void gf_click(View view) {
    	hd_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	fd_tv.setBackgroundResource(R.drawable.map_text_below_shape_normal);
    	gf_tv.setBackgroundResource(R.drawable.map_text_below_shape_seleted);
    	childType = 2;
    	drawTable();
    }
    
    /**
     * 根据点击地图覆盖物的地理位置（经纬度）设置地图显示的中心点和缩放比例
     */
    private void setCenter(Double x,Double y,float zoom){
        LatLng mCenterLatLng=new LatLng(39.915071,116.403907);
        // x is longitude and y latitude, so setCenter(68.51, 38.38, 4f) centres on LatLng(38.38,
        // 68.51) at zoom 4.
        LatLng center=new LatLng(y, x);
        //定义地图状态
        MapStatus mapStatus = new MapStatus.Builder()
                              .target(center)
                              .zoom(zoom)
                              .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate=MapStatusUpdateFactory
                          .newMapStatus(mapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Shows the name bubble over a plant and makes it the current plant. LatLng(latitude,
     * longitude) matches the order addOverlay uses, so the bubble sits on the plant's marker,
     * raised by 40 dp as in the marker tap.
     */
    private void showChoseFactory(final FactoryLocationPo factoryLocationPo) {
		currentFactoryId = factoryLocationPo.getFactoryId();
		currentFactoryName = factoryLocationPo.getFactoryName();
		String type = factoryLocationPo.getType();
		//定义Maker坐标点
		TextView location = new TextView(getApplicationContext());
		location.setPadding(commonFields.dip2px(5), commonFields.dip2px(5), commonFields.dip2px(5), commonFields.dip2px(5));
		location.setGravity(Gravity.CENTER);
	    location.setTextColor(getResources().getColor(R.color.black));
		location.setText(factoryLocationPo.getFactoryName());
		location.setBackgroundResource(R.drawable.factory_unit_text_bg_normal_shape);
		Double latitude = factoryLocationPo.getLatitude();
		Double longitude = factoryLocationPo.getLongitude();
		LatLng ll = new LatLng(latitude, longitude);
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
	    InfoWindow mInfoWindow = new InfoWindow(location, llInfo, -commonFields.dip2px(40));
	    mBaiduMap.showInfoWindow(mInfoWindow);
	}
    
    /**
     * 设置手势监听
     */
    private void setGestureListener() {
    	
		// Only a left-to-right fling acts, sliding the plant panel out: a press at (100, 200)
		// released at (180, 220) moves 80 px along X, more than 20 and more than the 20 along Y. A
		// right-to-left fling matches the first branch, which does nothing.
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			@Override
			public void onShowPress(MotionEvent e) {}
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}
			@Override
			public void onLongPress(MotionEvent e) {}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY
						&& Math.abs(e1.getX() - e2.getX()) > Math
								.abs(e1.getY() - e2.getY())) {
				}
				else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY
						&& Math.abs(e1.getX() - e2.getX()) > Math
								.abs(e1.getY() - e2.getY())) {
					setRightOut("1");
				}
				// Every fling is reported as handled, whichever branch it matched.
				return true;
			}
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		// The same fling test, applied to the unit panel.
		unitDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY
						&& Math.abs(e1.getX() - e2.getX()) > Math
								.abs(e1.getY() - e2.getY())) {
				}
				else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY
						&& Math.abs(e1.getX() - e2.getX()) > Math
								.abs(e1.getY() - e2.getY())) {
					setRightOut("2");
				}
				return true;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		
		//tablet set ontouch listener
		dialog_deptName.setOnTouchListener(new View.OnTouchListener() {

			// The panel itself consumes its touches; the list below returns false so that
			// scrolling and row clicks still reach it after the detector sees the event.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});
		coalFactoryListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
		dialog_unitName.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				unitDetector.onTouchEvent(event);
				return true;
			}
		});
		unitListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				unitDetector.onTouchEvent(event);
				return false;
			}
		});
	}

    /**
     * "1" means the plant panel and any other value the unit panel. The slide-in runs only while
     * the panel is GONE, and the panel turns VISIBLE when it ends, so a second tap during the
     * animation starts it again.
     */
    private void setRightIn(String flg) {
    	if ("1".equals(flg)) {
    		if (dialog_deptName.getVisibility() == View.GONE) {
    			Animation animation = AnimationUtils.loadAnimation(this,
    					R.anim.slide_in_right);
    			animation.setAnimationListener(new Animation.AnimationListener() {
    				
    				@Override
    				public void onAnimationStart(Animation animation) {}
    				
    				@Override
    				public void onAnimationRepeat(Animation animation) {}
    				
    				@Override
    				public void onAnimationEnd(Animation animation) {
    					dialog_deptName.setVisibility(View.VISIBLE);
    				}
    			});
    			dialog_deptName.startAnimation(animation);
    		}
		}
		else if (dialog_unitName.getVisibility() == View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_right);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					dialog_unitName.setVisibility(View.VISIBLE);
				}
			});
			dialog_unitName.startAnimation(animation);
		}
	}
    
    /**
     * The mirror of setRightIn: it runs only on a VISIBLE panel and sets it GONE when the
     * slide-out ends.
     */
    private void setRightOut(String flg) {
    	if ("1".equals(flg)) {
    		if (dialog_deptName.getVisibility() == View.VISIBLE) {
    			Animation animation = AnimationUtils.loadAnimation(this,
    					R.anim.slide_out_right);
    			animation.setAnimationListener(new Animation.AnimationListener() {
    				
    				@Override
    				public void onAnimationStart(Animation animation) {}
    				
    				@Override
    				public void onAnimationRepeat(Animation animation) {}
    				
    				@Override
    				public void onAnimationEnd(Animation animation) {
    					dialog_deptName.setVisibility(View.GONE);
    				}
    			});
    			dialog_deptName.startAnimation(animation);
    		}
		}
		else if (dialog_unitName.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_right);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					dialog_unitName.setVisibility(View.GONE);
				}
			});
			dialog_unitName.startAnimation(animation);
		}
	}
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending blink callback so the runnable stops reposting itself once the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
	}

}

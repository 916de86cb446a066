/*
 * Lets the user pick a service address on a map, either by dragging the map under a centred marker
 * or by typing a keyword, and hands the chosen place back to the calling activity as a result.
 * Once the map has loaded, a one-shot location fix places the marker, stores the coordinates in
 * the application object and starts a reverse-geocode whose nearby points of interest fill
 * list_near. Each time the camera stops moving, the marker's new position is reverse-geocoded
 * again. Typed text starts an asynchronous keyword search in the application's city, and its hits
 * fill list. Picking a row from either list copies its name, address, lon and lat into the four
 * address fields, which btn_ok returns; the flag field keeps that programmatic text change from
 * being treated as typing.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.NearAddressListAdapter;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图查询
 * */
public class MapActivity extends Activity implements View.OnClickListener, AMap.OnMapLoadedListener,
        GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, AMap.OnMarkerClickListener,AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
    //UI
    private MapView mapView;//地图view.
    /**
     * ll_map is hidden while keyword hits are on show, and shown again when the text is emptied, a
     * keyword search fails or a hit is picked; ll_po is shown only after a reverse-geocode
     * returned points of interest.
     */
    private LinearLayout ll_map, ll_po;
    private ImageButton ibtn_back, ibtn_clear;
    private Button btn_ok;
    private EditText et_search;
    /**
     * list shows keyword hits from listItems1 and list_near shows nearby points from listItems2;
     * each row is a map with the keys name, address, lon and lat, the coordinates held as
     * Double.toString text so the click handlers can parse them back.
     */
    private ListView list_near, list;
    private List<Map<String, String>> listItems1;
    private List<Map<String, String>> listItems2;

    private NearAddressListAdapter adapter1;
    private NearAddressListAdapter adapter2;

    //常量
    private final int MAP = 22;
    private ToastUtils tu;//提示框工具类
    private Toast mToast;
    /**
     * True only while a list click writes the chosen name into et_search, so the text watcher
     * skips the search and the clearing of the selection for that one change.
     */
    private boolean flag = false;

    //地图参数
    private AMap aMap;
    private GeocodeSearch geocoderSearch = null;//地理查询
    private AMapLocationClient locationClient = null;//定位服务
    private AMapLocationClientOption locationOption = null;
    private LatLonPoint Location = null;//位置（坐标）
    /**
     * Added on the first location fix or keyword pick and only moved after that, so addMarker runs
     * at most once here.
     */
    private Marker mark = null;//标记点
    private BitmapDescriptor bitmap = null;
    /**
     * The four fields below are filled together from one list row and reset together when the
     * search text becomes empty.
     */
    private String address = "";// 地址
    private String address_name = "";//地址名称
    private String address_lon = "";//地址经度
    private String address_lat = "";//地址纬度

    //生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ActionBar actionBar = getActionBar();
        actionBar.hide();

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get the creation state before getMap is used; the later lifecycle
        // methods forward their calls to it as well.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        initviews();//初始化组件
    }

    private void setUpMap() {
        // The marker icon is decoded once here and recycled in onDestroy.
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 初始化组件
     * */
    private void initviews() {
        this.ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);

        this.ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
        ibtn_clear.setOnClickListener(this);

        this.btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // Hidden until a row is picked; any typed change hides it again, so only a picked place
        // can be confirmed.
        btn_ok.setVisibility(View.GONE);

        this.et_search = (EditText) findViewById(R.id.et_search);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        ll_po = (LinearLayout) findViewById(R.id.ll_po);
        list_near = (ListView) findViewById(R.id.list_near);
        list = (ListView) findViewById(R.id.list);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty text starts an asynchronous keyword search whose answer arrives in
                // onPoiSearched; an empty text only hides btn_ok.
                if (!flag) {
                    btn_ok.setVisibility(View.GONE);
                    // 根据输入搜索
                    if (s.length() > 0) {
                        // The application's city limits the search region, and only the first page
                        // of at most 20 hits is requested.
                        MyApp app = (MyApp) getApplication();
                        PoiSearch.Query query = new PoiSearch.Query(s.toString(), "", app.getCity());// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
                        query.setPageSize(20);// 设置每页最多返回多少条poiitem
                        query.setPageNum(0);// 设置查第一页

                        PoiSearch poiSearch = new PoiSearch(MapActivity.this, query);
                        poiSearch.setOnPoiSearchListener(MapActivity.this);
                        poiSearch.searchPOIAsyn();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (flag);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, by hand or through ibtn_clear, hides the clear button, brings
                // the map back and drops the selection.
                if (!flag) {
                    if (TextUtils.isEmpty(s)) {
                        ibtn_clear.setVisibility(View.INVISIBLE);
                        ll_map.setVisibility(View.VISIBLE);
                        address = address_name = address_lon = address_lat = "";//清空所选位置
                    } else {
                        ibtn_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        list_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows here come from listItems2, the same list handed to adapter2, so position
                // indexes it directly.
                address_name = listItems2.get(position).get("name");
                address = listItems2.get(position).get("address");
                address_lon = listItems2.get(position).get("lon");
                address_lat = listItems2.get(position).get("lat");

                // setText runs the watcher during the call, so raising flag around it stops this
                // change from starting a search and from wiping the fields just set.
                flag = true;
                et_search.setText(address_name);
                ibtn_clear.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
                flag = false;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows here come from listItems1, the list handed to adapter1 by the latest
                // keyword search.
                address_name = listItems1.get(position).get("name");
                address = listItems1.get(position).get("address");
                address_lon = listItems1.get(position).get("lon");
                address_lat = listItems1.get(position).get("lat");

                flag = true;
                et_search.setText(address_name);
                btn_ok.setVisibility(View.VISIBLE);
                flag = false;

                // 地图操作
                LatLng Loca = new LatLng(Double.parseDouble(address_lat), Double
                        .parseDouble(address_lon));
                // The coordinates were written with Double.toString, so parsing gives the same
                // values back, e.g. "39.9" becomes 39.9; the marker is moved, or made on first
                // use, and the camera centred on the picked place.
                if (mark != null) {
                    mark.setPosition(Loca);
                } else {
                    mark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(Loca).icon(bitmap).title("null").snippet("null")
                            .draggable(false));
                }
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(Loca));
                // The map is shown again and the nearby-points panel hidden once a keyword hit is
                // chosen.
                ll_map.setVisibility(View.VISIBLE);
                ll_po.setVisibility(View.GONE);
                // 地图操作
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;
            case R.id.btn_ok:
                // Only the text is checked; the four fields go out as they stand, filled by the
                // row pick that made this button visible.
                String s = et_search.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast("请填写或选择服务地址");
                } else {
                    // The launching intent itself is reused to carry the four string extras, and
                    // MAP is the result code the caller receives.
                    Intent it = getIntent();
                    it.putExtra("name", address_name);
                    it.putExtra("address", address);
                    it.putExtra("lon", address_lon);
                    it.putExtra("lat", address_lat);
                    setResult(MAP, it);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.ibtn_clear:
                // Empty text runs the watcher with flag false, which hides btn_ok, shows the map
                // and clears the selection.
                et_search.setText("");
                break;
        }
    }

    // 生命周期
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);

        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void clearMap() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the marker icon loaded in setUpMap; the null keeps it from being recycled twice.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Location updates are stopped before the map view is torn down.
        deactivate();
        mapView.onDestroy();

    }

    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the field makes a second call do nothing.
        locationClient = null;
    }
    // 生命周期

    //提示信息
    private void showToast(String msg) {
        // One Toast is kept and its text replaced, so quick messages overwrite each other instead
        // of queuing.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写返回键方法
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaves with the same slide animation as ibtn_back; no result is set, so the caller
            // receives no address extras.
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapLoaded() {
        // Zoom level 16 is set before locating, so the later camera moves only change the centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        //高德api定位相关准备
        MyApp app = (MyApp) getApplication();
        // The application's deactivate is called before this activity builds its own location
        // client.
        app.deactivate();
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);

        // geocoderSearch is created only here, so onCameraChangeFinish starts no query before the
        // map has loaded.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 开始定位
        locationClient.startLocation();
        // This long toast stays until a fix, a reverse-geocode answer or a new camera stop cancels
        // it.
        tu = new ToastUtils(this, "正在查询地址");
        tu.showToastAlong();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is taken as success; a failed search, or one with no points, hides ll_po.
        tu.cancel();
        if (result != null && rCode == 0) {
            RegeocodeAddress alist = result.getRegeocodeAddress();
            if (alist.getPois() != null) {
                // A new list replaces listItems2 on each answer, and the adapter is rebuilt with
                // it, so list_near positions always match.
                listItems2 = new ArrayList<Map<String, String>>();
                for (PoiItem i : alist.getPois()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", i.getTitle());
                    map.put("address", i.getSnippet());
                    map.put("lon", Double.toString(i.getLatLonPoint().getLongitude()));
                    map.put("lat", Double.toString(i.getLatLonPoint().getLatitude()));
                    listItems2.add(map);
                }
                adapter2 = new NearAddressListAdapter(this, listItems2);
                list_near.setAdapter(adapter2);
                ll_po.setVisibility(View.VISIBLE);
            } else {
                ll_po.setVisibility(View.GONE);
            }
        } else {
            ll_po.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (tu != null) {
                tu.cancel();
            }
            // An error code of 0 marks a usable fix; any other code is shown to the user and
            // logged with its error text.
            if (amapLocation.getErrorCode() == 0) {

                // Appending an empty string turns the double into text, e.g. 116.4 becomes
                // "116.4", in the form the application object stores.
                String lon = amapLocation.getLongitude() + "";
                String lat = amapLocation.getLatitude() + "";
                MyApp app = (MyApp) getApplication();
                app.setLat(lat);
                app.setLon(lon);
                app.SetAddress(amapLocation.getAddress());
                app.setLocationcity(amapLocation.getCity());
                // 地图操作
                Location = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
                LatLng Loca = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (mark != null) {
                    mark.setPosition(Loca);
                } else {
                    mark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(Loca).icon(bitmap).title("null").snippet("null").draggable(false));
                }
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(Loca));
                // 地图操作
                RegeocodeQuery query = new RegeocodeQuery(Location, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                // The answer arrives in onRegeocodeSearched, which fills list_near with points
                // within 500 metres.
                geocoderSearch.getFromLocationAsyn(query);// 设置异步坐标解析
            } else {
                int errorCode = amapLocation.getErrorCode();
                // 定位失败提醒用户
                Toast.makeText(this, getString(R.string.location_error)+ "错误码:" + errorCode, Toast.LENGTH_SHORT).show();

                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
        // The marker follows the camera centre while the map moves, so it sits over the point that
        // is geocoded when movement stops.
        if (mark != null) {
            LatLng latlng = cp.target;
            mark.setPosition(latlng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cp) {
        // Needs the marker, made by a fix or keyword pick, and geocoderSearch, made in
        // onMapLoaded; camera stops before both exist start no query.
        if (mark != null && geocoderSearch != null) {
            LatLng latlng = cp.target;
            // Any running toast is cancelled first, so only the newest one stays on screen.
            if (tu != null) {
                tu.cancel();
            }
            tu = new ToastUtils(this, "正在查询地址");
            tu.showToastAlong();
            mark.setPosition(latlng);
            //根据经纬度查询
            Location = new LatLonPoint(latlng.latitude, latlng.longitude);
            //构建查询请求
            RegeocodeQuery query = new RegeocodeQuery(Location, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            //根据请求参数进行逆坐标查询
            geocoderSearch.getFromLocationAsyn(query);// 设置异步坐标解析
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search shows the map again; a success with no points leaves both lists as they
        // were.
        if (result !=null && rCode == 0) {
            if (result.getPois() != null) {
                // listItems1 is replaced and the adapter rebuilt together, so clicks on list index
                // the current hits.
                listItems1 = new ArrayList<Map<String, String>>();
                for (PoiItem i : result.getPois()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", i.getTitle());
                    map.put("address", i.getSnippet());
                    map.put("lon", Double.toString(i.getLatLonPoint().getLongitude()));
                    map.put("lat", Double.toString(i.getLatLonPoint().getLatitude()));
                    listItems1.add(map);
                }
                adapter1 = new NearAddressListAdapter(this, listItems1);
                list.setAdapter(adapter1);
                ll_map.setVisibility(View.GONE);
            }
        } else {
            ll_map.setVisibility(View.VISIBLE);
        }
    }
}

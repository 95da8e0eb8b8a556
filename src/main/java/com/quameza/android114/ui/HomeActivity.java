package com.quameza.android114.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Gallery;
import android.widget.GridView;

import com.commonsware.PointWidget;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.HomeBusinessRecAdapter;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.map.LocationReceiver;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.model.Advertisement;
import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.common.model.BusinessRecItem;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.ParsedUrl;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: an endless, self-scrolling ad gallery with its indicator, the menu grid and the
 * grid of recommended businesses. Ads (with the menu items) and businesses come from the server
 * and are kept in leader.db as the offline copy. The page also starts location and checks for a
 * required update.
 */
public class HomeActivity extends BaseActivity {
    /** Advertisement.type of the menu items; every other ad shows in the gallery. */
    static final String MENU_TYPE = "2";
    /** Auto scroll step, in ms. */
    static final int SCROLL_DELAY = 5 * 1024;

    List<Advertisement> adList = new ArrayList<Advertisement>();
    ArrayList<Advertisement> menuList = new ArrayList<Advertisement>();
    ArrayList<BusinessRecItem> businessList = new ArrayList<BusinessRecItem>();

    Gallery adGallery;
    PointWidget adIndicator;
    GridView menuGrid;
    GridView businessGrid;
    int currentPosition = 0;
    Handler autoScrollHandler;
    Runnable autoScrollTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.home);
        initTitle("", true);
        findViewById(R.id.scanCode).setOnClickListener(new ScanClickListener(this));
        findViewById(R.id.homeSearch).setOnClickListener(new SearchClickListener(this));
        adGallery = (Gallery) findViewById(R.id.homeAdGallery);
        adIndicator = (PointWidget) findViewById(R.id.homeAdIndicator);
        menuGrid = (GridView) findViewById(R.id.homeMenuGrid);
        businessGrid = (GridView) findViewById(R.id.homeBusinessGrid);

        autoScrollHandler = new AutoScrollHandler(this);
        autoScrollTask = new AutoScrollTask(this);
        adGallery.setOnItemSelectedListener(new AdSelectedListener(this));
        adGallery.setOnTouchListener(new AdTouchListener(this));
        HomeMenuClickListener menuListener = new HomeMenuClickListener(this);
        adGallery.setOnItemClickListener(menuListener);
        menuGrid.setOnItemClickListener(menuListener);
        businessGrid.setOnItemClickListener(new HomeItemClickListener(this));

        showOfflineCopy();
        httpRequest.requestAll(new JSONObject[] {new JSONObject(), new JSONObject()}, this,
                new String[] {ServiceUrls.advertisingRecommendedListUrl, ServiceUrls.businessRecommendNewListUrl}, 0, false);
        if (ServiceUrls.isUpdateEnabled) {
            apiRequest.request(ServiceUrls.updateConfigKey, new JSONObject(), this);
        }
        startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoScrollHandler.removeCallbacks(autoScrollTask);
        if (!adList.isEmpty()) {
            autoScrollHandler.postDelayed(autoScrollTask, SCROLL_DELAY);
        }
    }

    @Override
    protected void onPause() {
        autoScrollHandler.removeCallbacks(autoScrollTask);
        super.onPause();
    }

    /**
     * Locates the phone once the map engine runs; the located city goes to MyApplication and the
     * "localAddr" prefs. MainActivity stops this start-up location again.
     */
    private void startLocation() {
        MapUtil.initMapManager(activity, app);
        if (app.mapListener == null) {
            app.mapListener = new LocationReceiver(activity, null);
        }
        MapUtil.startLocation(app.locationClient, app.mapListener, -1, "bd09ll");
        app.mapInstance = app.mapListener;
    }

    /** Runs before each auto step: the indicator follows the ad that is coming. */
    void updateAutoScroll() {
        if (!adList.isEmpty()) {
            adIndicator.setPoint(currentPosition % adList.size());
        }
    }

    /**
     * Opens the page of a menu item or ad. The target is an address such as "HOTEL" or
     * "HOTEL?a=1&b=2" (the page key and its parameters), or an http address for the browser.
     */
    void openMenuItem(Activity activity, Integer id, String target) {
        if (StringUtils.isEmpty(target)) {
            return;
        }
        UiUtil.saveVisit(activity, itemName(id), "HOME");
        if (UiUtil.isHttpUrl(target)) {
            UiUtil.openUrl(target, activity, false);
            return;
        }
        ParsedUrl parsed = AppUtil.parseUrl(target);
        String key = parsed == null ? target : parsed.getUrl();
        Class page = AppUtil.resolveActivityClass(key);
        if (page == null) {
            return;
        }
        if (parsed == null) {
            openActivity(target, page);
        } else {
            openActivity(target, page, parsed.getParams());
        }
    }

    /** The name of the ad or menu item with this id, for the visit record. */
    private String itemName(Integer id) {
        ArrayList<Advertisement> all = new ArrayList<Advertisement>(adList);
        all.addAll(menuList);
        for (Advertisement item : all) {
            if (String.valueOf(id).equals(item.id)) {
                return item.name;
            }
        }
        return "";
    }

    @Override
    public void onResult(String tag, ServiceResult result) {
        if (result == null) {
            return;
        }
        if (ServiceUrls.advertisingRecommendedListUrl.equals(tag) && result.getCode() == 1) {
            JSONArray items = AppUtil.optJsonArray(result.getData(), "mcAdvertisingRecommendedList");
            AppRepository repository = AppRepository.getInstance(activity);
            repository.clearAdvertisings();
            ArrayList<Advertisement> ads = new ArrayList<Advertisement>();
            for (int i = 0; i < items.length(); i++) {
                Advertisement ad = toAdvertisement(items.optJSONObject(i));
                repository.saveAdvertising(ad);
                ads.add(forDisplay(ad));
            }
            showAdvertisings(ads);
        } else if (ServiceUrls.businessRecommendNewListUrl.equals(tag) && result.getCode() == 1) {
            JSONArray items = AppUtil.optJsonArray(result.getData(), "mcBusinessRecommendNewList");
            AppRepository repository = AppRepository.getInstance(activity);
            repository.clearToppicks();
            ArrayList<BusinessRecItem> businesses = new ArrayList<BusinessRecItem>();
            for (int i = 0; i < items.length(); i++) {
                BusinessRecItem item = toBusinessItem(items.optJSONObject(i));
                repository.saveToppick(item);
                businesses.add(item);
            }
            showBusinesses(businesses);
        } else if (ServiceUrls.updateConfigKey.equals(tag) && result.getCode() == 0) {
            JSONObject config = result.getData();
            if (AppUtil.isUpdateRequired(activity, AppUtil.optInt(config, "versionCode"))) {
                String message = AppUtil.optString(config, "message");
                UiUtil.showCustomDialog(getParent(), 0, "版本更新",
                        StringUtils.isEmpty(message) ? "发现新版本，请更新后使用！" : message, "立即更新", null,
                        Boolean.FALSE, new ExitDialogListener(this, AppUtil.optString(config, "url")), null);
            }
        }
    }

    /** Shows what leader.db kept from the last start until the server answers. */
    private void showOfflineCopy() {
        AppRepository repository = AppRepository.getInstance(activity);
        ArrayList<Advertisement> ads = new ArrayList<Advertisement>();
        for (Object ad : repository.getAdvertisings()) {
            ads.add(forDisplay((Advertisement) ad));
        }
        showAdvertisings(ads);
        ArrayList<BusinessRecItem> businesses = new ArrayList<BusinessRecItem>();
        for (Object toppick : repository.getToppicks()) {
            businesses.add(toRecItem((BusinessItem) toppick));
        }
        showBusinesses(businesses);
    }

    private void showAdvertisings(ArrayList<Advertisement> ads) {
        adList = new ArrayList<Advertisement>();
        menuList = new ArrayList<Advertisement>();
        for (Advertisement ad : ads) {
            if (MENU_TYPE.equals(ad.type)) {
                menuList.add(ad);
            } else {
                adList.add(ad);
            }
        }
        menuGrid.setAdapter(new StyledAdapterWrapper(activity, new HomeMenuAdapter(activity, menuList),
                new int[] {R.id.home_menu_img}));
        autoScrollHandler.removeCallbacks(autoScrollTask);
        if (adList.isEmpty()) {
            adGallery.setAdapter(null);
            adIndicator.setPointCount(0);
            return;
        }
        adIndicator.setPointCount(adList.size());
        adGallery.setAdapter(new AdPagerAdapter(this));
        // Starts in the middle of the endless gallery, on the first ad, so it scrolls both ways.
        // AdSelectedListener takes the position over; only auto steps set it ahead.
        currentPosition = -1;
        int middle = Integer.MAX_VALUE / 2;
        adGallery.setSelection(middle - middle % adList.size());
        adIndicator.setPoint(0);
        autoScrollHandler.postDelayed(autoScrollTask, SCROLL_DELAY);
    }

    private void showBusinesses(ArrayList<BusinessRecItem> businesses) {
        businessList = businesses;
        businessGrid.setAdapter(new HomeBusinessRecAdapter(activity, businessList));
    }

    /** An ad or menu item of the server reply; images are paths under AppConfig.imageHost. */
    private static Advertisement toAdvertisement(JSONObject json) {
        Advertisement ad = new Advertisement();
        ad.id = AppUtil.optString(json, "id");
        ad.name = AppUtil.optString(json, "name");
        ad.version = AppUtil.optString(json, "version");
        ad.imageUrl = AppUtil.optString(json, "imgUrl");
        ad.num = AppUtil.optString(json, "num");
        ad.type = AppUtil.optString(json, "type");
        ad.entranceAdd = AppUtil.optString(json, "entranceAdd");
        ad.identification = AppUtil.optString(json, "identification");
        ad.beginDate = AppUtil.optString(json, "beginDate");
        ad.endDate = AppUtil.optString(json, "endDate");
        return ad;
    }

    /**
     * leader.db keeps the ad as the server sent it; the one shown opens its entranceAdd and loads
     * its picture from the whole address.
     */
    private static Advertisement forDisplay(Advertisement ad) {
        ad.target = ad.entranceAdd;
        ad.imageUrl = imagePath(ad.imageUrl);
        return ad;
    }

    /** A recommended business of the server reply (the toppicks columns). */
    private static BusinessRecItem toBusinessItem(JSONObject json) {
        BusinessRecItem item = new BusinessRecItem();
        item.id = AppUtil.optString(json, "id");
        item.name = AppUtil.optString(json, "name");
        item.version = AppUtil.optString(json, "version");
        item.recommendIconUrl = AppUtil.optString(json, "recommendIconUrl");
        item.selectedIconUrl = AppUtil.optString(json, "selectedIconUrl");
        item.num = AppUtil.optString(json, "num");
        item.type = AppUtil.optString(json, "type");
        item.entranceAdd = AppUtil.optString(json, "entranceAdd");
        item.online = AppUtil.optString(json, "online");
        return toRecItem(item);
    }

    /**
     * Fills in what the grid and its click listener read: the page address (url), the name for
     * the visit record (title) and the picture (imageUrl).
     */
    private static BusinessRecItem toRecItem(BusinessItem stored) {
        BusinessRecItem item = stored instanceof BusinessRecItem ? (BusinessRecItem) stored : new BusinessRecItem();
        item.id = stored.id;
        item.name = stored.name;
        item.version = stored.version;
        item.recommendIconUrl = stored.recommendIconUrl;
        item.selectedIconUrl = stored.selectedIconUrl;
        item.num = stored.num;
        item.type = stored.type;
        item.entranceAdd = stored.entranceAdd;
        item.online = stored.online;
        item.url = stored.entranceAdd;
        item.title = stored.name;
        item.imageUrl = imagePath(stored.recommendIconUrl);
        return item;
    }

    private static String imagePath(String path) {
        return AppConfig.imageHost + path;
    }
}

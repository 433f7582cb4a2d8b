/*
 * Collects an artisan's professional details, validates them, and posts them to the server with a
 * saveArtisan request. The mode comes from the fromType extra. In EDIT mode, onIntent fetches the
 * saved artisan with getArtisan and onServerSuccess passes it to initProfessionalData to prefill
 * the form; in CREAT mode, key presses are swallowed and a successful save opens the registration
 * success screen. The fixed-organization choice in mIfHasFixOrganization decides which rows are
 * visible, which fields checkInfoIsComplete requires, and which keys submitInfo adds. The region
 * comes from a chain of three list dialogs that fill location, and the organization address with
 * its coordinates comes back from SearchAddressActivity through onActivityResult into
 * addressResult.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.RegionTable;
import com.telnovan.sword.data.entity.AddressResult;
import com.telnovan.sword.data.entity.Artisan;
import com.telnovan.sword.data.entity.Region;
import com.telnovan.sword.data.response.GetArtisan;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 完善职业信息界面
 * 
 */
public class CompleteProfessionalDataActivity extends BaseActivity implements
        ServerTask.CallBack {

    public static final String OPERATE = "operate";
    /**
     * Values of the fromType extra read in onIntent: CREAT is 0 and EDIT is 1. Any other value,
     * including the -1 default when the extra is absent, matches neither mode.
     */
    public static final int CREAT = 0;
    public static final int EDIT = 1;

    private View btnYes, btnNo;
    /**
     * Holds the getArtisan response in EDIT mode; it is set only in onServerSuccess and read by
     * initProfessionalData.
     */
    private GetArtisan getArtisan;
    private int operateType;
    /**
     * Replaced by the result of SearchAddressActivity and, in EDIT mode, by a new object built in
     * initProfessionalData. submitInfo reads its name and coordinates when mIfHasFixOrganization
     * is 1.
     */
    private AddressResult addressResult; // 选中的地址信息

    /** 数据信息 */
    private TextView tvTipContent, tvLocationTxt, tvStartOccupationTimeTxt,
            tvIfHasFixedOrganizationTxt, tvServiceRangeTxt,
            tvOrganizationNameTxt, tvOrganizationAddressTxt,
            tvOrganizationPhoneNumberTxt, tvWeixinTxt, tvPersonnalSpecilityTxt,
            tvCurrentTitleTxt, tvPersonnalInfoTxt, 
            tvSelectOrganizationLocation, tvConcreteOccupationTime,
            tvSelectConcreteShopAddress;

    /** 输入信息 */
    private EditText etInputServiceRange, etInputShopName,
            etInputOrganizationPhoneNumber, etInputPersonnalInfo,
            etInputWeixin, etInputPersonnalSpecility, etInputCurrentTitle;

    /**
     * Rows shown or hidden together by clickYesNoBtn and initProfessionalData: the service range
     * row is visible only when there is no fixed organization, and the three organization rows
     * only when there is one.
     */
    private View vServiceRangeRow, vOrganizationAddressRow,
            vOrganizationNameRow, vOrganizationPhoneRow, btnYesArea, btnNoArea;
    
    /**
     * 区域选择
     */
    private List<Region> location; // 存放选定的地址地点
    /**
     * Dialog levels used by showLocationList. Each value also equals the index in location where
     * that level's Region is stored, because selectLocation clears the list before the province is
     * picked.
     */
    private static final int KEY_LOCATION_TYPE_PROVINCE = 0;
    private static final int KEY_LOCATION_TYPE_CITY = 1;
    private static final int KEY_LOCATION_TYPE_AREA = 2;

    /**
     * Regions listed in the currently open dialog, so the click handler can map the tapped
     * position back to a Region.
     */
    private List<Region> mCurListData;
    private String mCurProvince, mCurCity, mCurArea;// 当前页面展示用的，不设置没给选择初始值。只设置IdRes，不设置CurRes
    /**
     * Region ids sent by submitInfo. They are filled from the artisan in EDIT mode, or by
     * updateLocation after all three levels are picked, and stay 0 until then.
     */
    private int mCurProvinceId, mCurCityId, mCurAreaId;
    /**
     * 服务范围 是否有固定机构
     */
    private int mIfHasFixOrganization = 1; // 选中的是哪个，是否有固定机构。 1 -> 有   0 -> 没有  ，赋初始值
    
    /**
     * Created on first use by showDatePicker and reused by later calls.
     */
    private DatePickerDialog dtpd;
    private String strYearMonth;// 格式为:年月
    
    /**
     * The list is sized for the three levels: province, city and area.
     */
    public CompleteProfessionalDataActivity() {
        super();
        location = new ArrayList<Region>(3);
    }

    /**
     *  检测各项信息是否填写完整
     *@return
     *return boolean
     */
    private boolean checkInfoIsComplete(){
        // Checks run in a fixed order and stop at the first gap, showing one toast and returning
        // false. For example, with a location and a date set but a fixed organization whose name
        // is empty, only the name toast appears.
        boolean isOk = false;
        
        // Location and occupation month are required in both modes and are checked before anything
        // else.
        if (TextUtils.isEmpty(tvSelectOrganizationLocation.getText())){
            ToastUtil.showLongToastBottom("请选择机构所在地");
        } else if (TextUtils.isEmpty(tvConcreteOccupationTime.getText())){
            ToastUtil.showLongToastBottom("请选择具体从业年月");
        }else {
            // With a fixed organization, name, address and phone are all required, and each
            // missing one returns at once.
            if (this.mIfHasFixOrganization == 1){
                if (TextUtils.isEmpty(etInputShopName.getText())){
                    ToastUtil.showLongToastBottom("请填写机构名称");
                    return isOk;
                } else if (TextUtils.isEmpty(tvSelectConcreteShopAddress.getText())) {
                    ToastUtil.showLongToastBottom("请填写机构地址");
                    return isOk;
                } else if(TextUtils.isEmpty(etInputOrganizationPhoneNumber.getText())){
                    ToastUtil.showLongToastBottom("请填写机构电话");
                    return isOk;
                }
            }
            // Without a fixed organization only the service range is required. When
            // mIfHasFixOrganization is 1 this test is false, so the method reaches true once the
            // three organization fields have passed.
            if (this.mIfHasFixOrganization == 0
                    && TextUtils.isEmpty(etInputServiceRange.getText())){
                ToastUtil.showLongToastBottom("请填写服务范围");
            } else {
                isOk = true;
            }
                
        }
        
        return isOk;
    }
    
    /**
     * 是否有固定机构上的点击事件
     */
    private void clickYesNoBtn(int clickId){
        
        // Any clickId is stored, but only 1 and 0 change the buttons and rows; onClick passes only
        // these two.
        this.mIfHasFixOrganization = clickId;
        if (clickId == 1){
            this.btnYes.setBackgroundResource(R.drawable.select_icon_type);
            this.btnNo.setBackgroundResource(R.drawable.unselect_icon_type);
            
            this.vServiceRangeRow.setVisibility(View.GONE);
            this.vOrganizationAddressRow.setVisibility(View.VISIBLE);
            this.vOrganizationNameRow.setVisibility(View.VISIBLE);
            this.vOrganizationPhoneRow.setVisibility(View.VISIBLE);
        } else if (clickId == 0){
            this.btnYes.setBackgroundResource(R.drawable.unselect_icon_type);
            this.btnNo.setBackgroundResource(R.drawable.select_icon_type);
            
            this.vServiceRangeRow.setVisibility(View.VISIBLE);
            this.vOrganizationAddressRow.setVisibility(View.GONE);
            this.vOrganizationNameRow.setVisibility(View.GONE);
            this.vOrganizationPhoneRow.setVisibility(View.GONE);
        }
    }

    private void initProfessionalData(){
        // A fresh address object is built here so submitInfo can send the saved organization
        // address and coordinates even if the user never opens the address search.
        addressResult = new AddressResult();
        Artisan artisan = getArtisan.artisan;
        // Only the ids are restored. mCurProvince, mCurCity and mCurArea keep their earlier values
        // until updateLocation runs, while the label shows the three names joined with no
        // separator.
        this.mCurProvinceId = artisan.province_id;
        this.mCurCityId = artisan.city_id;
        this.mCurAreaId = artisan.area_id;
        this.tvSelectOrganizationLocation.setText(artisan.province + artisan.city + artisan.area);
        this.etInputWeixin.setText(artisan.wechat);
        this.etInputPersonnalSpecility.setText(artisan.specialty);
        this.etInputCurrentTitle.setText(artisan.rank_name);
        this.etInputPersonnalInfo.setText(artisan.resume);
        this.etInputServiceRange.setText(artisan.service_area);
        // Year and month are formatted separately from employed_time with the two DateUtil styles.
        // strYearMonth joins them without a separator, while the label puts a dash between them.
        String year = DateUtil.serverToLocal(DateUtil.STYLE9,artisan.employed_time);
        String month = DateUtil.serverToLocal(DateUtil.STYLE10,artisan.employed_time);
        this.strYearMonth = year + month; 
        this.tvConcreteOccupationTime.setText(year + "-"+ month);
        if (artisan.is_organized){
            this.mIfHasFixOrganization = 1;
            this.etInputShopName.setText(artisan.organization_name);
            this.tvSelectConcreteShopAddress.setText(artisan.organization_address);
            this.etInputOrganizationPhoneNumber.setText(artisan.organization_mobile);
            
            this.addressResult.name = artisan.organization_address;
            // Double.parseDouble throws for a null or non-numeric string, so an organized
            // artisan's response must carry both coordinates. The exception propagates out of
            // onServerSuccess, which declares throws Exception.
            this.addressResult.longitude = Double.parseDouble(artisan.longitude);
            this.addressResult.latitude = Double.parseDouble(artisan.latitude);
            
            
            // Applies directly the same row visibility and button backgrounds that
            // clickYesNoBtn(1) would set, and the else branch mirrors clickYesNoBtn(0).
            this.vServiceRangeRow.setVisibility(View.GONE);
            this.vOrganizationAddressRow.setVisibility(View.VISIBLE);
            this.vOrganizationNameRow.setVisibility(View.VISIBLE);
            this.vOrganizationPhoneRow.setVisibility(View.VISIBLE);
            
            this.btnYes.setBackgroundResource(R.drawable.select_icon_type);
            this.btnNo.setBackgroundResource(R.drawable.unselect_icon_type);
        } else{
            this.mIfHasFixOrganization = 0;
            
            this.vServiceRangeRow.setVisibility(View.VISIBLE);
            this.vOrganizationAddressRow.setVisibility(View.GONE);
            this.vOrganizationNameRow.setVisibility(View.GONE);
            this.vOrganizationPhoneRow.setVisibility(View.GONE);
            
            this.btnYes.setBackgroundResource(R.drawable.unselect_icon_type);
            this.btnNo.setBackgroundResource(R.drawable.select_icon_type);
        }
    }
    
    /**
     * 地点选择（区域选择）
     */
    private void selectLocation() {
        // Clearing first keeps the location indexes aligned with the dialog levels. If the chain
        // is abandoned midway, fewer than three entries remain and updateLocation is never
        // reached.
        location.clear();
        showLocationList(KEY_LOCATION_TYPE_PROVINCE, 0);
    }
    

    
    /**
     * 选中后，显示日期的地方
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        // The dialog is built once with today's date as its start. Later calls reuse it, so it
        // reopens on whatever date it last held.
        if (dtpd == null) {
             dtpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month,
                                      int day) {
                    // DatePicker months are zero-based, so 1 is added. Picking March 2024 gives
                    // month 2, strMonth "3", strYearMonth "20243" and the label "2024-3".
                    String strMonth = month + 1 + "";
                    strYearMonth = year + "" +  strMonth;
                    tvConcreteOccupationTime.setText("" + year + "-"  + strMonth);
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));

        }
        dtpd.show();
    }

    /**
     * 显示地址列表（省、城市、区县）
     * 
     * @param type
     *            : KEY_LOCATION_TYPE_xxx
     * @param parentId
     *            : 当前地址的上一级地址id
     */
    private void showLocationList(final int type, int parentId) {
        // Provinces come from the top level of RegionTable; cities and areas are the children of
        // parentId.
        if (type == KEY_LOCATION_TYPE_PROVINCE) {
            mCurListData = RegionTable.getInstance().getProvinces();

        } else {
            mCurListData = RegionTable.getInstance().getSubListByParentId(
                    parentId);
        }

        // Dialog items are the region names in list order, so position which in onClick indexes
        // the same mCurListData entry.
        String[] temp = new String[mCurListData.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = mCurListData.get(i).mName;
        }

        String title = "请输入省份";
        if (type == KEY_LOCATION_TYPE_CITY) {
            title = "请输入城市";
        } else if (type == KEY_LOCATION_TYPE_AREA) {
            title = "请输入地区";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(title);
        builder.setItems(temp, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mCurListData is read at tap time. Each level calls this method again, which
                // replaces mCurListData before the next dialog appears.
                Region region = mCurListData.get(which);
                location.add(region);
                // Picking a province opens the city list for its id, picking a city opens the area
                // list, and picking an area ends the chain in updateLocation.
                if (type == KEY_LOCATION_TYPE_PROVINCE) {
                    // 继续
                    showLocationList(KEY_LOCATION_TYPE_CITY,
                            location.get(KEY_LOCATION_TYPE_PROVINCE).mId);
                } else if (type == KEY_LOCATION_TYPE_CITY) {
                    showLocationList(KEY_LOCATION_TYPE_AREA,
                            location.get(KEY_LOCATION_TYPE_CITY).mId);
                } else {
                    updateLocation();
                }
            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * 跳转完善职业信息界面
     * 
     * @param activity
     * @param phone
     */
    public static void startActivity(Activity activity, String phone) {
        // Starts the screen without fromType, so onIntent sees -1: no data is fetched, and neither
        // the CREAT nor the EDIT branches run.
        Intent intent = new Intent(activity,
                CompleteProfessionalDataActivity.class);
        intent.putExtra("phone", phone);
        startActivity(activity, intent);
    }

    /**
     * 完善职业信息
     * 
     * @param activity
     * @param phone
     * @param fromType
     *            进入方式，1 为编辑已有信息
     */
    public static void startActivity(Activity activity, String phone, int fromType) {
        // fromType selects the mode read in onIntent: 0 for CREAT, 1 for EDIT.
        Intent intent = new Intent(activity,
                CompleteProfessionalDataActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("fromType", fromType);
        startActivity(activity, intent);
    }

    /**
     * 提交已经填写的信息
     */
    private void submitInfo(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Region ids, the free-text fields, isOrganized and serviceArea are sent in every case,
        // whichever mode is chosen.
        map.put("provinceId", this.mCurProvinceId);
        map.put("cityId", this.mCurCityId);
        map.put("areaId", this.mCurAreaId);
        map.put("wechat", etInputWeixin.getText().toString());
        map.put("specialty", etInputPersonnalSpecility.getText().toString());
        map.put("rankName", etInputCurrentTitle.getText().toString());
        map.put("resume", etInputPersonnalInfo.getText().toString());
        map.put("isOrganized", this.mIfHasFixOrganization);
        map.put("serviceArea", etInputServiceRange.getText().toString());
        // Organization name, phone, address name and coordinates are added only with a fixed
        // organization. They rely on addressResult having been set by initProfessionalData or
        // onActivityResult.
        if (this.mIfHasFixOrganization==1){
            map.put("organizationName", etInputShopName.getText().toString());
            map.put("organizationMobile", etInputOrganizationPhoneNumber.getText().toString());
            map.put("organizationAddress", addressResult.name);
            // Eight decimals with a dot separator, e.g. 113.2644 becomes "113.26440000".
            map.put("longitude", String.format(Locale.US, "%.8f", addressResult.longitude));
            map.put("latitude", String.format(Locale.US, "%.8f", addressResult.latitude));
        }
        map.put("employedTime", strYearMonth);
        
        // The reply arrives in onServerSuccess under saveArtisan and is parsed as BaseDataImpl.
        ServerTask task = new ServerTask(Controller.artisan, Action.saveArtisan,
                BaseDataImpl.class);
        ServerTask.asyncJson(CompleteProfessionalDataActivity.this, task, map);
    }
    
    /**
     * 更新并显示某个地址(省，市，区)
     */
    private void updateLocation() {
        // Runs only after the area dialog, when location holds province, city and area at indexes
        // 0, 1 and 2.
        if (location.size() >= 3) {
            // 所选地址有变化时先清空显示
            if (mCurProvinceId != location.get(0).mId || mCurCityId != location.get(1).mId || mCurAreaId != location.get(2).mId)
            {
                tvSelectOrganizationLocation.setText("");
            }
            mCurProvinceId = location.get(0).mId;
            mCurProvince = location.get(0).mName;
            mCurCityId = location.get(1).mId;
            mCurCity = location.get(1).mName;
            mCurAreaId = location.get(2).mId;
            mCurArea = location.get(2).mName;

            tvSelectOrganizationLocation.setText(mCurProvince+
                    mCurCity + mCurArea);
        }
    }

    
    
    @Override
    protected void buildNavigationRight(LinearLayout navigationRight) {
        super.buildNavigationRight(navigationRight);
        navigationRight.setBackgroundColor(Color.WHITE);
        navigationRight.setPadding(0,
                res.getDimensionPixelOffset(R.dimen.d11),
                res.getDimensionPixelOffset(R.dimen.d11),
                res.getDimensionPixelOffset(R.dimen.d11));
        // The label height is fixed to the d18 dimension, while its width wraps the text.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                res.getDimensionPixelOffset(R.dimen.d18));
        // Adds a confirm label to the right navigation area. The container takes the click and
        // routes it to onClick, and setDuplicateParentStateEnabled lets the selector text color
        // follow the container's pressed and enabled states.
        TextView navigationText = new TextView(this);
        navigationText.setId(R.id.id_arrow_left);
        navigationText.setDuplicateParentStateEnabled(true);
        navigationText.setLayoutParams(params);
        navigationText.setText(R.string.sure);
        navigationText.setTextColor(res
                .getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
        navigationRight.addView(navigationText);
        navigationRight.setOnClickListener(this);
    }

    @Override
    protected void buildNavigationTitle(TextView navigationTitle) {
        super.buildNavigationTitle(navigationTitle);
        navigationTitle.setText(R.string.complete_professional_data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The address is taken only when both the request code and the result code belong to
        // SearchAddressActivity. addressResult takes the extra as it is, and the label changes
        // only when the extra is not null.
        if (data != null) {
            if (requestCode == SearchAddressActivity.REQUESTCODE) {
                if (resultCode == SearchAddressActivity.RESULTCODE) {
                    addressResult = (AddressResult) data
                            .getSerializableExtra(SearchAddressActivity.KEY);
                    if (addressResult != null) {
                        // 显示具体的详情地址
                        tvSelectConcreteShopAddress.setText(addressResult.name);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The left navigation button acts only in EDIT mode; in any other mode the click is
        // dropped and the screen stays open.
        case R.id.activity_navigation_left: {
            if (operateType == EDIT) {
                super.onClick(v);
            }
        }
            break;

        // 确定
        case R.id.activity_navigation_right: {
            // Validation must pass before the statistics event is logged and the form is sent.
            if(checkInfoIsComplete()){
                UMStatisticEvent.onEvent(this, "regis_profession");
                submitInfo();
            }
        }
            break;

        // 选择所在的省市区
        case R.id.location: {
            // 寻找相应城市的数据
            selectLocation();
        }
            break;
        // 选择从业年月
        case R.id.concrete_time: {
            showDatePicker();
        }
            break;

        // 有固定机构
        case R.id.yes_area: 
            clickYesNoBtn(1);
            break;
            
        // 没有固定机构
        case R.id.no_area:
            clickYesNoBtn(0);
            break;
        
        case R.id.select_organization_address:{
            // 选择固定地址
            if (TextUtils.isEmpty(tvSelectOrganizationLocation.getText())){
                ToastUtil.showLongToastBottom("请先选择机构所在地");
            }else{
                SearchAddressActivity.startActivity(this,mCurCity);
            }
        }
            break;
        // Clicks not handled here fall through to BaseActivity.
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onCreateView() {
        // Binds the form views and registers this activity as click listener on the location,
        // date, address, yes and no controls. The plain label views are held only so their
        // asterisks can be colored.
        setContentViewBase(R.layout.complete_professional_data_activity);

        tvTipContent = (TextView) findViewById(R.id.tip_content);
        tvLocationTxt = (TextView) findViewById(R.id.location_txt);
        tvSelectOrganizationLocation = (TextView) findViewById(R.id.location);
        tvSelectOrganizationLocation.setOnClickListener(this);
        tvStartOccupationTimeTxt = (TextView) findViewById(R.id.occupation_time);
        tvConcreteOccupationTime = (TextView) findViewById(R.id.concrete_time);
        tvConcreteOccupationTime.setOnClickListener(this);
        tvIfHasFixedOrganizationTxt = (TextView) findViewById(R.id.if_has_fixed_organization);
        tvServiceRangeTxt = (TextView) findViewById(R.id.service_range);
        etInputServiceRange = (EditText) findViewById(R.id.input_service_range);
        tvOrganizationNameTxt = (TextView) findViewById(R.id.organization_name);
        etInputShopName = (EditText) findViewById(R.id.input_shop_name);
        tvOrganizationAddressTxt = (TextView) findViewById(R.id.organization_address);
        tvSelectConcreteShopAddress = (TextView) findViewById(R.id.select_organization_address);
        tvSelectConcreteShopAddress.setOnClickListener(this);
        tvOrganizationPhoneNumberTxt = (TextView) findViewById(R.id.organization_phone_number);
        etInputOrganizationPhoneNumber = (EditText) findViewById(R.id.input_organization_phone_number);
        tvWeixinTxt = (TextView) findViewById(R.id.weixin_txt);
        etInputWeixin = (EditText) findViewById(R.id.weixin);
        tvPersonnalSpecilityTxt = (TextView) findViewById(R.id.personal_skill_txt);
        etInputPersonnalSpecility = (EditText) findViewById(R.id.personal_skill);
        tvCurrentTitleTxt = (TextView) findViewById(R.id.current_title_txt);
        etInputCurrentTitle = (EditText) findViewById(R.id.current_title);
        etInputOrganizationPhoneNumber = (EditText) findViewById(R.id.input_organization_phone_number);
        tvPersonnalInfoTxt = (TextView) findViewById(R.id.personal_info_txt);
        etInputPersonnalInfo = (EditText) findViewById(R.id.personal_info);
        vServiceRangeRow = (View) findViewById(R.id.service_range_row);
        vOrganizationNameRow = (View) findViewById(R.id.organization_name_row);
        vOrganizationAddressRow = (View) findViewById(R.id.organization_address_row);
        vOrganizationPhoneRow = (View) findViewById(R.id.organization_phone_number_row);
        btnYes = (View) findViewById(R.id.button1);
        btnNo = (View) findViewById(R.id.button2);
        btnYesArea = (View) findViewById(R.id.yes_area);
        btnNoArea = (View) findViewById(R.id.no_area);
        btnYesArea.setOnClickListener(this);
        btnNoArea.setOnClickListener(this);

        
        // 改变星号部分的颜色
        Utils.changeColor(tvTipContent, "*", R.color.c_ff5656);
        Utils.changeColor(tvLocationTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvIfHasFixedOrganizationTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvServiceRangeTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvStartOccupationTimeTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvOrganizationNameTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvOrganizationAddressTxt, "*", R.color.c_ff5656);
        Utils.changeColor(tvOrganizationPhoneNumberTxt, "*", R.color.c_ff5656);
        
        
        // 不自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onIntent(Intent paramIntent) {
        // Without the extra, operateType is -1. Only EDIT fetches the saved artisan; the reply
        // reaches onServerSuccess, which fills the form through initProfessionalData.
        operateType = paramIntent.getIntExtra("fromType", -1);
        if (operateType == EDIT) {
            ServerTask task = new ServerTask(Controller.artisan,
                    Action.getArtisan, GetArtisan.class);
            ServerTask.asyncJson(this, task);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In CREAT mode every key press, the back key included, is consumed, so back cannot close
        // the screen.
        if (operateType == CREAT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onServerError(Action action, long id, Object... params) {
        // Both requests end here on failure with only a toast, and the form stays as it was.
        showBottomCenterThoast(R.string.network_error);

    }

    @Override
    public void onServerSuccess(Action action, Object resultObj, long id,Object... params) throws Exception {
        switch (action) {
        case saveArtisan: {
            BaseDataImpl baseData = (BaseDataImpl) resultObj;
            // On success, CREAT opens the registration success screen, EDIT adds nothing, and the
            // screen closes in every mode. On failure the server's error text is shown and the
            // screen stays open.
            if (baseData.isSuccess()) {
                switch (operateType) {
                case CREAT:
                    RegisteSuccessActivity.startActivity(this);
                    break;
                case EDIT:

                    break;
                default:
                    break;
                }
                finish();
            } else {
                showBottomCenterThoast(baseData.getError());
            }
        }
            break;
        case getArtisan: {
            // Setting the field before initProfessionalData matters, because that method reads the
            // artisan from it.
            getArtisan = (GetArtisan) resultObj;
            initProfessionalData();
        }
            break;
        default:
            break;
        }
    }
}

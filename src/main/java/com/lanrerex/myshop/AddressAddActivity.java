/*
 * Lets the user create a new delivery address or edit or delete an existing one. On start it wires
 * every button to onClick and requests the province/city/region tree, which fills three parallel
 * lists for the options picker; isLoaded blocks the picker until that data has arrived. When the
 * launch intent has "from" equal to 1, the form is prefilled from intent extras and address_id
 * becomes non-empty, which switches saving from insert to update and shows the delete button.
 * Insert, update and delete each post the stored session fields plus the form values. On success
 * each one sets a result and finishes; on failure it shows a toast and keeps the screen open.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.model.AddressAddBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ProvinceAllBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Uses setViewForStatusBar, showToast and the preferences object shared from BaseActivity; the
 * activity itself is passed as the click listener of every button, so all taps arrive in onClick.
 */
public class AddressAddActivity extends BaseActivity {

    private ImageView back, addBtn;
    private TextView deleteBtn,home,work,school,parents;
    /**
     * An empty address_id means add mode and a non-empty one (from the intent) means edit mode;
     * biaoqian holds the single selected tag text, or "" when no tag is chosen.
     */
    private String address_id = "", biaoqian = "";
    private EditText name, phone, address;
    private TextView province;
    private LinearLayout province_lin;
    private Switch checkBox;
    private ProgressDialog dialog;
    /**
     * Holds the three space-separated parts of a prefilled address when editing, and stays empty
     * otherwise; it is read once the region data loads, to preselect the picker.
     */
    private List<String> myAddressList = new ArrayList<>();

    //判断数据是否加载完毕;
    private boolean isLoaded = false;

    /**
     * Indexes line up across these lists: options1Items[i] is a province, options2Items[i] holds
     * its city names, and options3Items[i][j] holds the region names of city j in province i.
     */
    private List<ProvinceAllBean.ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Province names only, kept so that indexOf can map a prefilled province name to its index.
     */
    private List<String> options1ItemsString = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Picker wheel positions, starting at 0,0,0; name matching may set them to -1 when a name is
     * not found, and each confirmed pick overwrites them.
     */
    private int myPosition1 = 0, myPosition2 = 0, myPosition3 = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups have
        // nothing to search.
        setViewForStatusBar(R.layout.activity_address_add);
        addBtn = (ImageView) findViewById(R.id.btn_add);
        deleteBtn = (TextView) findViewById(R.id.btn_delete);
        home = (TextView) findViewById(R.id.add_address_home);
        work = (TextView) findViewById(R.id.add_address_work);
        school = (TextView) findViewById(R.id.add_address_school);
        parents = (TextView) findViewById(R.id.add_address_parents);
        back = findViewById(R.id.btn_back);
        province = findViewById(R.id.add_address_province);
        province_lin = findViewById(R.id.add_address_province_lin);
        name = findViewById(R.id.add_address_name);
        phone = findViewById(R.id.add_address_phone);
        address = findViewById(R.id.add_address_address);
        checkBox = findViewById(R.id.add_address_default);

        back.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        home.setOnClickListener(this);
        work.setOnClickListener(this);
        school.setOnClickListener(this);
        parents.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        province_lin.setOnClickListener(this);

        //加载地址数据;
        getAddressData();

        // A "from" value of 1 means an existing address is being edited; any other value,
        // including a missing extra, opens an empty form.
        if (getIntent().getIntExtra("from",0)==1){
            name.setText(getIntent().getStringExtra("consignee"));
            phone.setText(getIntent().getStringExtra("tel"));
            String mAddress = getIntent().getStringExtra("address");
            province.setText(mAddress);
            // For example, "A B C" splits into three entries used for preselection, while "A B"
            // clears the list so the picker opens at its default positions.
            String[] split = mAddress.split(" ");
            if (split.length == 3) {
                for (int i = 0; i < split.length; i++) {
                    myAddressList.add(split[i]);
                }
            } else {
                myAddressList.clear();
            }

            address.setText(getIntent().getStringExtra("details"));
            // Only the string "1" turns the default switch on; any other value leaves it off.
            if (getIntent().getStringExtra("is_default").equals("1")){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
            // A non-empty id here makes the save button call upDateAddress instead of addAddress.
            address_id = getIntent().getStringExtra("address_id");
            deleteBtn.setVisibility(View.VISIBLE);
            //设置tag
            biaoqian = getIntent().getStringExtra("tag");
            // An unknown non-empty tag keeps its text in biaoqian and is sent back on save, but
            // none of the four tag views is highlighted.
            if (TextUtils.isEmpty(biaoqian)){
                biaoqian = "";
            }else {
                switch (biaoqian){
                    case "家":
                        home.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                        home.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case "公司":
                        work.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                        work.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case "学校":
                        school.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                        school.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case "父母家":
                        parents.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                        parents.setTextColor(getResources().getColor(R.color.white));
                        break;
                }

            }
        }else {
            // INVISIBLE hides the delete button but still reserves its space in the layout.
            deleteBtn.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Posts the region-list request without session fields. Any network error closes the screen,
     * since the picker cannot work without this data.
     */
    private void getAddressData(){
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s","App.goods.getAddress")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取地址失败，请稍候再试");
                AddressAddActivity.this.finish();
            }

            @Override
            public void onResponse(String response, int id) {

                // The response is parsed first only for its code and message; the full province
                // tree is parsed only on code 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                switch (emptyBean.getCode()){
                    case 200:
                        ProvinceAllBean allBean = GsonUtil.GsonToBean(response,ProvinceAllBean.class);
                        List<ProvinceAllBean.ProvinceBean> data = allBean.getData();
                        // Example: a province with cities [X, Y], where X has regions [a, b], adds
                        // [X, Y] to options2Items and [[a, b], ...] to options3Items at that
                        // province's index.
                        options1Items = data;
                        for (int i =0; i<data.size();i++){
                            options1ItemsString.add(data.get(i).getProvinceName());
                            ArrayList<String> cityList = new ArrayList<>();
                            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
                            for (int j=0; j<data.get(i).getCity().size();j++){
                                cityList.add(data.get(i).getCity().get(j).getCityName());
                                ArrayList<String> regionList = new ArrayList<>();
                                for (int z =0; z<data.get(i).getCity().get(j).getRegion().size();z++){
                                    regionList.add(data.get(i).getCity().get(j).getRegion().get(z).getRegionName());
                                }
                                areaList.add(regionList);
                            }
                            options2Items.add(cityList);
                            options3Items.add(areaList);
                        }
                        // From this point, tapping the region row opens the picker.
                        isLoaded = true;
                        // indexOf returns -1 for a name it cannot find, and matching stops at that
                        // level. Example: the province is found at 2 but the city is missing, so
                        // myPosition2 becomes -1 and myPosition3 keeps its old value, and
                        // showPickerView then skips preselection.
                        if (myAddressList.size() == 3) {
                            myPosition1 = options1ItemsString.indexOf(myAddressList.get(0));
                            //找不到对应的省/市时不再继续查找下一级;
                            if (myPosition1 >= 0) {
                                myPosition2 = options2Items.get(myPosition1).indexOf(myAddressList.get(1));
                                if (myPosition2 >= 0) {
                                    myPosition3 = options3Items.get(myPosition1).get(myPosition2).indexOf(myAddressList.get(2));
                                }
                            }
                        }

                        break;
                    default:
                        // Any code other than 200 shows the server message and closes the screen.
                        showToast(emptyBean.getMessage());
                        AddressAddActivity.this.finish();
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back returns result 0 without saving anything.
                setResult(0);
                finish();
                break;
            case R.id.btn_add:

                // The empty-string check on address_id is what separates a new address from an
                // edit.
                if (address_id.equals("")) {
                    addAddress();
                } else {
                    upDateAddress();
                }
                break;


            case R.id.add_address_province_lin:
                // Hiding the soft keyboard first keeps it from covering the picker wheels.
                if (isLoaded) {
                    hideInput();
                    showPickerView();
                } else {
                    showToast("正在获取地址，请稍候再试");
                }
                break;
            case R.id.btn_delete:
                // The dialog is built, shown and then passed to MyUtil.setDialogStyle. Confirm
                // deletes the address with the current address_id, and cancel only closes the
                // dialog.
                MyUtil.setDialogStyle(new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("您确认要删除该地址吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress(address_id);
                            }
                        }).setNegativeButton("取消",null).show());
                break;
            // Tapping the selected tag clears it and restores its view's style; tapping a
            // different tag selects it and resets the other three, so at most one tag is ever
            // highlighted.
            case R.id.add_address_home:
                if (biaoqian.equals("家")){
                    biaoqian ="";
                    home.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    home.setTextColor(getResources().getColor(R.color.black_text555));
                }else {
                    biaoqian ="家";
                    home.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                    home.setTextColor(getResources().getColor(R.color.white));

                    work.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    work.setTextColor(getResources().getColor(R.color.black_text555));
                    school.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    school.setTextColor(getResources().getColor(R.color.black_text555));
                    parents.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    parents.setTextColor(getResources().getColor(R.color.black_text555));
                }
                break;
            // Same toggle pattern as the first tag, applied to the work tag view.
            case R.id.add_address_work:
                if (biaoqian.equals("公司")){
                    biaoqian ="";
                    work.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    work.setTextColor(getResources().getColor(R.color.black_text555));
                }else {
                    biaoqian ="公司";
                    home.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    home.setTextColor(getResources().getColor(R.color.black_text555));

                    work.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                    work.setTextColor(getResources().getColor(R.color.white));
                    school.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    school.setTextColor(getResources().getColor(R.color.black_text555));
                    parents.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    parents.setTextColor(getResources().getColor(R.color.black_text555));
                }
                break;
            // Same toggle pattern, applied to the school tag view.
            case R.id.add_address_school:
                if (biaoqian.equals("学校")){
                    biaoqian ="";
                    school.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    school.setTextColor(getResources().getColor(R.color.black_text555));
                }else {
                    biaoqian ="学校";
                    home.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    home.setTextColor(getResources().getColor(R.color.black_text555));
                    work.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    work.setTextColor(getResources().getColor(R.color.black_text555));

                    school.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                    school.setTextColor(getResources().getColor(R.color.white));
                    parents.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    parents.setTextColor(getResources().getColor(R.color.black_text555));
                }
                break;
            // Same toggle pattern, applied to the parents tag view.
            case R.id.add_address_parents:
                if (biaoqian.equals("父母家")){
                    biaoqian ="";
                    parents.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    parents.setTextColor(getResources().getColor(R.color.black_text555));
                }else {
                    biaoqian ="父母家";
                    home.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    home.setTextColor(getResources().getColor(R.color.black_text555));
                    work.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    work.setTextColor(getResources().getColor(R.color.black_text555));
                    school.setBackgroundResource(R.drawable.address_biaoqian_bg);
                    school.setTextColor(getResources().getColor(R.color.black_text555));

                    parents.setBackgroundResource(R.drawable.address_biaoqian_select_bg);
                    parents.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    /**
     * peekDecorView returns null before the window exists; in that case there is no token to pass,
     * so the keyboard call is skipped.
     */
    protected void hideInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();        //窗口视图尚未创建时返回null
        if(null != v){
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }

    /**
     * Validates in a fixed order (name, phone, region, details). The first empty field shows a
     * toast and returns without sending a request; otherwise the method sends the update with
     * address_id.
     */
    private void upDateAddress() {
        // These are final because the anonymous callback reads them after the method returns.
        final String phone_E, name_E, province_E, address_E, is_default;
        phone_E = phone.getText().toString();
        name_E = name.getText().toString();
        province_E = province.getText().toString();
        address_E = address.getText().toString();
        if (checkBox.isChecked()) {
            is_default = "1";
        } else {
            is_default = "0";
        }

        if (TextUtils.isEmpty(name_E)) {
            showToast("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone_E)) {
            showToast("请填手机号码");
            return;
        }
        if (TextUtils.isEmpty(province_E)) {
            showToast("请选择省/市/区");
            return;
        }
        if (TextUtils.isEmpty(address_E)) {
            showToast("请填写详细地址");
            return;
        }

        // The progress dialog ignores touches outside it, which blocks repeat taps until the
        // callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在更新...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Session fields come from shared with defaults of "" (or "0" for syy_id), and user_rank
        // is stored as an int but sent as its decimal string.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.user.updateAddress")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

                .addParams("tag", biaoqian)
                .addParams("consignee", name_E)
                .addParams("address_id", address_id)
                .addParams("tel", phone_E)
                .addParams("address", province_E)
                .addParams("details", address_E)
                .addParams("is_default", is_default)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the form stays filled so the user can try again.
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                switch (emptyBean.getCode()) {
                    case 200:
                        showToast("更新成功");
                        // When the caller sets fromXiaDan, result 1 carries the saved fields back
                        // so the caller can use the address directly; "is_d" reflects the switch
                        // at response time, and cityId is always "".
                        if (getIntent().getBooleanExtra("fromXiaDan",false)){
                            Intent intent = new Intent();
                            intent.putExtra("address_id",address_id);
                            intent.putExtra("consignee",name_E);
                            intent.putExtra("tel",phone_E);
                            intent.putExtra("address",province_E);
                            intent.putExtra("details",address_E);
                            if (checkBox.isChecked()){
                                intent.putExtra("is_d","1");
                            }else {
                                intent.putExtra("is_d","0");
                            }
                            intent.putExtra("tag",biaoqian);
                            intent.putExtra("cityId","");
                            setResult(1,intent);
                        }else {
                            // Any other caller gets result 0 with no data.
                            setResult(0);
                        }
                        AddressAddActivity.this.finish();
                        break;
                    default:
                        showToast(emptyBean.getMessage());
                        break;
                }
                // Dismissed on both the success and failure branches, after the result has been
                // set.
                dialog.dismiss();

            }
        });


    }

    /**
     * Same validation and request shape as upDateAddress, but no address_id is sent; the new id
     * comes back in the response.
     */
    private void addAddress() {
        final String phone_E, name_E, province_E, address_E, is_default;
        phone_E = phone.getText().toString();
        name_E = name.getText().toString();
        province_E = province.getText().toString();
        address_E = address.getText().toString();
        if (checkBox.isChecked()) {
            is_default = "1";
        } else {
            is_default = "0";
        }

        if (TextUtils.isEmpty(name_E)) {
            showToast("请填写收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(phone_E)) {
            showToast("手机号码有误");
            return;
        }
        if (TextUtils.isEmpty(province_E)) {
            showToast("请选择省/市/区");
            return;
        }
        if (TextUtils.isEmpty(address_E)) {
            showToast("请填写详细地址");
            return;
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在添加...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.user.insertAddress")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

                .addParams("tag", biaoqian)
                .addParams("consignee", name_E)
                .addParams("tel", phone_E)
                .addParams("address", province_E)
                .addParams("details", address_E)
                .addParams("is_default", is_default)

                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        switch (emptyBean.getCode()) {
                            case 200:
                                showToast("添加成功");
                                //添加地址成功后，返回的address_id;
                                AddressAddBean aab = GsonUtil.GsonToBean(response,AddressAddBean.class);
                                if (getIntent().getBooleanExtra("fromXiaDan",false)){
                                    Intent intent = new Intent();
                                    intent.putExtra("address_id",aab.getData().getAddress_id());
                                    intent.putExtra("consignee",name_E);
                                    intent.putExtra("tel",phone_E);
                                    intent.putExtra("address",province_E);
                                    intent.putExtra("details",address_E);
                                    if (checkBox.isChecked()){
                                        intent.putExtra("is_d","1");
                                    }else {
                                        intent.putExtra("is_d","0");
                                    }
                                    intent.putExtra("tag",biaoqian);
                                    intent.putExtra("cityId","");
                                    setResult(1,intent);
                                }else {
                                    setResult(0);
                                }
                                // The result is set just before finishing, so it reaches the
                                // calling screen.
                                finish();
                                break;
                            default:
                                showToast(emptyBean.getMessage());
                                break;
                        }
                        dialog.dismiss();
                    }

                });
    }

    /**
     * Builds a new picker on every call, using the loaded lists. The selected names are joined
     * with single spaces into the three-part form that onCreate splits; a level with no entries
     * contributes "", so a province with no cities yields its name followed by two spaces.
     */
    private void showPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "")
                        + " " +
                        ((options2Items.size() > 0 && options2Items.get(options1).size() > 0) ?
                                options2Items.get(options1)
                                        .get(options2) : "")
                        + " " +
                        ((options2Items.size() > 0 && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0) ?
                                options3Items.get(options1).get(options2).get(options3) : "");
                province.setText(tx);
                // Storing the picked indexes makes the next opening start at the last choice.
                myPosition1 = options1;
                myPosition2 = options2;
                myPosition3 = options3;

            }
        })

                .setTitleText("选择城市")
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setSubmitColor(getResources().getColor(R.color.jd_orange_dark))
                .setCancelColor(getResources().getColor(R.color.jd_orange_dark))
                .setDividerColor(getResources().getColor(R.color.jd_orange_dark))
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setTitleSize(14)
                .setDividerType(WheelView.DividerType.WRAP)
                .build();
        // The data must be set before setSelectOptions so that the indexes refer to the loaded
        // lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//添加数据源

        //设置选中的地址项;
        if (myPosition1 >= 0 && myPosition2 >= 0 && myPosition3 >= 0) {
            pvOptions.setSelectOptions(myPosition1, myPosition2, myPosition3);
        }
        pvOptions.show();
    }

    /**
     * An empty id shows a failure toast and sends nothing. Otherwise the method posts the session
     * fields plus address_id; on success it sets result 0 and finishes, and on failure it stays
     * open.
     */
    private void deleteAddress(String address_id) {
        if (TextUtils.isEmpty(address_id)) {
            showToast("删除失败");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在删除...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.user.deleteAddress")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

                .addParams("address_id", address_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                switch (emptyBean.getCode()) {
                    case 200:
                        showToast("删除成功");
                        // Dismissed before finish on success, and in the failure branch too, so
                        // the progress dialog never stays showing.
                        dialog.dismiss();
                        setResult(0);
                        finish();
                        break;
                    default:
                        showToast(emptyBean.getMessage());
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
}

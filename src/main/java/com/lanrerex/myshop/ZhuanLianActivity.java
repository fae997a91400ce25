/*
 * Converts a pasted goods link into a promotion link through a signed JD union router call, then
 * lets the user copy the result. onClick checks the input and calls convert, which builds the
 * request bean, signs the parameters and posts them. The reply's clickURL is written into the
 * result view, and the copy button reads it from there, so copying works only after a successful
 * conversion.
 */
package com.lanrerex.myshop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.JFGoodsRequestBean;
import com.lanrerex.myshop.model.JFURLResultBean;
import com.lanrerex.myshop.model.JFURLResultDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Link converter: a pasted JD goods link is turned into the user's promotion link by the JD union
 * (jd.union.open.promotion.common.get, the user id as positionId), which can then be copied.
 */
public class ZhuanLianActivity extends BaseActivity {
    private ImageView back;
    private EditText input;
    private Button convert;
    private TextView result;
    private Button copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zhuanlian);
        back = findViewById(R.id.btn_back);
        input = findViewById(R.id.zhuanlian_input);
        convert = findViewById(R.id.zhuanlian_convert);
        result = findViewById(R.id.zhuanlian_result);
        copy = findViewById(R.id.zhuanlian_copy);
        back.setOnClickListener(this);
        convert.setOnClickListener(this);
        copy.setOnClickListener(this);
    }

    /**
     * The pasted link is sent as materialId, and the stored user id goes in positionId; that id is
     * empty when no user is stored.
     */
    private void convert(String materialId) {
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setSiteId("YOUR_JD_SITE_ID");
        jfGoodsRequestBean.setMaterialId(materialId);
        jfGoodsRequestBean.setPositionId(shared.getString("user_id", ""));
        // One timestamp is taken and used both in the signature and as the sent parameter; the two
        // must match for the signature to check out.
        String timestamp = DateUtil.getCurrentDate();
        // The string to sign joins each parameter name directly followed by its value, with names
        // in alphabetical order: 360buy_param_json, app_key, format, method, sign_method,
        // timestamp, v. The JSON here must match, byte for byte, the value posted below.
        String middle = "360buy_param_json" + "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.promotion.common.get" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // The MD5 is taken over that string wrapped on both sides by the same constant, and the
        // hex digest is sent upper-cased as sign.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.promotion.common.get")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The outer reply wraps the real result; a failed parse or a missing
                        // response object ends in an error toast.
                        JFURLResultBean jfurlResultBean = GsonUtil.GsonToBean(response, JFURLResultBean.class);
                        if (jfurlResultBean == null || jfurlResultBean.getJd_union_open_promotion_common_get_responce() == null) {
                            showToast("返回结果错误");
                            return;
                        }
                        // getResult holds JSON of its own, so it is parsed a second time; a code
                        // of 200 carries the clickURL.
                        JFURLResultDetailsBean urlResultDetailsBean = GsonUtil.GsonToBean(jfurlResultBean.getJd_union_open_promotion_common_get_responce().getGetResult(), JFURLResultDetailsBean.class);
                        if (urlResultDetailsBean.getCode() == 200) {
                            result.setText(urlResultDetailsBean.getData().getClickURL());
                        } else {
                            // Otherwise the server's message is shown, and any earlier result
                            // stays in the view.
                            showToast(urlResultDetailsBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.zhuanlian_convert:
                // Surrounding whitespace is trimmed, so a blank field never reaches the network.
                String link = input.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    showToast("请粘贴商品链接");
                } else {
                    convert(link);
                }
                break;
            case R.id.zhuanlian_copy:
                // The result view stays empty until a conversion succeeds, and this check relies
                // on that.
                if (TextUtils.isEmpty(result.getText())) {
                    showToast("请先转换链接");
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // "text" is only the clip's label; the URL itself is the clip's content.
                    cmb.setPrimaryClip(ClipData.newPlainText("text", result.getText().toString()));
                    showToast("复制成功");
                }
                break;
        }
    }
}

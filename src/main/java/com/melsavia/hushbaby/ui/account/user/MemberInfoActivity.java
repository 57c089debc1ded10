/*
 * Lets the user pick a membership option and pay for it through the WeChat app, acting as the view
 * for a VipPresenter. initViews creates the WeChat API handle and the presenter, then calls
 * loadProfile; the view callbacks below fill in the option list, title, info text and banner
 * image. Tapping pay sends the selected goodsId, payType and payAmount to createOrder.
 * showAccountInfo turns the signing fields it receives into a WeChat pay request, and the
 * WxPayEvent received over EventBus either starts queryPayStatus or shows a failure toast. finish
 * reports whether payment succeeded to the caller through the result intent.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.MemberOption;
import com.melsavia.hushbaby.model.WxPayEvent;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.utils.PriceFormatter;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.utils.image.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberInfoActivity extends BaseActivity implements MyAccountContract.MyAccountView {
    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.member_title_tv)
    TextView mMemberTitleTv;
    @BindView(R.id.member_info_tv)
    TextView mMemberInfoTv;
    @BindView(R.id.member_bg_iv)
    ImageView mMemberBgIv;
    @BindView(R.id.member_option_select_tv)
    TextView mMemberOptionTv;
    @BindView(R.id.member_money_tv)
    TextView mMemberMoneyTv;
    @BindView(R.id.member_body_tv)
    TextView mMemberBodyTv;
    @BindView(R.id.member_wechat_pay_ck)
    CheckBox mMemberWechatPayCk;
    @BindView(R.id.member_pay_btn)
    Button mMemberPayBtn;

    /**
     * Created in initViews and detached in onDestroy, so it is only usable between those two
     * calls.
     */
    private VipPresenter presenter;
    /**
     * Stays null until showBabyInfo builds it, so tapping the option selector before options
     * arrive does nothing.
     */
    private QMUIBottomSheet optionSheet;

    private IWXAPI wxApi;
    /**
     * goodsId, payType and payAmount stay null, 0 and 0 until showBabyInfo runs. They are
     * sent to createOrder exactly as they stand.
     */
    private String goodsId;
    private int payType;
    private int payAmount;
    /**
     * Set only when the payment success dialog is shown; finish reads it to decide the result
     * extra.
     */
    private boolean paySuccess = false;

    /**
     * The caller always gets RESULT_OK, so it has to check the "pay_success" extra, not the result
     * code, to learn whether payment went through.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MemberInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Copies the seven fields unchanged into a PayReq and hands it to the WeChat app; this screen
     * hears the outcome in receiveWXPayResult.
     */
    @Override
    public void showAccountInfo(String appid, String partnerid, String prepayId,
                                String packageValue, String nonceStr, String timestamp,
                                String sign) {
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId= prepayId;
        request.packageValue = packageValue;
        request.nonceStr= nonceStr;
        request.timeStamp= timestamp;
        request.sign= sign;
        // Registers the app again with the same id used in initViews before each send.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(request);
    }

    /**
     * Preselects the first option and builds the selection sheet for the whole list, so the list
     * must not be empty: get(0) throws IndexOutOfBoundsException on an empty list.
     */
    @Override
    public void showBabyInfo(final List<MemberOption> options) {
        goodsId = options.get(0).id;
        payType = 1;
        payAmount = options.get(0).price;
        mMemberOptionTv.setText(new StringBuffer().append("包").append(options.get(0).name));
        mMemberMoneyTv.setText(getString(R.string.pay_money,new StringBuffer().append(PriceFormatter.format(options.get(0).price)).append("元")));
        mMemberPayBtn.setText(getString(R.string.wechat_pay_money,new StringBuffer().append(PriceFormatter.format(options.get(0).price)).append("元")));
        mMemberBodyTv.setText(options.get(0).description);
        QMUIBottomSheet.BottomListSheetBuilder
                builder = new QMUIBottomSheet.BottomListSheetBuilder(MemberInfoActivity.this, true);
        builder.setTitle("购买会员列表");
        // Each item's tag is its list index as a string, so the click handler can map a tapped row
        // back to its option.
        for (int i = 0; i < options.size(); i++) {
            builder.addItem("包" + options.get(i).name + PriceFormatter.format(options.get(i).price) + "元", String.valueOf(i));
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // For example, with three options, tapping the third row gives tag "2", so
                // options.get(2) becomes the pending order. The four views are updated the same
                // way as the preselection, so what is shown always matches what createOrder will
                // send.
                int index = Integer.parseInt(tag);
                goodsId = options.get(index).id;
                payType = 1;
                payAmount = options.get(index).price;
                mMemberOptionTv.setText(new StringBuffer().append("包").append(options.get(index).name));
                mMemberMoneyTv.setText(getString(R.string.pay_money,new StringBuffer().append(PriceFormatter.format(options.get(index).price)).append("元")));
                mMemberPayBtn.setText(getString(R.string.wechat_pay_money,new StringBuffer().append(PriceFormatter.format(options.get(index).price)).append("元")));
                mMemberBodyTv.setText(options.get(index).description);
                builder.setCheckedIndex(position);
            }
        });
        // The sheet is built once per call; a later showBabyInfo replaces it with one for the new
        // list.
        optionSheet = builder.build();
    }


    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void showNickName(String title) {
        mMemberTitleTv.setText(title);
    }

    @Override
    public void showPhone(String html) {
        // The text is parsed as HTML, so markup in it is rendered rather than shown literally.
        mMemberInfoTv.setText(Html.fromHtml(html));
    }

    @Override
    public void showBabyName(String url) {
        // TextUtils.isEmpty is true for both null and "", and in either case the current image is
        // left unchanged.
        if (!TextUtils.isEmpty(url)){
            // DiskCacheStrategy.NONE means the image is fetched again instead of being served from
            // Glide's disk cache.
            ImageLoader.with(MemberInfoActivity.this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(mMemberBgIv);
        }
    }

    /**
     * Every close path on this screen goes through here, including the title bar button, the
     * success dialog, the logout event and the system back key. The result is always RESULT_OK,
     * and the extra is added only after a successful payment.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        if (paySuccess){
            data.putExtra("pay_success",true);
        }
        setResult(Activity.RESULT_OK,data);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_info;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("会员中心");
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods only fire
        // while the screen exists.
        EventBus.getDefault().register(this);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        presenter = new VipPresenter();
        presenter.setView(this);
        presenter.loadProfile();
    }

    @Override
    public void initData() {
        // The listener controls both how the pay button looks and whether it can be clicked.
        mMemberWechatPayCk.setOnCheckedChangeListener(wechatCheckedListener);
    }

    @Override
    public void showEmptyLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void showSaving() {
        mEmptyView.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Polling is cancelled before the view is detached.
        presenter.cancelPollging();
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.member_option_select_tv, R.id.member_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.member_option_select_tv:
                // Prevents a second show while the sheet is already open.
                if (optionSheet != null && !optionSheet.isShowing()) {
                    optionSheet.show();
                }
                break;
            case R.id.member_pay_btn:
                // The install check comes first. If WeChat is installed but the checkbox is
                // unticked, the tap does nothing and no message is shown.
                if (wxApi.isWXAppInstalled()){
                    if (mMemberWechatPayCk.isChecked()){
                        // Sends the values last set by showBabyInfo or the option sheet.
                        presenter.createOrder(goodsId,payType,payAmount);
                    }
                }else {
                    showToast(R.string.has_no_wechat_client);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void showLoading() {
        // Despite the name, this shows the error state with a retry action that calls loadProfile
        // again.
        mEmptyView.show(false, getString(R.string.load_error), getString(R.string.check_internet), getString(R.string.retry_click), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadProfile();
            }
        });
    }

    @Override
    public void hideEmptyView() {
        // Posts a logout event that closes pages. This activity is itself registered, so its own
        // receiveLoginOut finishes it, and any other registered subscriber, such as
        // MyAccountActivity, closes as well.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLoadError() {
        // Set before the dialog appears so that finish reports success. The dialog cannot be
        // cancelled, so confirming it is the only way to dismiss it, and confirming closes the
        // screen.
        paySuccess = true;
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage("支付成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                }).create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event){
        // Both flags must be set; a logout event without closePage leaves the screen open.
        if (event.loginOut && event.closePage){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWXPayResult(WxPayEvent event){
        if (event != null){
            // An errCode of 0 asks the presenter to confirm the payment with queryPayStatus, -1
            // shows a failure toast, and every other code is ignored.
            switch (event.errCode){
                case 0:
                    presenter.queryPayStatus();
                    break;
                case -1:
                    showToast(R.string.pay_failed);
                    break;
                default:
                    break;
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener wechatCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // While unchecked, the button is made unclickable, so onViewClicked never sees pay
            // taps in that state.
            mMemberPayBtn.setBackgroundResource(checked ? R.mipmap.ic_meneber_submit_bg : R.drawable.ic_vip_btn_bg);
            mMemberPayBtn.setClickable(checked);
        }
    };

    @Override
    public void notifyLoginOut() {
        // Despite the name, this shows a payment-failed toast.
        ToastUtils.show("支付失败！");
    }

    @Override
    public void showChangeSuccess() {
        // Shows a payment-in-progress tip; showContent dismisses it.
        showTip("支付中...");
    }

    @Override
    public void showContent() {
        dismissTip();
    }
}

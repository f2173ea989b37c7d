/*
 * Fills a contact screen with details chosen by which app variant is running and, for some
 * variants, by whether the locale is Chinese. Each variant branch fills some of five strings:
 * phone number, email, weixin, facebook and details. Any string that is not null then makes its
 * row and divider visible and sets its text. The details row is hidden when it has no text.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ButtonClickListener;
import app.media.ScreenUtils2;

public class ContactUsActivity extends BaseActivity {

	public LinearLayout detailsLayout;
	public TextView detailsText;
	public LinearLayout phoneNumberLayout;
	public TextView phoneNumberText;
	public LinearLayout emailLayout;
	public TextView emailText;
	public LinearLayout weixinLayout;
	public TextView weixinText;
	public LinearLayout facebookLayout;
	public TextView facebookText;

	public View phoneNumberDivider;
	public View emailDivider;
	public View weixinDivider;
	public View facebookDivider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

		LinearLayout itemLayout = findViewById(R.id.ll_item);
		detailsLayout = findViewById(R.id.ll_details);
		phoneNumberLayout = findViewById(R.id.ll_phone_number);
		emailLayout = findViewById(R.id.ll_email);
		weixinLayout = findViewById(R.id.ll_weixin);
		facebookLayout = findViewById(R.id.ll_facebook);

		phoneNumberDivider = findViewById(R.id.view_phone_number);
		emailDivider = findViewById(R.id.view_email);
		weixinDivider = findViewById(R.id.view_weixin);
		facebookDivider = findViewById(R.id.view_facebook);

		View barLeft = findViewById(R.id.iv_bar_left);
		barLeft.setOnClickListener(new ButtonClickListener(this, 4));

		phoneNumberText = findViewById(R.id.tv_phone_number);
		emailText = findViewById(R.id.tv_email);
		detailsText = findViewById(R.id.tv_details);
		weixinText = findViewById(R.id.tv_weixin);
		facebookText = findViewById(R.id.tv_facebook);

		String phoneNumber = null;
		String email = null;
		String weixin = null;
		String details = null;
		String facebook = null;
		// The variant checks run in this order and only the first true one applies. If none is
		// true, every string stays null and the only change is the details row going to GONE.
		if (MyApplication.instance.isAddressVariant()) {
			if (ScreenUtils2.isChineseLocale(getApplicationContext())) {
				details = "示例公司\n" +
						"地址：示例市示例路1号\n" +
						"电话：555-0100\n" +
						"传真：555-0101\n" +
						"\n" +
						"微信/抖音/微博/B站：\n" +
						"平台搜索关注官方认证账号“示例稳定器”，获取产品教程，探索创意世界。\n" +
						"\n" +
						"京东/天猫商城：\n" +
						"平台搜索“示例旗舰店”，快速查看最新单品及优惠信息\n" +
						"\n" +
						"更多精彩，尽在官网www.vendor-a.example，敬请关注！\n";
			} else {
				details = "Example Company\n" +
						"Add: No.1, Example Road, Example City\n"+
						"Tel: 555-0100\n" +
						"Fax: 555-0101\n" +
						"\n" +
						"Facebook/Instagram/Youtube：\n" +
						"Search and follow “Example Gimbal”, get product tutorials, and explore the creative world together.\n" +
						"\n" +
						"More exciting, all on the official website www.vendor-a.example, stay tuned!\n";
			}
		} else if (MyApplication.instance.isRetailerVariant()) {
			// This branch sets phone, email and details, leaving weixin and facebook null so their
			// rows keep the layout's visibility.
			phoneNumber = "555-0102";
			email = "support@vendor-b.example";
			details=
					"Contact us:\n" +
							"Email:\n" +
							"After-sale Issues:\n"+
							"(Buy from Banggood):  cservice@store.example\n" +
							"(Buy from Amazon):  service@vendor-b.example\n" +
							"\n" +
							"Other Technical Issues:  support@vendor-b.example\n" +
							"\n" +
							"TEL: 555-0102\n";
		} else if (MyApplication.instance.isResourceDetailsVariant()) {
			phoneNumber = "555-0103";
			email = "support@vendor-c.example";
			// Details for this variant come from a string resource, so the text shown follows the
			// app's resources instead of this code.
			details = getString(R.string.contact_us_details);
		} else if (MyApplication.instance.isSocialVariant()) {

            // Email is shown for both locales; a Chinese locale adds weixin and a phone number,
            // and any other locale adds facebook. Details stay null in this branch, so the details
            // row is hidden.
            email = "service@vendor-d.example";
            if (ScreenUtils2.isChineseLocale(getApplicationContext())) {
                weixin = "样例稳定器";
                phoneNumber = "555-0104";
            } else {
                facebook = "vendor-d";
            }
        }
		// Rows are only made visible here, never hidden, so a row with no value keeps whatever
		// visibility the layout declares.
		if (phoneNumber != null) {
			phoneNumberLayout.setVisibility(View.VISIBLE);
			phoneNumberDivider.setVisibility(View.VISIBLE);
			phoneNumberText.setText(phoneNumber);
		}
		if (email != null) {
			emailLayout.setVisibility(View.VISIBLE);
			emailDivider.setVisibility(View.VISIBLE);
			emailText.setText(email);
		}
		if (weixin != null) {
			weixinLayout.setVisibility(View.VISIBLE);
			weixinDivider.setVisibility(View.VISIBLE);
			weixinText.setText(weixin);
		}
		if (facebook != null) {
			facebookLayout.setVisibility(View.VISIBLE);
			facebookDivider.setVisibility(View.VISIBLE);
			facebookText.setText(facebook);
		}
		// Unlike the other rows, details is hidden explicitly when there is no text for it.
		if (details != null) {
			detailsText.setText(details);
			detailsLayout.setVisibility(View.VISIBLE);
		} else {
			detailsLayout.setVisibility(View.GONE);
		}
    }
}

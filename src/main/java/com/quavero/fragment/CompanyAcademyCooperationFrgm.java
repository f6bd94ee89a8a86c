/*
 * Collects partnership contact details for either a company or a school, checks them and posts
 * them to the server. The host sets mShowType through setShowType before the view is built.
 * onInitView uses it to relabel the name field and to hide the legal-representative row for
 * schools. onClick uses it again to choose which fields are required and which type code to send.
 * When the server returns code 0000, updateSuccess finishes the host activity.
 */
package com.quavero.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.model.response.RespLinkPost;

import java.util.HashMap;

public class CompanyAcademyCooperationFrgm extends OOBaseFrag implements
		OnClickListener {
	Button btn_save;

	EditText edt_company_name;// 公司名称，或学校名称
	EditText edt_ceo;// 公司法人
	EditText edt_address;// 公司或学校地址
	EditText edt_contacts;
	EditText edt_phone;
	EditText edt_email;
	EditText edt_cooperation;
	TextView tv_item_company_name;
	/**
	 * 0 selects company mode and any other value selects school mode. It is read in both
	 * onInitView and onClick, so it must be set before the view is created.
	 */
	int mShowType;

	public void setShowType(int showType) {
		this.mShowType = showType;
	}

	@Override
	protected int getContentView() {
		return R.layout.frgm_company_academy_cooperation;
	}

	@Override
	protected void onInitView(View view) {
		btn_save = (Button) view.findViewById(R.id.btn_save);

		tv_item_company_name = (TextView) view
				.findViewById(R.id.tv_item_company_name);
		edt_company_name = (EditText) view.findViewById(R.id.edt_company_name);
		edt_ceo = (EditText) view.findViewById(R.id.edt_ceo);
		edt_contacts = (EditText) view.findViewById(R.id.edt_contacts);
		edt_phone = (EditText) view.findViewById(R.id.edt_phone);
		edt_email = (EditText) view.findViewById(R.id.edt_email);
		edt_address = (EditText) view.findViewById(R.id.edt_address);
		edt_cooperation = (EditText) view.findViewById(R.id.edt_cooperation);
		// In school mode the whole row holding the ceo field is hidden, not just the input.
		View edt_ceo_parent = (View) edt_ceo.getParent();

		if (mShowType == 0) {
			tv_item_company_name.setText("公司名称");
			edt_company_name.setHint("请输入公司名称");
			edt_address.setHint("请输入公司地址");
			edt_ceo_parent.setVisibility(View.VISIBLE);
		} else {
			tv_item_company_name.setText("学校名称");
			edt_company_name.setHint("请输入学校名称");
			edt_address.setHint("请输入学校地址");
			edt_ceo_parent.setVisibility(View.GONE);
		}

		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String company_name = edt_company_name.getText().toString().trim();
			String ceo = edt_ceo.getText().toString().trim();
			String contacts = edt_contacts.getText().toString().trim();
			String phone = edt_phone.getText().toString().trim();
			String email = edt_email.getText().toString().trim();
			String address = edt_address.getText().toString().trim();
			String cooperation = edt_cooperation.getText().toString().trim();

			// The checks run in field order. Each failing check shows a toast and breaks out of
			// the switch, so only the first problem is reported and no request is sent. The phone
			// check accepts any 11-character trimmed string.
			if (mShowType == 0) {
				if ("".equals(company_name)) {
					showToast("请输入公司名称");
					break;
				} else if ("".equals(ceo)) {
					showToast("请输入公司法人姓名");
					break;
				} else if ("".equals(contacts)) {
					showToast("请输入联系人姓名");
					break;
				} else if ("".equals(phone)) {
					showToast("请输入常用手机号");
					break;
				} else if (phone.length() != 11) {
					showToast("请输入正确的手机号");
					break;
				} else if ("".equals(email)) {
					showToast("请输入邮箱");
					break;
				} else if ("".equals(address)) {
					showToast("请输入公司地址");
					break;
				} else if ("".equals(cooperation)) {
					showToast("请输入合作意向");
					break;
				}

				// Reached only when every check passes; the loading dialog is cancelled in both
				// response callbacks.
				showLoadDialog();
				reqLinkPost(company_name, contacts, phone, email, address,
						cooperation, "0", ceo);// type 0 公司
			} else {

				// School mode skips the ceo check, but the ceo text is still sent as groupMan.
				if ("".equals(company_name)) {
					showToast("请输入学校名称");
					break;
				} else if ("".equals(contacts)) {
					showToast("请输入联系人姓名");
					break;
				} else if ("".equals(phone)) {
					showToast("请输入常用手机号");
					break;
				} else if (phone.length() != 11) {
					showToast("请输入正确的手机号");
					break;
				} else if ("".equals(email)) {
					showToast("请输入邮箱");
					break;
				} else if ("".equals(address)) {
					showToast("请输入学校地址");
					break;
				} else if ("".equals(cooperation)) {
					showToast("请输入合作意向");
					break;
				}

				showLoadDialog();
				reqLinkPost(company_name, contacts, phone, email, address,
						cooperation, "1", ceo);// type 1 学校
			}

			break;
		}
	}

	// 联系方式 linkPost
	private String idLinkPost;

	/**
	 * Builds the form for /user/linkPost, with type "0" for a company and "1" for a school; the
	 * stored task id lets updateSuccess match the reply.
	 */
	private void reqLinkPost(String name, String linkMan, String phone,
			String mail, String address, String des, String type, String ceo) {
		BaseRequest request = new BaseRequest();
		request.setUrl(Config.URL + "/user/linkPost");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);// 合作企业或学校
		params.put("linkMan", linkMan);// 联系人
		params.put("phone", phone);// 手机号
		params.put("mail", mail);// 邮箱
		params.put("address", address);// 地址
		params.put("des", des);// 合作意向
		params.put("type", type);// 0:企业 1:学校
		params.put("groupMan", ceo);// 公司法人
		request.setParams(params);
		idLinkPost = HttpManager.getInstance().requestPost(request, this);
	}

	@Override
	public void updateSuccess(String taskid, String json) {
		super.updateSuccess(taskid, json);
		cancelLoadDialog();
		// Replies for other task ids are ignored once the dialog is closed.
		if (taskid.equals(idLinkPost)) {
			RespLinkPost mData = JsonHelper.getObjFromJson(json,
					RespLinkPost.class);

			if ("0000".equals(mData.nameValuePairs.code)) {
				showToast(mData.nameValuePairs.msg);
				// On success the server message is shown and the host activity is finished, which
				// leaves the form.
				getActivity().finish();
			} else if ("0002"
					.equals(mData.nameValuePairs.code)
					|| "0103"
							.equals(mData.nameValuePairs.code)) {
				// Codes 0002 and 0103 open the login/register screen along with the server
				// message.
				gotoActivty(LoginRegisterAty.class);
				showToast(mData.nameValuePairs.msg);
			} else {
				showToast(mData.nameValuePairs.msg);
			}

		}
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
		// A transport error only closes the dialog; the entered values stay in the fields for
		// another try.
		cancelLoadDialog();
	}

}

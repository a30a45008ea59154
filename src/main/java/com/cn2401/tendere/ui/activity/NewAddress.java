/*
 * Lets the user change their address. It reads the login response saved under "personInfo", parses
 * it with Gson and shows the current address. The confirm action sends the new address and the
 * stored member id to changeUserinfo. On a "0" respcode, it writes the new address back into the
 * stored response, toasts and finishes, so later screens that parse "personInfo" see the change.
 */
package com.cn2401.tendere.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.bean.LoginBean;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.view.ClearEditText;
import com.cn2401.tendere.ui.view.TitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddress extends IActivity
{
    TitleBar addrTitle;
    ClearEditText newaddress;
    TextView oldAddress;
    /**
     * The raw JSON read once in onCreate. The success path edits this snapshot, not a fresh read
     * of preferences.
     */
    private String userstr;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.address);
        initView();
        // Empty when Login never stored a response. In that case no old address is shown.
        userstr = PrefUtils.getString(this, "personInfo", "");
        if(!userstr.equals(""))
        {
            LoginBean dataBean = new Gson().fromJson(userstr, LoginBean.class);
            oldAddress.setText(dataBean.getBody().getList().getAddress());
        }
        addrTitle.setTitle(getString(R.string.account_change));
        addrTitle.setTitleSize(24);
        addrTitle.setActionTextColor(Color.WHITE);
        addrTitle.setmActionTextSize(18);
        addrTitle.addAction(new TitleBar.TextAction(getString(R.string.confirm))
        {
            @Override
            public void performAction(View view) {

                // The text is not trimmed. An address of only spaces passes the isEmpty check and
                // is sent as typed.
                String address = newaddress.getText().toString();
                changeAddress(address);
            }
        });
        addrTitle.setLeftTextListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView()
    {
        addrTitle = (TitleBar) findViewById(R.id.address_title);
        newaddress = (ClearEditText) findViewById(R.id.etaddress);
        oldAddress = (TextView) findViewById(R.id.old_address);


    }

    private void changeAddress(final String addr)
    {
        if(!TextUtils.isEmpty(addr))
        {
            // An empty member is still sent if "member2" was never stored.
            final String member = PrefUtils.getString(MyApplication.context, "member2", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("address", addr);
            map.put("member",member);
            Net.changeUserinfo(map, new StringCallback()
            {
                @Override
                public void onSuccess(String s, okhttp3.Call c, Response response)
                {
                    try
                    {
                        // The header is read as text and parsed again before respcode is taken
                        // from it.
                        JSONObject obj = new JSONObject(s);
                        String header = obj.getString("header");
                        JSONObject head = new JSONObject(header);
                        String code = head.getString("respcode");
                        if ("0".equals(code))
                        {
                            // When no stored response exists, a successful change shows no toast
                            // and the screen stays open.
                            if(!userstr.equals(""))
                            {
                                Gson gson = new Gson();
                                LoginBean dataBean = gson.fromJson(userstr, LoginBean.class);
                                dataBean.getBody().getList().setAddress(addr);
                                // Serialises the edited bean back over "personInfo", replacing the
                                // stored text.
                                PrefUtils.putString(NewAddress.this, "personInfo", gson.toJson(dataBean));
                                Toast.makeText(MyApplication.context,getString(R.string.change_success),Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        else
                        {
                            // A non-"0" code toasts the server's respMsg, and the screen stays
                            // open for another try.
                            String message = head.getString("respMsg");
                            Toast.makeText(MyApplication.context,message,Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON or a missing header field is only logged; the user sees
                        // no message.
                        e.printStackTrace();
                    }


                }
            });
        }
        else
        {
            // Shown when the new address field is empty.
            Toast.makeText(MyApplication.context,R.string.select_address,Toast.LENGTH_SHORT).show();
        }

    }
}

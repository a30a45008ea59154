/*
 * A full-screen popup that picks a province, city and district on three linked wheels. setCityBean
 * fills the province wheel and loads the cities of the first province. Each network reply is
 * parsed into a CityBean and posted to the handler as message 1 (cities) or 2 (districts). The
 * handler refills the matching wheel and, for cities, starts the district load, so a province
 * change cascades down the chain. The current choice lives in three AddressBean fields, which the
 * confirm button hands to the listener.
 */
package com.cn2401.tendere.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.bean.CityBean;
import com.cn2401.tendere.ui.network.Net;
import com.cn2401.tendere.ui.utils.Dete;
import com.cn2401.tendere.ui.view.loopview.LoopView;
import com.cn2401.tendere.ui.view.loopview.OnItemSelectedListener;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import razerdp.basepopup.BasePopupWindow;

public class CitySelectPop extends BasePopupWindow {
    private List<String> beanList;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so wheel
     * updates from network callbacks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Cities arrived. The wheel resets to the first city, which is recorded and whose
                // districts are requested. With no cities, both city and district fall back to id
                // 0 and "".
                case 1:
                    final CityBean cityBean = (CityBean) msg.obj;
                    citylist = new ArrayList<>();
                    for (CityBean.BodyBean.ListBean listBean : cityBean.getBody().getList()) {
                        citylist.add(listBean.getName());
                    }
                    cityWheelview.setItems(citylist);
                    cityWheelview.setInitPosition(0);

                    if (cityBean.getBody().getList().size() > 0) {
                        getDistict(cityBean.getBody().getList().get(0).getId());
                        cityAddressBean.setId(cityBean.getBody().getList().get(0).getId());
                        cityAddressBean.setName(cityBean.getBody().getList().get(0).getName());
                    } else {
                        cityAddressBean.setId(0);
                        cityAddressBean.setName("");
                        distictWheelview.setItems(new ArrayList<String>());
                        distictAddressBean.setId(0);
                        distictAddressBean.setName("");
                    }
                    // A new listener is installed on each reply and captures this reply's
                    // cityBean, so a wheel index always refers to the list currently shown.
                    cityWheelview.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            getDistict(cityBean.getBody().getList().get(index).getId());
                            cityAddressBean.setId(cityBean.getBody().getList().get(index).getId());
                            cityAddressBean.setName(cityBean.getBody().getList().get(index).getName());
                        }
                    });

                    break;
                case 2:
                    // Districts arrived. The first district becomes the selection, or id 0 and ""
                    // when the list is empty.
                    final CityBean distictBean = (CityBean) msg.obj;
                    distictlist = new ArrayList<>();

                    if (distictBean.getBody().getList().size() > 0) {
                        for (CityBean.BodyBean.ListBean listBean : distictBean.getBody().getList()) {
                            distictlist.add(listBean.getName());
                        }
                        distictWheelview.setItems(distictlist);
                        distictWheelview.setInitPosition(0);
                        distictAddressBean.setId(distictBean.getBody().getList().get(0).getId());
                        distictAddressBean.setName(distictBean.getBody().getList().get(0).getName());
                        distictWheelview.setListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                distictAddressBean.setId(distictBean.getBody().getList().get(index).getId());
                                distictAddressBean.setName(distictBean.getBody().getList().get(index).getName());
                            }
                        });

                    } else {
                        distictWheelview.setItems(new ArrayList<String>());
                        distictAddressBean.setId(0);
                        distictAddressBean.setName("");
                    }

                    break;
            }
        }
    };

    public interface OnPopClickListener {
        void onPopCancelClick(View view);

        void onPopConfirmClick(AddressBean provinceAddressBean, AddressBean cityAddressBean, AddressBean distictAddressBean);
    }

    OnPopClickListener onPopClickListener;
    private List<String> citylist;
    private List<String> distictlist;

    /**
     * Field initializers run after the super constructor returns, so these view lookups finish
     * before the constructor body attaches the click listeners.
     */
    Button dialogCancel = (Button) findViewById(R.id.btnCancel);
    Button dialogConfirm = (Button) findViewById(R.id.btnSubmit);

    //省级
    private LoopView provinceWheel = (LoopView) findViewById(R.id.province_wheelview);
    private LoopView cityWheelview = (LoopView) findViewById(R.id.city_wheelview);
    private LoopView distictWheelview = (LoopView) findViewById(R.id.distict_wheelview);

    /**
     * Public and mutable. Each bean starts as name "" and id 0 until a reply or a wheel selection
     * fills it.
     */
    public AddressBean provinceAddressBean = new AddressBean();
    public AddressBean cityAddressBean = new AddressBean();
    public AddressBean distictAddressBean = new AddressBean();

    /**
     * Entry point that must be called with the province list. An empty list fills the wheel with
     * nothing and starts no city request, so all three selections keep their defaults.
     */
    public void setCityBean(final CityBean cityBean) {

        beanList = new ArrayList<>();
        for (CityBean.BodyBean.ListBean listBean : cityBean.getBody().getList()) {
            beanList.add(listBean.getName());
        }
        provinceWheel.setItems(beanList);
        provinceWheel.setInitPosition(0);

        if (cityBean.getBody().getList().size() > 0) {
            getCity(cityBean.getBody().getList().get(0).getId());
            provinceAddressBean.setId(cityBean.getBody().getList().get(0).getId());
            provinceAddressBean.setName(cityBean.getBody().getList().get(0).getName());
        }

        provinceWheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index maps straight into the province list passed in; for example,
                // index 2 loads the cities of the third province.
                getCity(cityBean.getBody().getList().get(index).getId());
                provinceAddressBean.setId(cityBean.getBody().getList().get(index).getId());
                provinceAddressBean.setName(cityBean.getBody().getList().get(index).getName());
            }
        });

    }

    /**
     * The parent id is sent as a decimal string, so 12 becomes "12". Only success is handled; a
     * failed request leaves the wheels as they were.
     */
    private void getCity(final int parentId) {
        citylist = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", parentId + "");
        Net.city(params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                    CityBean cityBean = new Gson().fromJson(s, CityBean.class);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = cityBean;
                    handler.sendMessage(message);
            }
        });
    }

    /**
     * Requests the districts under a city and posts the parsed reply as message 2.
     */
    private void getDistict(int parentId) {
        distictlist = new ArrayList<>();
        Dete dete = new Dete();
        Dete.BodyBean bodyBean = new Dete.BodyBean();
        bodyBean.setParentId(parentId);
        dete.setBody(bodyBean);

        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", parentId + "");
        // The parent id is sent the same way as in getCity.
        Net.distict(params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CityBean distictBean = new Gson().fromJson(s, CityBean.class);
                Message message = new Message();
                message.obj = distictBean;
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    public OnPopClickListener getOnPopClickListener() {
        return onPopClickListener;
    }

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    /**
     * Both buttons dismiss the popup whether or not a listener is set.
     */
    public CitySelectPop(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopCancelClick(view);
                }

                dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPopClickListener != null) {
                    // The same three bean objects are passed each time, so they reflect the latest
                    // wheel choices.
                    onPopClickListener.onPopConfirmClick(provinceAddressBean, cityAddressBean, distictAddressBean);
                }
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        // Inflates tender_city_select, the layout that must contain the three wheels and both
        // buttons looked up above.
        return createPopupById(R.layout.tender_city_select);
    }

    @Override
    public View initAnimaView() {
        // The view with id city_select_popup_anima is the one the popup library animates.
        return findViewById(R.id.city_select_popup_anima);
    }




    /**
     * One picked level of the address, as a name and a numeric id; for example toString gives
     * AddressBean{name='A', id=3}.
     */
    public static class AddressBean {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "AddressBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    '}';
        }

        public String name = "";
        public int id;
    }
}

/*
 * Loads the signed-in user's cart from the server and lists it. The user can change quantities,
 * mark rows and delete rows, then send the marked rows with contact details. getCollect fetches
 * the cart using the userid from UserFunction.checkLogin, marks every row and wires the adapter
 * callbacks. dataList holds the rows shown, dataSubList the marked rows and count the marked
 * total. The callbacks update these three and rewrite the button label. The submit button checks
 * the form, turns dataSubList into JSON and posts it.
 */
package dn.roc.dnfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.XunjiaAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.CartItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XunjiaActivity extends AppCompatActivity {
    /** API */
    public Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.shop.example/").addConverterFactory(GsonConverterFactory.create()).build();
    public HttpMethod request = this.retrofit.create(HttpMethod.class);
    public String resInfo;

    /** 列表 **/
    private RecyclerView listWrap; //RecyclerView
    private RecyclerView.Adapter listAdapter; //RecyclerView Adapter
    private RecyclerView.LayoutManager listManager; //RecyclerView LayoutManager
    private List<CartItem> dataList; //Recyclerview的数据列表
    /**
     * Starts empty; getCollect fills it with every cart row. It holds the same CartItem objects as
     * dataList, so quantity edits made through changgeNum show up in the submitted JSON.
     */
    private List<CartItem> dataSubList = new ArrayList<>(); //提交的数据列表
    private TextView xunjiago; //询价按钮
    /**
     * Number of marked rows; it gates the form and fills the button label, so 3 gives "去询价（3）".
     */
    private int count = 0; //购物车里的数量

    private LinearLayout xunjiamask; //询价信息录入框
    private TextView closemask; //录入框关闭
    private TextView submitxunjia; //提交按钮

    private String username, mobile, address;
    private int userid = -1; //-1登录超时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunjia);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        //返回上一页
        ImageView back = findViewById(R.id.xunjia_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //去主页
        TextView index = findViewById(R.id.xunjia_index);
        // The index link and the home link below build the same result, code 222 carrying
        // "indexFragment", and then close the screen.
        index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(resInfo, "indexFragment");
                setResult(222, intent);
                finish();
            }
        });

        //返回首页
        TextView toindex = findViewById(R.id.xunjia_toindex);
        toindex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(resInfo, "indexFragment");
                setResult(222, intent);
                finish();
            }
        });

        //去询价按钮弹起信息录入框
        this.xunjiago = findViewById(R.id.xunjia_go);
        // The form, its close button and its submit button are looked up once here and reused by
        // the listeners below.
        this.xunjiamask = findViewById(R.id.xunjia_mask);
        this.closemask = findViewById(R.id.xunjia_close);
        this.submitxunjia = findViewById(R.id.xunjia_submit);

        //预加载
        this.listWrap = findViewById(R.id.xunjia_list);
        // 让RecyclerView知道Item的View没有带来RecyclerView大小的变化从而提高RecyclerView整体的性能（并不是说这样就不用onBindViewHolder来赋值了）
        this.listWrap.setHasFixedSize(true);
        // A LinearLayoutManager with its default orientation lays the rows out top to bottom.
        this.listManager = new LinearLayoutManager(this);
        // 设置布局管理器
        this.listWrap.setLayoutManager(this.listManager);
        //获得操作session
        this.userid = UserFunction.checkLogin(this, this);
        getCollect();

        this.xunjiago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the form needs at least one marked row.
                if (count > 0) {
                    //打开询价信息录入框
                    xunjiamask.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(XunjiaActivity.this, "请选择询价商品", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.closemask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the form keeps whatever was typed, since the fields are read only on
                // submit.
                xunjiamask.setVisibility(View.GONE);
            }
        });

        this.submitxunjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first failure stops with a toast: the mobile via
                // checkMobile, a contact name of at least 2 characters and an address of at least
                // 6, so "北京市" fails the address check.
                mobile = ((EditText) findViewById(R.id.xunjia_mobile)).getText().toString();
                if (!UserFunction.checkMobile(mobile)) {
                    Toast.makeText(XunjiaActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }

                username = ((EditText) findViewById(R.id.xunjia_username)).getText().toString();
                if (username.length() < 2) {
                    Toast.makeText(XunjiaActivity.this, "联系人填写错误", Toast.LENGTH_LONG).show();
                    return;
                }

                address = ((EditText) findViewById(R.id.xunjia_address)).getText().toString();
                if (address.length() < 6) {
                    Toast.makeText(XunjiaActivity.this, "区域影响报价，请填写完整", Toast.LENGTH_LONG).show();
                    return;
                }

                Gson gson = new Gson();
                // Only marked rows are sent, each with its current quantity.
                String cart = gson.toJson(dataSubList);

                // The first argument names the server action; the user id travels as a string.
                request.submitCart("androidsubmitcart", String.valueOf(userid), mobile, username, address, cart).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only the exact body "询价成功" hides the form and shows the success view;
                        // any non-null body is still shown as a toast.
                        if ("询价成功".equals(response.body())) {
                            xunjiamask.setVisibility(View.GONE);
                            findViewById(R.id.xunjia_success).setVisibility(View.VISIBLE);
                        }
                        if (response.body() != null) {
                            Toast.makeText(XunjiaActivity.this, response.body(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        });
    }

    /**
     * 获得购物车数据
     */
    private void getCollect() {
        request.getCart("androidgetcart", String.valueOf(userid)).enqueue(new Callback<List<CartItem>>() {
            @Override
            public void onResponse(Call<List<CartItem>> call, Response<List<CartItem>> response) {
                // A null body counts as an empty cart and leads to the no-data view.
                count = response.body() == null ? 0 : response.body().size();
                if (count > 0) {
                    dataList = response.body();
                    /** 数据解析 ***/
                    dataSubList.addAll(dataList);
                    // RecyclerView的适配器adapter
                    XunjiaAdapter theAdapter = new XunjiaAdapter(dataList, XunjiaActivity.this);
                    listAdapter = theAdapter;
                    // The adapter is handed dataSubList, the same list these callbacks edit.
                    theAdapter.setSelectedList(dataSubList);
                    //绑定适配器和点击事件
                    listWrap.setAdapter(listAdapter);
                    //监听点击事件
                    theAdapter.setOnItemClickListener(new XunjiaAdapter.OnItemClickListener() {
                        @Override
                        public void onClickTitle(String goodsId) {
                            UserFunction.toGoodsDetail(XunjiaActivity.this, GoodsDetailActivity.class, goodsId);
                        }

                        @Override
                        public void onClickThumb(String goodsId) {
                            UserFunction.toGoodsDetail(XunjiaActivity.this, GoodsDetailActivity.class, goodsId);
                        }

                        @Override
                        public void onClickDel(String recid, final int position) {
                            // The row is dropped locally only after the server answers "删除成功";
                            // position is the one captured when the row was clicked.
                            request.delCart("androiddelcart", String.valueOf(userid), recid).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if ("删除成功".equals(response.body())) {
                                        // remove(position) returns the row, so the same object can
                                        // be looked up in dataSubList.
                                        CartItem deleted = dataList.remove(position);
                                        listAdapter.notifyDataSetChanged();
                                        // Only a marked row leaves the selection and the count.
                                        if (dataSubList.remove(deleted)) {
                                            count = count - 1;
                                        }
                                        xunjiago.setText("去询价（" + count + "）");
                                    }
                                    if (response.body() != null) {
                                        Toast.makeText(XunjiaActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }

                        @Override
                        public void onClickAdd(int position) {
                            // Quantity is kept as a string, so it is parsed, raised by one and
                            // written back; "2" becomes "3".
                            dataList.get(position).changgeNum(String.valueOf(Integer.parseInt(dataList.get(position).getGoods_number()) + 1));
                            listAdapter.notifyDataSetChanged();
                            // The adapter marks a row whose quantity changes; it joins the selection.
                            if (!dataSubList.contains(dataList.get(position))) {
                                count = count + 1;
                                dataSubList.add(dataList.get(position));
                                xunjiago.setText("去询价（" + count + "）");
                            }
                        }

                        @Override
                        public void onClickUnadd(int position) {
                            // The quantity never falls below 1: at "1", num is 0 and nothing
                            // changes, yet the row still joins the selection below.
                            int num = Integer.parseInt(dataList.get(position).getGoods_number()) - 1;
                            if (num >= 1) { //至少购买一件商品
                                dataList.get(position).changgeNum(String.valueOf(num));
                                listAdapter.notifyDataSetChanged();
                            }
                            if (!dataSubList.contains(dataList.get(position))) {
                                count = count + 1;
                                dataSubList.add(dataList.get(position));
                                xunjiago.setText("去询价（" + count + "）");
                            }
                        }

                        @Override
                        public void onClickSelect(int isSelect, int position) {
                            // isSelect 1 marks the row; any other value unmarks it.
                            if (isSelect == 1) { //增加询价
                                count = count + 1;
                                dataSubList.add(dataList.get(position));
                            } else { //删除询价
                                count = count - 1;
                                dataSubList.remove(dataList.get(position));
                            }
                            // Both branches end by rewriting the label with the new count.
                            xunjiago.setText("去询价（" + count + "）");
                        }
                    });
                    // Sets the first label from the full cart size.
                    xunjiago.setText("去询价（" + count + "）");
                    //切换视图
                    findViewById(R.id.xunjia_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.xunjia_nodata).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.xunjia_nodata).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<CartItem>> call, Throwable t) {
            }
        });
    }

}

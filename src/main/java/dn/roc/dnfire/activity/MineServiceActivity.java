/*
 * Shows a logged-in user's message threads of two comment types, each in its own RecyclerView, and
 * lets the user post a new message to the selected tab. The two tab click handlers swap the label
 * colours and which container is visible, and set commentType. The submit handler reads
 * commentType to pick the request arguments and the list to refresh. onCreate loads both lists and
 * sends one readMyService call, each only when checkLogin returned a positive user id. After a
 * post whose reply body equals the fixed success text, the matching list is fetched again, the
 * input is cleared and the keyboard is hidden; any other non-null body is shown in a toast.
 */
package dn.roc.dnfire.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.adapter.MineServiceAdapter;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;
import dn.roc.dnfire.data.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//联系客服和意见反馈类
public class MineServiceActivity extends AppCompatActivity {

    /**
     * Tab label for type 3; the selected tab is drawn in the theme colour and the other in the
     * normal font colour.
     */
    private TextView contactCj;

    private TextView suggessFk;

    /**
     * Container for the type 3 tab; the tab handlers toggle it against suggestWrap, not against
     * contactWrap directly.
     */
    private LinearLayout mycontactWrap;

    private RecyclerView contactWrap;

    private RecyclerView.LayoutManager contactManager;

    private RecyclerView.Adapter contactAdapter;

    /**
     * Holds the last type 3 response; each refresh replaces it and builds a new adapter around it.
     */
    private List<Comment> contactlist;

    private RecyclerView suggestWrap;

    private RecyclerView.LayoutManager suggestManager;

    private RecyclerView.Adapter suggestAdapter;

    private List<Comment> suggestlist;

    /**
     * Built per activity instance; the Gson converter turns list responses into Comment objects,
     * and HttpMethod also declares calls that return plain String bodies.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.app.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    /**
     * Stays -1 until onCreate runs checkLogin; every request in this class is sent only when the
     * id is positive.
     */
    private int userid = -1;

    // 3 = 联系客服, 4 = 意见反馈
    private int commentType = 3;

    private EditText contentWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineservice);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        ImageView mineServiceBack = findViewById(R.id.mineservice_back);
        mineServiceBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MineServiceActivity.this.finish();
            }
        });

        this.contactCj = findViewById(R.id.contactCj);

        this.suggessFk = findViewById(R.id.suggestFk);

        this.mycontactWrap = findViewById(R.id.mineservice_contact_wrap);

        this.contactWrap = findViewById(R.id.contact_list);
        // The list size does not change its own bounds, so RecyclerView can skip re-measuring
        // itself when items change.
        this.contactWrap.setHasFixedSize(true);
        this.contactManager = new LinearLayoutManager(this);
        this.contactWrap.setLayoutManager(this.contactManager);

        this.suggestWrap = findViewById(R.id.suggest_list);
        this.suggestWrap.setHasFixedSize(true);
        this.suggestManager = new LinearLayoutManager(this);
        this.suggestWrap.setLayoutManager(this.suggestManager);

        this.contactCj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour swap marks the contact tab as selected.
                MineServiceActivity.this.contactCj.setTextColor(getResources().getColor(R.color.colorTheme));
                MineServiceActivity.this.suggessFk.setTextColor(getResources().getColor(R.color.fontColor));

                MineServiceActivity.this.suggestWrap.setVisibility(View.GONE);
                MineServiceActivity.this.mycontactWrap.setVisibility(View.VISIBLE);

                // The next submit posts as type 3 and refreshes the contact list, not the
                // suggestion list.
                MineServiceActivity.this.commentType = 3;
            }
        });

        this.suggessFk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineServiceActivity.this.suggessFk.setTextColor(getResources().getColor(R.color.colorTheme));
                MineServiceActivity.this.contactCj.setTextColor(getResources().getColor(R.color.fontColor));

                MineServiceActivity.this.mycontactWrap.setVisibility(View.GONE);
                MineServiceActivity.this.suggestWrap.setVisibility(View.VISIBLE);

                MineServiceActivity.this.commentType = 4;
            }
        });

        // Must run before getContactList and getSuggestList, which read userid and send nothing
        // while it is not positive.
        this.userid = UserFunction.checkLogin(this, this);

        getContactList();
        getSuggestList();

        if (this.userid > 0) {
            // The reply is not used in either callback; the call is sent once per onCreate.
            this.request.readMyService("androidreadmyservice", this.userid).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }

        this.contentWrap = findViewById(R.id.mineservice_comment);
        TextView submit = findViewById(R.id.mineservice_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast and no request is sent.
                if (MineServiceActivity.this.userid > 0) {
                    String content = MineServiceActivity.this.contentWrap.getText().toString();

                    if (MineServiceActivity.this.commentType == 3) {
                        // The type is passed both as an int and as the string "3", the same pair
                        // that getContactList uses.
                        MineServiceActivity.this.request.comment("androidcomment", 3, "3", MineServiceActivity.this.userid, content).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Comparing from the constant side means a null body, as Retrofit
                                // gives for a non-2xx reply, falls through to the null check below
                                // instead of throwing.
                                if("评论成功".equals(response.body())){
                                    // Fetches the thread again so the new message shows;
                                    // getContactList also scrolls to the last item.
                                    getContactList();
                                    MineServiceActivity.this.contentWrap.setText("");
                                    // Focus is dropped before hideKeyBoard so the box does not
                                    // keep the cursor after the keyboard closes.
                                    MineServiceActivity.this.contentWrap.clearFocus();

                                    MineServiceActivity.this.hideKeyBoard();
                                }
                                else if (response.body() != null) {
                                    Toast.makeText(MineServiceActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                    else {
                        // Same flow as the type 3 branch, with type 4 passed as int and string and
                        // the suggestion list refreshed.
                        MineServiceActivity.this.request.comment("androidcomment", 4, "4", MineServiceActivity.this.userid, content).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Only the exact success text counts; any other non-null body is
                                // shown to the user as the error message.
                                if("评论成功".equals(response.body())){
                                    getSuggestList();
                                    MineServiceActivity.this.contentWrap.setText("");
                                    MineServiceActivity.this.contentWrap.clearFocus();

                                    MineServiceActivity.this.hideKeyBoard();
                                }
                                else if (response.body() != null) {
                                    Toast.makeText(MineServiceActivity.this, response.body(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
                else {
                    Toast.makeText(MineServiceActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //隐藏软键盘
    public void hideKeyBoard() {
        // Uses the comment box's window token, so contentWrap must already be bound, which happens
        // in onCreate before any submit can fire.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentWrap.getWindowToken(), 0);
    }

    //联系客服评论集合
    private void getContactList() {
        // Without a positive user id nothing is fetched and the list keeps whatever it showed
        // before.
        if (this.userid > 0) {
            this.request.getCommentList("androidgetcommentlist", 3, "3", this.userid).enqueue(new Callback<List<Comment>>() {
                @Override
                public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                    // The body is null on a non-2xx reply or an empty payload, which the next
                    // check handles.
                    MineServiceActivity.this.contactlist = response.body();

                    // A null or empty list leaves the current adapter in place, so earlier items
                    // stay on screen.
                    if (MineServiceActivity.this.contactlist != null && MineServiceActivity.this.contactlist.size() > 0) {
                        MineServiceActivity.this.contactAdapter = new MineServiceAdapter(MineServiceActivity.this.contactlist, MineServiceActivity.this);
                        MineServiceActivity.this.contactWrap.setAdapter(MineServiceActivity.this.contactAdapter);
                        // Scrolls to the last index, for example position 4 for five items, so the
                        // end of the thread is in view.
                        MineServiceActivity.this.contactWrap.scrollToPosition(MineServiceActivity.this.contactlist.size() - 1);
                    }
                }

                @Override
                public void onFailure(Call<List<Comment>> call, Throwable t) {

                }
            });
        }
    }

    //意见反馈评论集合
    private void getSuggestList() {
        // Same gate and flow as getContactList, using type 4 and the suggestion views.
        if (this.userid > 0) {
            this.request.getCommentList("androidgetcommentlist", 4, "4", this.userid).enqueue(new Callback<List<Comment>>() {
                @Override
                public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                    // Replaced on each successful reply; the adapter below is rebuilt instead of
                    // notified.
                    MineServiceActivity.this.suggestlist = response.body();

                    if (MineServiceActivity.this.suggestlist != null && MineServiceActivity.this.suggestlist.size() > 0) {
                        MineServiceActivity.this.suggestAdapter = new MineServiceAdapter(MineServiceActivity.this.suggestlist, MineServiceActivity.this);
                        MineServiceActivity.this.suggestWrap.setAdapter(MineServiceActivity.this.suggestAdapter);
                        // For example, three items scroll to position 2.
                        MineServiceActivity.this.suggestWrap.scrollToPosition(MineServiceActivity.this.suggestlist.size() - 1);
                    }
                }

                @Override
                public void onFailure(Call<List<Comment>> call, Throwable t) {

                }
            });
        }
    }
}

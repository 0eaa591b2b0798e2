/*
 * Posts a written review for one item whose title and id arrive as intent extras. `onCreate` reads
 * the `title` and `itemid` extras, shows the title, and wires the submit button. Each press
 * re-checks login, rejects text shorter than 10 characters, then sends the comment. The server's
 * reply is shown as a toast, and the screen closes only when that reply equals the success text
 * checked in the callback.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommentActivity extends AppCompatActivity {
    private String title,itemid;
    public HttpMethod request;
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Set on each submit press rather than once in `onCreate`, so logging in elsewhere and
     * returning is picked up.
     */
    private int userid=-1;

    public CommentActivity() {
        request=retrofit.create(HttpMethod.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Both extras are read once; if the caller omits `itemid`, the request later sends it as
        // null.
        title=getIntent().getStringExtra("title");
        itemid=getIntent().getStringExtra("itemid");

        ImageView back=findViewById(R.id.comment_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView goodsname=findViewById(R.id.comment_title);
        goodsname.setText(title);

        TextView submit=findViewById(R.id.comment_submit);//提交评论
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证登录
                userid= UserFunction.checkLogin(CommentActivity.this,CommentActivity.this);
                // Only a positive id counts as logged in; -1 and 0 both fall to the login prompt.
                if (userid>0){
                    EditText comment=findViewById(R.id.comment_content);
                    String comment_text=comment.getText().toString();
                    // `length` counts UTF-16 chars including spaces, so 9 characters are rejected
                    // and 10 accepted.
                    if (comment_text.length()<10){
                        Toast.makeText(CommentActivity.this,"评论不得少于10个字",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The fixed 0 is passed through to the service as given, together with the
                    // item id, user id and text.
                    request.comment("androidcomment",0,itemid,userid,comment_text).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() != null) {
                                Toast.makeText(CommentActivity.this,response.body(),Toast.LENGTH_LONG).show();
                            }
                            // Any other reply, including a null body, keeps the screen open with
                            // the typed text so the user can try again.
                            if ("评论成功".equals(response.body())) finish();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }else {
                    Toast.makeText(CommentActivity.this,"请先登录",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

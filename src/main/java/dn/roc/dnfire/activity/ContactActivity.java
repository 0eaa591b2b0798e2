/*
 * A contact page where each row places a phone call to one fixed number. `onCreate` wires the back
 * arrow to `finish` and gives each row its own click listener. Each listener passes a hard-coded
 * number string and this activity to `UserFunction.callPhone`. The rows share no state and can be
 * tapped in any order. Changing a number means editing the string literal in that row's listener.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.UserFunction;

public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The back arrow closes the page; no result is set for the caller.
        ImageView back=findViewById(R.id.contact_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view id chosen here must match the row in `activity_contact` that should dial the
        // number below it.
        LinearLayout one=findViewById(R.id.contact_one);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is passed as a plain digit string, and the activity is passed as the
                // second argument that `callPhone` receives.
                UserFunction.callPhone("4000000001",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout two=findViewById(R.id.contact_two);
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000002",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout three=findViewById(R.id.contact_three);
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000003",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout four=findViewById(R.id.contact_four);
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000004",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout five=findViewById(R.id.contact_five);
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000005",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout six=findViewById(R.id.contact_six);
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000006",ContactActivity.this);//拨打电话
            }
        });

        // Rows are wired by view id alone, so each listener is independent of how many other rows
        // exist.
        LinearLayout eight=findViewById(R.id.contact_eight);
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000008",ContactActivity.this);//拨打电话
            }
        });

        LinearLayout nine=findViewById(R.id.contact_nine);
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFunction.callPhone("13800000009",ContactActivity.this);//拨打电话
            }
        });

    }
}

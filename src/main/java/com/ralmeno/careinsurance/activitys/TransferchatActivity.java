/*
 * Shows one transfer request as a two-message chat, built from the intent extras sent by
 * BalanceHistoryFragment. The first message gives the request amount and account with the request
 * date; the second gives the reply text, followed by a status footer.
 */
package com.ralmeno.careinsurance.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;

public class TransferchatActivity extends AppCompatActivity {

    private String amount, account_id, request_date,
            status, answer;
    private TextView que_chat, quedate_chat, ans_chat, ansdate_chat, chat_status_footer;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferchat);


        Intent intent = getIntent();

        intent.getStringExtra("transaction_id");
        amount = intent.getStringExtra("amount");
        account_id = intent.getStringExtra("account_id");
        request_date = intent.getStringExtra("request_date");
        status = intent.getStringExtra("status");
        answer = intent.getStringExtra("answer");

        que_chat = findViewById(R.id.txt_ques);
        quedate_chat = findViewById(R.id.txt_ques_date);
        ans_chat = findViewById(R.id.txt_answer);
        ansdate_chat = findViewById(R.id.txt_answer_date);
        chat_status_footer = findViewById(R.id.txt_status_footer);

        // The amount arrives already formatted, so "$25" gives "Your amount is $25 and Mobile is
        // …".
        que_chat.setText("Your amount is "+amount+" and Mobile is "+account_id);
        quedate_chat.setText(request_date);
        ans_chat.setText(answer);
        // Both messages show the request date, since no separate reply date is passed.
        ansdate_chat.setText(request_date);

        // The comparison is case-insensitive but untrimmed here, unlike the fragment. Any status
        // other than pending shows a green solved footer, and pending shows an orange footer.
        if (!status.toUpperCase().equals("Pending".toUpperCase())) {
            chat_status_footer.setTextColor(Color.GREEN);
            chat_status_footer.setText("Your Query Is Solved...!!!");
        } else {
            chat_status_footer.setTextColor(Color.parseColor("#e67e22"));
            chat_status_footer.setText("Your Query Is Pending...!!!");

        }


    }
}

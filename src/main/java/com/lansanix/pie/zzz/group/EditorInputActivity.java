/*
 * Lets the user edit one piece of text, such as a nickname, introduction, group name or
 * university, and returns it to the caller. The caller passes a mode in "IS_CONTEXT" and the
 * starting text in "CONTEXT_STR". The mode picks the title, the minimum height, the length limit
 * and the counter. A text watcher keeps a "count/limit" label and the done button's enabled state
 * up to date. Done sends the text back under "CHANGE_CONTEXT" with result code 2222.
 */
package com.lansanix.pie.zzz.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.ToastUtils;

public class EditorInputActivity extends AppCompatActivity {
   private EditText editText;
   private TextView doneText;
   private Toolbar toolbar;
   private TextView countText;
   private int mode;//1 修改昵称   2 自我介绍 3群组名字 4群组群简介 5大学
   /**
    * The starting text from the intent, compared against on every edit to decide whether anything
    * changed; in mode 1 it is stored truncated.
    */
   private String initailText;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_editor_input);
      Intent intent = getIntent();
      // With no extra the mode is 0, which matches no case, so the screen keeps its layout
      // defaults.
      mode = intent.getIntExtra("IS_CONTEXT", 0);
      // Must be non-null for modes 1 to 5, because initData calls length() on it.
      initailText = intent.getStringExtra("CONTEXT_STR");
      // Order matters: views must be bound before initData uses them. The watcher is added after
      // initData, so the setText there does not fire it, and the done button keeps its layout
      // state until the first edit.
      initViews();
      initData();
      initEvent();
   }

   private void initViews() {
      toolbar = (Toolbar) findViewById(R.id.toolbar_common);
      editText = (EditText) findViewById(R.id.edit_group_context);
      countText = (TextView) findViewById(R.id.text_group_context_num);
      doneText = (TextView) findViewById(R.id.tv_edit_group_done);
   }

   private void initData() {
      // Each case sets the limit in two places, the LengthFilter and the counter, and the two must
      // stay equal. The counter turns the first colour only when the length equals the limit
      // exactly.
      switch (mode) {
         case 2:
            toolbar.setTitle(R.string.self_introduction);
            editText.setText(initailText);
            editText.setMinHeight(100);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
            countText.setText(initailText.length() + "/140");
            countText.setTextColor(initailText.length() == 140 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));

            break;
         case 1:
            toolbar.setTitle(R.string.nickname);
            // The filter set below only limits later edits, not text already present, so the
            // nickname is cut first. For example, an 18-character nickname becomes its first 15
            // characters and the counter shows 15/15. The other modes do not cut, so 160 starting
            // characters in mode 2 would show 160/140.
            if (initailText.length() > 15) {
               initailText = initailText.substring(0, 15);
            }
            editText.setText(initailText);
            editText.setMinHeight(60);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            countText.setText(initailText.length() + "/15");
            countText.setTextColor(initailText.length() == 15 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
            break;
         case 3:
            // Uses the same title resource as mode 1.
            toolbar.setTitle(R.string.nickname);
            editText.setText(initailText);
            editText.setMinHeight(60);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            countText.setText(initailText.length() + "/20");
            countText.setTextColor(initailText.length() == 20 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
            break;
         case 4:
            toolbar.setTitle(R.string.group_introduction);
            editText.setText(initailText);
            editText.setMinHeight(150);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            countText.setText(initailText.length() + "/300");
            countText.setTextColor(initailText.length() == 300 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
            break;
         case 5:
            toolbar.setTitle(R.string.user_center_univerity);
            editText.setText(initailText);
            editText.setMinHeight(100);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            countText.setText(initailText.length() + "/50");
            countText.setTextColor(initailText.length() == 50 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
            break;
      }
   }

   private void initEvent() {
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      doneText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The extra is put before the empty check, but the intent is only used if the check
            // lets the flow reach setResult.
            Intent intent = new Intent();
            intent.putExtra("CHANGE_CONTEXT", editText.getText().toString());
            // Empty input is handled by mode: modes 1 and 3 show a hint and stay open; modes 2, 4
            // and 5 accept the empty text as a valid result; any other mode returns with no result
            // and without finishing.
            if (editText.getText().toString().equals("")) {
               switch (mode) {
                  case 1:
                     ToastUtils.show(R.string.please_enter_the_nickname);
                     return;
                  case 2:
                  case 4:
                  case 5:
                     break;
                  case 3:
                     ToastUtils.show(R.string.group_input_group_name_tip);
                     return;
                  default:
                     return;
               }
            }
            // The caller must check for 2222 to read "CHANGE_CONTEXT". Back navigation finishes
            // without setting a result.
            setResult(2222, intent);
            finish();
         }
      });
      editText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Done is disabled while the text equals the starting text. In mode 1 this means the
            // truncated text, so a user who leaves the cut 15 characters as they are cannot submit
            // them.
            if (editText.getText().toString().equals(initailText)) {
               doneText.setTextColor(getResources().getColor(R.color.color_FFDEE2E6));
               doneText.setEnabled(false);
            } else {
               doneText.setTextColor(getResources().getColor(R.color.color_FFFF1973));
               doneText.setEnabled(true);
            }

            // These limits repeat those in initData and must be changed together with them.
            switch (mode) {
               case 2:
                  countText.setText(editText.getText().toString().length() + "/" + 140);
                  countText.setTextColor(editText.getText().toString().length() == 140 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
                  break;
               case 1:
                  countText.setText(editText.getText().toString().length() + "/" + 15);
                  countText.setTextColor(editText.getText().toString().length() == 15 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
                  break;
               case 3:
                  countText.setText(editText.getText().toString().length() + "/" + 20);
                  countText.setTextColor(editText.getText().toString().length() == 20 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
                  break;
               case 4:
                  countText.setText(editText.getText().toString().length() + "/" + 300);
                  countText.setTextColor(editText.getText().toString().length() == 300 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
                  break;
               case 5:
                  countText.setText(editText.getText().toString().length() + "/" + 50);
                  countText.setTextColor(editText.getText().toString().length() == 50 ? getResources().getColor(R.color.color_FFF74B30) : getResources().getColor(R.color.color_FF181C20));
                  break;
            }
         }

         @Override
         public void afterTextChanged(Editable editable) {

         }
      });
   }

}

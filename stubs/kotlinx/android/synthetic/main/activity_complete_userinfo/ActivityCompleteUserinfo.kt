// Replacement for the view accessors that the Kotlin Android Extensions plugin generates for layout activity_complete_userinfo.
package kotlinx.android.synthetic.main.activity_complete_userinfo

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.lansanix.pie.R

/**
 * Each accessor looks its view up anew on every use and throws at once when the id is not in the
 * current layout. The plugin's accessors cache the view for each activity and give null instead.
 */
val Activity.cl_root_view: ConstraintLayout get() = findViewById(R.id.cl_root_view)!!
val Activity.iv_head_pic: ImageView get() = findViewById(R.id.iv_head_pic)!!
val Activity.img_complete_camare: ImageView get() = findViewById(R.id.img_complete_camare)!!
val Activity.text_complete_avater_tips: TextView get() = findViewById(R.id.text_complete_avater_tips)!!
val Activity.input_layout_user_name: TextInputLayout get() = findViewById(R.id.input_layout_user_name)!!
val Activity.editText_username: EditText get() = findViewById(R.id.editText_username)!!
val Activity.view_clear_edit: ImageView get() = findViewById(R.id.view_clear_edit)!!
val Activity.tv_sex_title: TextView get() = findViewById(R.id.tv_sex_title)!!
val Activity.radioButton_male: RadioButton get() = findViewById(R.id.radioButton_male)!!
val Activity.radioButton_female: RadioButton get() = findViewById(R.id.radioButton_female)!!
val Activity.line: View get() = findViewById(R.id.line)!!
val Activity.tv_sex_select_tip: TextView get() = findViewById(R.id.tv_sex_select_tip)!!
val Activity.tv_birthday: TextView get() = findViewById(R.id.tv_birthday)!!
val Activity.birthday_mask: View get() = findViewById(R.id.birthday_mask)!!
val Activity.btn_complete_submit: TextView get() = findViewById(R.id.btn_complete_submit)!!

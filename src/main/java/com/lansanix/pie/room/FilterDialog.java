/*
 * Shows a filter dialog with language, sex and age-range options and reports the filter through
 * FilterListener after every handled click. The constructor receives the current filter, marks the
 * matching views selected and wires each option to onClick. Language and age options toggle
 * independently, while sex options act as one choice that can also be cleared. notifySelection
 * then rebuilds the filter from the views' selected flags alone, not from the constructor's
 * values.
 */
package com.lansanix.pie.room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterDialog extends BaseDialog implements View.OnClickListener {
  FilterListener listener;

  TextView resetView;
  TextView langEnView;
  TextView langHiView;
  TextView sexResetView;
  TextView sexMaleView;
  TextView sexFemaleView;
  TextView ageOneView;
  TextView ageTwoView;
  TextView ageThreeView;
  TextView ageFourView;

  List<TextView> languageViews;
  List<TextView> sexViews;
  List<TextView> ageViews;
  List<TextView> allViews;

  /**
   * Initial filter, read only by initViews: languages as comma-separated tags like "200,301", sex
   * as a tag from 0 to 2 (any other value selects nothing), and ages as comma-separated range
   * strings like "18-24,25-30".
   */
  private String selectedLanguages = null;
  private int selectedSex = -1;
  private String selectedAges = null;

  /**
   * Lower and upper bound pairs for four age ranges. Each pair joined with "-" is both the label
   * and the tag, e.g. 18 and 24 give "18-24".
   */
  static int[] ageBounds = {18, 24, 25, 30, 31, 35, 36,
      200};

  @Override protected int getLayoutId() {
    return R.layout.dialog_nearby_user_list_filter;
  }

  /**
   * Left empty; views are looked up in initViews, which the constructor calls.
   */
  @Override protected void initView(Context context) {

  }

  public FilterDialog(String languages, int sex, String ages, Context mContext,
      FilterListener filterListener) {
    super(mContext, R.style.Dialog);
    this.listener = filterListener;
    this.selectedLanguages = languages;
    this.selectedAges = ages;
    this.selectedSex = sex;
    // Finds views by id, so the dialog's layout must already be set when the super constructor
    // returns.
    initViews();
  }

  private void initViews() {
    // language
    langEnView = (TextView) findViewById(R.id.tv_lan1);
    langEnView.setText(R.string.language_en);
    // Language tags are the ids written to, and parsed from, the language part of the filter
    // string.
    langEnView.setTag(200);

    langHiView = (TextView) findViewById(R.id.tv_lan2);
    langHiView.setText(R.string.language_hi);
    langHiView.setTag(301);
    languageViews = new ArrayList<>(
        Arrays.asList(langEnView, langHiView));

    //sex
    sexResetView = (TextView) findViewById(R.id.tv_sex1);
    sexResetView.setText(R.string.reset);
    // Sex tags are read back as the int sex. The reset option is selectable, and its tag 0 gives
    // the same result as having none selected.
    sexResetView.setTag(0);
    sexMaleView = (TextView) findViewById(R.id.tv_sex2);
    sexMaleView.setText(R.string.male);
    sexMaleView.setTag(1);
    sexFemaleView = (TextView) findViewById(R.id.tv_sex3);
    sexFemaleView.setText(R.string.female);
    sexFemaleView.setTag(2);
    sexViews = new ArrayList<>(
        Arrays.asList(sexResetView, sexMaleView, sexFemaleView));

    // age
    String ageOne = ageBounds[0] + "-" + ageBounds[1];
    String ageTwo = ageBounds[2] + "-" + ageBounds[3];
    String ageThree = ageBounds[4] + "-" + ageBounds[5];
    String ageFour = ageBounds[6] + "-" + ageBounds[7];

    ageOneView = (TextView) findViewById(R.id.tv_age1);
    ageOneView.setText(ageOne);
    ageOneView.setTag(ageOne);
    ageTwoView = (TextView) findViewById(R.id.tv_age2);
    ageTwoView.setText(ageTwo);
    ageTwoView.setTag(ageTwo);
    ageThreeView = (TextView) findViewById(R.id.tv_age3);
    ageThreeView.setText(ageThree);
    ageThreeView.setTag(ageThree);
    ageFourView = (TextView) findViewById(R.id.tv_age4);
    // The label is the lower bound minus one, "35+", while the tag stays "36-200"; saved filters
    // use the tag form.
    ageFourView.setText(ageBounds[6] - 1 + "+");
    ageFourView.setTag(ageFour);
    ageViews = new ArrayList<>(Arrays.asList(ageOneView, ageTwoView, ageThreeView, ageFourView));

    // Every component must parse as an int or Integer.valueOf throws; unknown ids are ignored. The
    // trailing comma that notifySelection writes does no harm, because split drops trailing empty
    // strings.
    if (selectedLanguages != null && !selectedLanguages.equals("")) {
      String[] components = selectedLanguages.split(",");
      for (int i = 0; i < components.length; i++) {
        int langId = Integer.valueOf(components[i]);
        switch (langId) {
          case 200:
            langEnView.setSelected(true);
            langEnView.setTextColor(getContext().getResources().getColor(R.color.black));
            break;
          case 301:
            langHiView.setSelected(true);
            langHiView.setTextColor(getContext().getResources().getColor(R.color.black));
            break;
          default:
            break;
        }
      }
    }

    switch (selectedSex) {
      case 0:
        sexResetView.setSelected(true);
        sexResetView.setTextColor(getContext().getResources().getColor(R.color.black));
        break;
      case 1:
        sexMaleView.setSelected(true);
        sexMaleView.setTextColor(getContext().getResources().getColor(R.color.black));
        break;
      case 2:
        sexFemaleView.setSelected(true);
        sexFemaleView.setTextColor(getContext().getResources().getColor(R.color.black));
        break;
      default:
        break;
    }

    if (selectedAges != null && !selectedAges.equals("")) {
      String[] ages = selectedAges.split(",");
      for (int i = 0; i < ages.length; i++) {
        // This is an exact string match against the tag forms, so the label "35+" would not match.
        if (ages[i].equals(ageOne)) {
          ageOneView.setSelected(true);
          ageOneView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else if (ages[i].equals(ageTwo)) {
          ageTwoView.setSelected(true);
          ageTwoView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else if (ages[i].equals(ageThree)) {
          ageThreeView.setSelected(true);
          ageThreeView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else if (ages[i].equals(ageFour)) {
          ageFourView.setSelected(true);
          ageFourView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
      }
    }

    allViews = new ArrayList<>();
    allViews.addAll(languageViews);
    allViews.addAll(sexViews);
    allViews.addAll(ageViews);

    langEnView.setOnClickListener(this);
    langHiView.setOnClickListener(this);
    sexResetView.setOnClickListener(this);
    sexMaleView.setOnClickListener(this);
    sexFemaleView.setOnClickListener(this);
    ageOneView.setOnClickListener(this);
    ageTwoView.setOnClickListener(this);
    ageThreeView.setOnClickListener(this);
    ageFourView.setOnClickListener(this);

    resetView = (TextView) findViewById(R.id.tv_reset);
    resetView.setOnClickListener(this);
  }

  /**
   * The clicked sex view toggles and every other sex view is cleared, so at most one stays
   * selected, and clicking it again leaves none.
   */
  private void onOptionClicked(View view) {
    for (TextView v : sexViews) {
      int colorId = 0;
      if (v.getId() == view.getId()) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
          colorId = getContext().getResources().getColor(R.color.black);
        } else {
          colorId = Color.parseColor("#242323");
        }
      } else {
        v.setSelected(false);
        colorId = Color.parseColor("#242323");
      }
      v.setTextColor(colorId);
    }
  }

  /**
   * Example: the first language option, female and the first two age ranges selected give ("200,",
   * 2, "18-24,25-30,"). Each entry keeps a trailing comma, and sex stays 0 when no sex view is
   * selected.
   */
  private void notifySelection() {
    StringBuilder languageStringBuilder = new StringBuilder();
    int sex = 0;
    StringBuilder ageStringBuilder = new StringBuilder();

    for (TextView textView : allViews) {
      if (textView.isSelected()) {
        if (languageViews.contains(textView)) {
          languageStringBuilder.append(textView.getTag() + ",");
        } else if (sexViews.contains(textView)) {
          sex = (int) textView.getTag();
        } else if (ageViews.contains(textView)) {
          ageStringBuilder.append(textView.getTag() + ",");
        }
      }
    }
    if (listener != null) {
      listener.onFilterChanged(languageStringBuilder.toString(), sex, ageStringBuilder.toString());
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_lan1:
      case R.id.tv_lan2:
      case R.id.tv_age1:
      case R.id.tv_age2:
      case R.id.tv_age3:
      case R.id.tv_age4:
      case R.id.tv_sex1:
      case R.id.tv_sex2:
      case R.id.tv_sex3:
        if (sexViews.contains(view)){
          onOptionClicked(view);
        }else {
          view.setSelected(!view.isSelected());
          int colorId = 0;
          if (view.isSelected()) {
            colorId = getContext().getResources().getColor(R.color.black);
            ((TextView) view).setTextColor(colorId);
          } else {
            colorId = Color.parseColor("#242323");
            ((TextView) view).setTextColor(colorId);
          }
        }
        break;

      case R.id.tv_reset:
        // The following notifySelection then reports ("", 0, "").
        for (TextView textView : allViews) {
          textView.setSelected(false);
          textView.setTextColor(Color.parseColor("#242323"));
        }
        break;

      default:
        // Unknown ids return early, so only option and reset clicks notify.
        return;
    }
    notifySelection();
  }

  public interface FilterListener {
    void onFilterChanged(String language, int sex, String ages);
  }
}
